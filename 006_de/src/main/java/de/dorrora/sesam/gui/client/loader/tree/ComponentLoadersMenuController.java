/*
 * Menu controller for the component loaders view that passes its owning panel and action
 * controller unchanged to the shared loaders menu controller.
 */
package de.dorrora.sesam.gui.client.loader.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.loader.AbstractLoadersComponentMenuController;

public class ComponentLoadersMenuController extends AbstractLoadersComponentMenuController {

	public ComponentLoadersMenuController(DockableCenterPanel<?,?> owner, IComponentActionController controller) {
		super(owner, controller);
	}

}
