/*
 * Registers the actions the task groups view offers: new task group, new task, immediate start,
 * results and removing a task from its group. Subclasses and the menu and toolbar look these
 * actions up by id.
 */
package de.dorrora.sesam.gui.client.taskgroups;

import de.dorrora.sesam.gui.client.actions.AbstractComponentActionController;
import de.dorrora.sesam.gui.client.actions.common.ImmediateStartAction;
import de.dorrora.sesam.gui.client.actions.common.ResultsAction;
import de.dorrora.sesam.gui.client.actions.taskgroups.NewBackupTaskGroupAction;
import de.dorrora.sesam.gui.client.actions.taskgroups.RemoveFromTaskGroupAction;
import de.dorrora.sesam.gui.client.actions.tasks.NewBackupTaskAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

public abstract class AbstractTaskGroupsComponentActionController extends AbstractComponentActionController {

	public AbstractTaskGroupsComponentActionController(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	protected void initialize() {
		// The base actions are registered first, so the actions put here are added on top of them.
		super.initialize();

		final DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;

		putAction(new NewBackupTaskGroupAction(owner));
		putAction(new NewBackupTaskAction(owner));
		putAction(new ImmediateStartAction(owner));
		putAction(new ResultsAction(owner));
		putAction(new RemoveFromTaskGroupAction(owner));
	}

}
