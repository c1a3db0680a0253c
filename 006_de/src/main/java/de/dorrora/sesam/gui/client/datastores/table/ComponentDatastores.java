/*
 * Specializes the shared data store table base by supplying only its title resource key and the
 * COMPONENT_DATASTORES table type. The owner window goes straight to the base constructor.
 */
package de.dorrora.sesam.gui.client.datastores.table;

import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import java.awt.Window;

/**
 * The table component for data stores.
 */
public class ComponentDatastores extends ComponentDatastoresBase {

	private static final long serialVersionUID = -310101249343389853L;

	public ComponentDatastores(Window owner) {
		super(owner);
	}

	@Override
	protected String getComponentTitleKey() {
		return "ComponentDatastores.Title";
	}

	@Override
	protected TableTypeConstants.TableType getTreeTableType() {
		return TableTypeConstants.TableType.COMPONENT_DATASTORES;
	}
}
