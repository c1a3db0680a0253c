/*
 * Action controller for the component task groups view; it adds nothing of its own and hands its
 * owning panel to the shared task-group controller.
 */
package de.dorrora.sesam.gui.client.taskgroups.tree;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.taskgroups.AbstractTaskGroupsComponentActionController;

public class ComponentTaskGroupsActionController extends AbstractTaskGroupsComponentActionController {

	public ComponentTaskGroupsActionController(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}
}
