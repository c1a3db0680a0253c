/*
 * Builds the right-click menu for loader tables and trees. It extends the menu the base controller
 * fills and adds further items, each looked up by an action key against the current selection. The
 * items fall into five groups: properties and views, loader and drive actions, creation of
 * loaders, media and media pools, deletion, and expand/collapse. A JIDE separator call sits
 * between groups and leaves out a separator that would double up or open the menu.
 */
package de.dorrora.sesam.gui.client.loader;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.actions.AbstractComponentMenuController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

import javax.swing.JPopupMenu;

/**
 * Subclasses get this menu layout as is; the constructor only passes the owning panel and the
 * action controller to the base class.
 */
public abstract class AbstractLoadersComponentMenuController extends AbstractComponentMenuController {

	public AbstractLoadersComponentMenuController(DockableCenterPanel<?, ?> owner, IComponentActionController actionController) {
		super(owner, actionController);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see de.dorrora.sesam.gui.client.actions.AbstractComponentMenuController#
	 * fillPopupMenu(javax.swing.JPopupMenu, java.lang.Object[])
	 */
	@Override
	public void fillPopupMenu(final JPopupMenu tablePopupMenu, final Object[] selected) {
		// The base items go in first, so every loader-specific item below is appended after them.
		super.fillPopupMenu(tablePopupMenu, selected);

		// properties etc. first
		addToPopupMenu(tablePopupMenu, getMenuItemIfVisible("action.common.properties", selected));
		// Each key is resolved by getMenuItemIfVisible for the given selection; the order of these
		// calls is the order in the menu.
		addToPopupMenu(tablePopupMenu, getMenuItemIfVisible("action.loaders.archive.adjustment", selected));
		addToPopupMenu(tablePopupMenu, getMenuItemIfVisible("action.loaders.show.loader.content", selected));
		addToPopupMenu(tablePopupMenu, getMenuItemIfVisible("action.events.show.events", selected));
		// the actions
		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(tablePopupMenu);
		// Loader and drive actions share one group, set apart from the view items above.
		addToPopupMenu(tablePopupMenu, getMenuItemIfVisible("action.loaders.loader.action", selected));
		addToPopupMenu(tablePopupMenu, getMenuItemIfVisible("action.drivegroups.drive.action", selected));
		// the new arts
		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(tablePopupMenu);
		// Creation items for loaders, media and media pools form their own group.
		addToPopupMenu(tablePopupMenu, getMenuItemIfVisible("action.loaders.new.loader", selected));
		addToPopupMenu(tablePopupMenu, getMenuItemIfVisible("action.mediapools.new.media", selected));
		addToPopupMenu(tablePopupMenu, getMenuItemIfVisible("action.mediapools.new.mediapool", selected));
		// the delete
		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(tablePopupMenu);
		// Delete stands alone between separators so it sits apart from the creation and expand
		// items.
		addToPopupMenu(tablePopupMenu, getMenuItemIfVisible("action.common.delete", selected));
		// the expand arts
		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(tablePopupMenu);
		// The tree navigation items come last, in the order expand all, expand, collapse all,
		// collapse.
		addToPopupMenu(tablePopupMenu, getMenuItemIfVisible("action.common.expand.all", selected));
		addToPopupMenu(tablePopupMenu, getMenuItemIfVisible("action.common.expand", selected));
		addToPopupMenu(tablePopupMenu, getMenuItemIfVisible("action.common.collapse.all", selected));
		addToPopupMenu(tablePopupMenu, getMenuItemIfVisible("action.common.collapse", selected));
	}
}
