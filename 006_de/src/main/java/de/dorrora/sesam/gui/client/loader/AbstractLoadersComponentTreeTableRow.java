/*
 * Common row base for loader tree tables; it hands the local database connections to the generic
 * tree-table row and adds nothing else.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

public abstract class AbstractLoadersComponentTreeTableRow extends AbstractTreeTableRow {

	/**
	 * @see de.dorrora.swing.treetable.row.AbstractTreeTableRow#AbstractTreeTableRow(LocalDBConns)
	 */
	public AbstractLoadersComponentTreeTableRow(LocalDBConns conn) {
		super(conn);
	}

}
