/*
 * Adds nothing to the abstract data store action controller. It only passes the owning dockable
 * center panel up to the base constructor.
 */
package de.dorrora.sesam.gui.client.datastores.table;

import de.dorrora.sesam.gui.client.datastores.AbstractDatastoresComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

public class ComponentDatastoresActionController extends AbstractDatastoresComponentActionController {

	public ComponentDatastoresActionController(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}
}
