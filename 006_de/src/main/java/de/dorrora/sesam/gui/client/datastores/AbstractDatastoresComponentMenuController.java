/*
 * Builds the context menu for data store views. After whatever the parent adds, it appends items
 * looked up by action key in groups: properties, new, the purge, cleanup and recover trio, expand
 * and collapse, and delete. Every lookup receives the current selection. The order of the calls
 * here is the order of the items in the menu.
 */
package de.dorrora.sesam.gui.client.datastores;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.actions.AbstractComponentMenuController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

import javax.swing.JPopupMenu;

public abstract class AbstractDatastoresComponentMenuController extends AbstractComponentMenuController {

    public AbstractDatastoresComponentMenuController(final DockableCenterPanel<?, ?> owner,
            final IComponentActionController controller) {
        super(owner, controller);
    }

    @Override
    public void fillPopupMenu(final JPopupMenu menu, final Object[] selected) {
        super.fillPopupMenu(menu, selected);
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.properties", selected));
        // addSeparatorIfNecessary adds a separator only when the menu does not already end in one.
        // A group that adds no items therefore leaves no doubled separators behind.
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        addToPopupMenu(menu, getMenuItemIfVisible("action.datastores.new.datastore", selected));
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        addToPopupMenu(menu, getMenuItemIfVisible("action.datastores.purge.datastore", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.datastores.cleanup.datastore", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.datastores.recover.datastore", selected));
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        // Both the expand and collapse variants are offered, covering the selected rows as well as
        // the whole tree.
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand.all", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse.all", selected));
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse", selected));
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        // Delete is placed last, behind its own separator, apart from the other actions.
        addToPopupMenu(menu, getMenuItemIfVisible("action.common.delete", selected));
    }

}
