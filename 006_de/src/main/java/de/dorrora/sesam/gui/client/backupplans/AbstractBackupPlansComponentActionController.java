/*
 * Registers the backup plan panels' actions. initialize runs the inherited setup first and then
 * adds an events object properties action and an immediate start action, both bound to the owning
 * panel.
 */
package de.dorrora.sesam.gui.client.backupplans;

import de.dorrora.sesam.gui.client.actions.AbstractComponentActionController;
import de.dorrora.sesam.gui.client.actions.common.ImmediateStartAction;
import de.dorrora.sesam.gui.client.actions.events.EventsObjectPropertiesAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

/**
 * Action controller for the backup plans components.
 */
public abstract class AbstractBackupPlansComponentActionController extends AbstractComponentActionController {

	public AbstractBackupPlansComponentActionController(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	protected void initialize() {
		super.initialize();
		// Both actions need the owning panel, so it must already be set by the constructor.
		final DockableCenterPanel<?, ?>  owner = this.getOwner();
		assert owner != null;
		putAction(new EventsObjectPropertiesAction(owner));
		putAction(new ImmediateStartAction(owner));
	}

}
