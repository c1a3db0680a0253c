/*
 * Concrete topology action controller that adds no members of its own and only forwards its owning
 * panel.
 */
package de.dorrora.sesam.gui.client.topology.tree;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentActionController;

/**
 * 
 * <p>
 * Class providing actions for {@link ComponentTopology}.
 * </p>
 *
 */
public class ComponentTopologyActionController extends AbstractTopologyComponentActionController {


	/**
	 * Any panel type arguments are accepted, and the owner goes unchanged to the superclass.
	 */
	public ComponentTopologyActionController(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}
}
