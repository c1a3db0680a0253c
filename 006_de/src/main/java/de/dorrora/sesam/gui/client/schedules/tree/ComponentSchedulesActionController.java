/*
 * Action controller for the component schedules view; it adds nothing and only passes the owning
 * panel to the abstract schedules controller.
 */
package de.dorrora.sesam.gui.client.schedules.tree;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.schedules.AbstractSchedulesComponentActionController;

public class ComponentSchedulesActionController extends AbstractSchedulesComponentActionController {

	public ComponentSchedulesActionController(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}
}
