/*
 * Builds the right-click menu for the mediapool view from actions held by the controller given at
 * construction. Items are added in fixed groups: properties and events; new media, new mediapool
 * and default mediapool; delete; then expand and collapse. Each item is fetched by its action key
 * and tested against the current selection.
 */
package de.dorrora.sesam.gui.client.mediapools;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.actions.AbstractComponentMenuController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

import javax.swing.JPopupMenu;

/**
 * <p>Title: AbstractMediapoolsComponentMenuController</p>
 *
 */
public abstract class AbstractMediapoolsComponentMenuController extends AbstractComponentMenuController
{

	/**
	 * <p>Constructor for AbstractMediapoolsComponentMenuController.</p>
	 *
	 * @param owner a {@link de.dorrora.sesam.gui.client.dockable.DockableCenterPanel} object.
	 * @param controller a {@link de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController} object.
	 */
    public AbstractMediapoolsComponentMenuController(DockableCenterPanel<?, ?> owner, IComponentActionController controller)
    {
        super(owner, controller);
    }

    /** {@inheritDoc} */
    @Override
    public void fillPopupMenu(JPopupMenu menu, Object[] selected)
    {
        // The superclass entries come first, so the mediapool items are appended after them.
        super.fillPopupMenu(menu, selected);
        // Each key must match the key the action is registered under, or that entry is not found.
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.properties", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.events.show.events", selected));
        // JIDE adds a separator only when one is needed, which avoids doubled separators when a
        // group yields no visible items.
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        addToPopupMenu(menu, getMenuItemIfVisible("action.mediapools.new.media", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.mediapools.new.mediapool", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.mediapools.set.default.mediapool", selected));
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.delete", selected));
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        // The last group has no separator call after it, so the menu ends on its last visible
        // item.
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand.all", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse.all", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse", selected));
    }

}
