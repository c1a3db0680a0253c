/*
 * Action controller for the component loaders view that adds no behavior and hands its owning
 * panel to the shared loaders controller.
 */
package de.dorrora.sesam.gui.client.loader.tree;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.loader.AbstractLoadersComponentActionController;

public class ComponentLoadersActionController extends AbstractLoadersComponentActionController {

	public ComponentLoadersActionController(DockableCenterPanel<?,?> owner) {
		super(owner);
	}

}
