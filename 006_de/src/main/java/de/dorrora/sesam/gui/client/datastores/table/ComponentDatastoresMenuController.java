/*
 * Gives the datastores table a concrete menu controller; all menu logic comes from the abstract
 * datastores menu controller, and this class adds no state or methods.
 */
package de.dorrora.sesam.gui.client.datastores.table;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.datastores.AbstractDatastoresComponentMenuController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

public class ComponentDatastoresMenuController extends AbstractDatastoresComponentMenuController {


	/**
	 * Constructor
	 * @param owner 
	 * @param actionController 
	 *
	 */
	public ComponentDatastoresMenuController(final DockableCenterPanel<?, ?> owner, final IComponentActionController actionController) {
		// Both arguments go to the superclass unchanged; the wildcard panel type lets any
		// DockableCenterPanel own the controller regardless of its type parameters.
		super(owner, actionController);
	}

}
