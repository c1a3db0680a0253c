/*
 * Gives the datastores table a concrete filter panel; all filtering behavior comes from the
 * abstract datastores filter panel.
 */
package de.dorrora.sesam.gui.client.datastores.table;

import de.dorrora.sesam.gui.client.datastores.AbstractDatastoresComponentFilterPanel;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;

public class ComponentDatastoresFilterPanel extends AbstractDatastoresComponentFilterPanel {

	/**
	 * Fixed serialization id so serialized instances stay compatible between builds.
	 */
	private static final long serialVersionUID = -2120804142150527449L;

	/**
	 * Constructor
	 * 
	 * @param owner
	 */
	public ComponentDatastoresFilterPanel(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

}
