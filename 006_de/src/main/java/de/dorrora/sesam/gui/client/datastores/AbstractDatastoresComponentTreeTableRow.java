/*
 * Abstract tree-table row adding no state; its constructor passes the local database connection
 * straight to the inherited row.
 */
package de.dorrora.sesam.gui.client.datastores;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

public abstract class AbstractDatastoresComponentTreeTableRow extends AbstractTreeTableRow {

	/**
	 * @param connection
	 */
	public AbstractDatastoresComponentTreeTableRow(LocalDBConns connection) {
		super(connection);
	}

}
