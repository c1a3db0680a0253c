/*
 * Registers the task-view actions after the base class has registered its own: clone, immediate
 * start, VM task management, new backup, restore and web restore tasks, and results. Every action
 * is built with the same owning panel.
 */
package de.dorrora.sesam.gui.client.tasks.tree;

import de.dorrora.sesam.gui.client.actions.common.CloneAction;
import de.dorrora.sesam.gui.client.actions.common.ImmediateStartAction;
import de.dorrora.sesam.gui.client.actions.common.ResultsAction;
import de.dorrora.sesam.gui.client.actions.tasks.ManageVmTaskAction;
import de.dorrora.sesam.gui.client.actions.tasks.NewBackupTaskAction;
import de.dorrora.sesam.gui.client.actions.tasks.NewRestoreTaskAction;
import de.dorrora.sesam.gui.client.actions.tasks.NewWebRestoreTaskAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentActionController;

public class ComponentTasksActionController extends AbstractTopologyComponentActionController{

	public ComponentTasksActionController(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentActionController#initialize()
	 */
	@Override
	protected void initialize() {
		// Runs the base registration first, so the base actions are in place before these task
		// actions are added.
		super.initialize();
		DockableCenterPanel<?, ?> owner = getOwner();
		// Each action is constructed with this owner, so the owner must already be set when
		// initialize runs.
		assert owner != null;
		putAction(new CloneAction(owner));
		putAction(new ImmediateStartAction(owner));
		putAction(new ManageVmTaskAction(owner));
		putAction(new NewBackupTaskAction(owner));
		putAction(new NewRestoreTaskAction(owner));
		putAction(new NewWebRestoreTaskAction(owner));
		putAction(new ResultsAction(owner));
	}

}
