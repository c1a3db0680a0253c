/*
 * Builds the context menu for the task groups tree from actions fetched by id. The items are
 * grouped into properties, start and results, creation, removal and deletion, and expand and
 * collapse, with separators between the groups.
 */
package de.dorrora.sesam.gui.client.taskgroups;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.actions.AbstractComponentMenuController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

import javax.swing.JPopupMenu;

public abstract class AbstractTaskGroupsComponentMenuController extends AbstractComponentMenuController {

	public AbstractTaskGroupsComponentMenuController(DockableCenterPanel<?, ?> owner, IComponentActionController controller) {
		super(owner, controller);
	}

	@Override
	public void fillPopupMenu(final JPopupMenu menu, final Object[] selected) {
		super.fillPopupMenu(menu, selected);

		addToPopupMenu(menu, getMenuItemIfVisible("action.common.properties", selected));

		// JIDE's addSeparatorIfNecessary avoids a separator right after another separator or at
		// the top of an empty menu, so groups that contribute no items don't leave stacked
		// separators.
		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);

		addToPopupMenu(menu, getMenuItemIfEnabled("action.tasks.immediate.start", selected));
		addToPopupMenu(menu, getMenuItemIfEnabled("action.common.results", selected));

		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);

		addToPopupMenu(menu, getMenuItemIfVisible("action.tasks.new.backup.taskgroup", selected));
		addToPopupMenu(menu, getMenuItemIfVisible("action.tasks.new.backup.task", selected));

		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);

		addToPopupMenu(menu, getMenuItemIfEnabled("action.taskgroups.remove.from.group", selected));
		addToPopupMenu(menu, getMenuItemIfEnabled("action.common.delete", selected));

		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);

		addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand.all", selected));
		addToPopupMenu(menu, getMenuItemIfVisible("action.common.expand", selected));
		addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse.all", selected));
		addToPopupMenu(menu, getMenuItemIfVisible("action.common.collapse", selected));
	}

}
