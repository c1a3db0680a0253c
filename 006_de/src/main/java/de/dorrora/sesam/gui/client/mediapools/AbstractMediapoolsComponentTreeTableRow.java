/*
 * Abstract base for tree-table rows in the media pools view; it passes the given database
 * connection straight to AbstractTreeTableRow.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

public abstract class AbstractMediapoolsComponentTreeTableRow extends
		AbstractTreeTableRow {

	public AbstractMediapoolsComponentTreeTableRow(LocalDBConns connection) {
		super(connection);
	}

}
