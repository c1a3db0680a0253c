package de.dorrora.sesam.gui.client;

import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

/**
 * The row object for the loader contents tree table with connection
 *
 */
public class LoaderContentTreeTableRow extends AbstractTreeTableRow {

	/**
	 * Constructor
	 *
	 * @param connection
	 */
	public LoaderContentTreeTableRow(LocalDBConns connection) {
		// The model uses this connection to look up the loader's drives.
		super(connection);
	}

}
