/*
 * Menu controller for the component schedules view; it forwards the owner panel and the shared
 * action controller, and adds no menu behaviour of its own.
 */
package de.dorrora.sesam.gui.client.schedules.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.schedules.AbstractSchedulesComponentMenuController;

public class ComponentSchedulesMenuController extends AbstractSchedulesComponentMenuController {

	public ComponentSchedulesMenuController(final DockableCenterPanel<?, ?> owner, final IComponentActionController controller) {
		super(owner, controller);
	}

}
