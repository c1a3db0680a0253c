/*
 * Gives the datastores table a concrete toolbar whose behavior comes entirely from the abstract
 * datastores toolbar.
 */
package de.dorrora.sesam.gui.client.datastores.table;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.datastores.AbstractDatastoresComponentToolBar;

import java.awt.Component;

public class ComponentDatastoresToolBar extends AbstractDatastoresComponentToolBar {

	private static final long serialVersionUID = -939922455783668853L;

	/**
	 * Constructor
	 * 
	 * @param owner
	 * @param controller
	 */
	public ComponentDatastoresToolBar(final Component owner, final IComponentActionController controller) {
		// The owner here is a plain AWT Component rather than a dockable panel; it and the action
		// controller are forwarded unchanged.
		super(owner, controller);
	}

}
