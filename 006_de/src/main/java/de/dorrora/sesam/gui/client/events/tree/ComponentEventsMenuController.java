/*
 * Menu controller for the component events view that adds nothing of its own. It hands the
 * dockable owner and the action controller straight to the abstract events menu controller.
 */
package de.dorrora.sesam.gui.client.events.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.events.AbstractEventsComponentMenuController;

public class ComponentEventsMenuController extends AbstractEventsComponentMenuController {

	public ComponentEventsMenuController(DockableCenterPanel<?, ?> owner, IComponentActionController controller) {
		super(owner, controller);
	}
}
