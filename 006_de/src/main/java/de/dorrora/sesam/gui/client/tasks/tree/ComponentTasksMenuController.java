/*
 * Builds the right-click menu for the task tree. It starts from the inherited topology menu and
 * places task items next to three anchor items already in it: properties, new location and new
 * client. If the matching actions are visible, it adds results, immediate start, clone, the
 * new-task entries and VM task management. It relabels the web restore entry from the server's
 * restore setting and hides the topology update actions in this view.
 */
package de.dorrora.sesam.gui.client.tasks.tree;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentMenuController;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ComponentTasksMenuController extends AbstractTopologyComponentMenuController {
	public ComponentTasksMenuController(final DockableCenterPanel<?, ?> owner, final IComponentActionController actionController) {
		super(owner, actionController);
	}

	@Override
	public void fillPopupMenu(JPopupMenu menu, Object[] selected) {
		// The base menu must be filled first, because every insertion below is positioned relative
		// to an anchor item that super.fillPopupMenu put into the menu.
		super.fillPopupMenu(menu, selected);

		JMenuItem item = getMenuItem("action.common.properties");
		addToPopupMenuAfter(menu, item, getMenuItemIfVisible("action.common.results", selected));


		item = getMenuItem("action.topology.new.location");
		// The non-short-circuit |= makes sure the clone item is still inserted when start was. The
		// separator goes in only if at least one of the two was added, so the menu never gets a
		// separator with nothing above it.
		boolean addSeparator = addToPopupMenuBefore(menu, item, getMenuItemIfVisible("action.tasks.immediate.start", selected));
		addSeparator |= addToPopupMenuBefore(menu, item, getMenuItemIfVisible("action.common.clone", selected));
		if (addSeparator) {
			addToPopupMenuBefore(menu, item, new JPopupMenu.Separator());
		}

		item = getMenuItem("action.topology.new.client");
		// All four entries are placed relative to the same new-client anchor, so their final order
		// depends on where each "after" insertion lands.
		addToPopupMenuAfter(menu, item, getMenuItemIfVisible("action.tasks.new.web.restore.task", selected));
		addToPopupMenuAfter(menu, item, getMenuItemIfVisible("action.tasks.new.restore.task", selected));
		// Setting 1 labels the entry as a plain new restore and 2 as a web restore. Any other
		// value leaves the item's current text unchanged.
		int restoreSetting = DefaultsAccess.getRestoreSettings(getOwner().getServerConnection());
		switch (restoreSetting) {
		case 1:
			getMenuItem("action.tasks.new.web.restore.task").setText(I18n.get("Button.NewRestore"));
			break;
		case 2:
			getMenuItem("action.tasks.new.web.restore.task").setText(I18n.get("Button.NewWebRestore"));
			break;
		}

		addToPopupMenuAfter(menu, item, getMenuItemIfVisible("action.tasks.manage.vm.tasks", selected));
		addToPopupMenuAfter(menu, item, getMenuItemIfVisible("action.tasks.new.backup.task", selected));

	}

	@Override
	protected boolean isActionVisible(final AbstractComponentAction action) {
		assert (action != null);
		String id = action.getActionID();

		if ("action.topology.update.client".equals(id) || "action.topology.update.location".equals(id)
				|| "action.topology.update.location.lin".equals(id) || "action.topology.update.location.win".equals(id)) {
				return false;
		}
		return super.isActionVisible(action);
	}

}
