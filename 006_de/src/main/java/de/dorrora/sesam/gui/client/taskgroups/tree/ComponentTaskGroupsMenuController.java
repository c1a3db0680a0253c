/*
 * Menu controller for the component task groups view; it passes the owning panel, plus the action
 * controller that ComponentTaskGroupsBase takes from getActionController(), to the shared
 * task-group menu controller.
 */
package de.dorrora.sesam.gui.client.taskgroups.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.taskgroups.AbstractTaskGroupsComponentMenuController;

public class ComponentTaskGroupsMenuController extends AbstractTaskGroupsComponentMenuController {

	public ComponentTaskGroupsMenuController(DockableCenterPanel<?, ?> owner,
			IComponentActionController controller) {
		super(owner, controller);
	}
}
