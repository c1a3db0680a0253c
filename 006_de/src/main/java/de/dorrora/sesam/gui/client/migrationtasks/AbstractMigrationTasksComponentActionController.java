/*
 * Action controller base for migration task panels that adds actions for creating a new migration
 * task, cloning and starting immediately, each bound to the owning panel.
 */
package de.dorrora.sesam.gui.client.migrationtasks;

import de.dorrora.sesam.gui.client.actions.AbstractComponentActionController;
import de.dorrora.sesam.gui.client.actions.common.CloneAction;
import de.dorrora.sesam.gui.client.actions.common.ImmediateStartAction;
import de.dorrora.sesam.gui.client.actions.migrationtasks.NewMigrationTaskAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

public abstract class AbstractMigrationTasksComponentActionController extends AbstractComponentActionController {

	/**
	 * <p>
	 * Create a new instance of AbstractMigrationTasksComponentActionController.java.
	 * </p>
	 *
	 * @param owner
	 */
	public AbstractMigrationTasksComponentActionController(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.actions.AbstractComponentActionController#initialize()
	 */
	@Override
	protected void initialize() {
		// super.initialize() runs first so these three are registered after whatever the base
		// controller provides, and getOwner() must already return the panel at this point.
		super.initialize();
		final DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;
		putAction(new NewMigrationTaskAction(owner));
		putAction(new CloneAction(owner));
		putAction(new ImmediateStartAction(owner));
	}

}
