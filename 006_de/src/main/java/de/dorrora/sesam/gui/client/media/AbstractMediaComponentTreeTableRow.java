/*
 * Gives media tree table rows a shared base type; its constructor only passes the local connection
 * to the generic row.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

public abstract class AbstractMediaComponentTreeTableRow extends AbstractTreeTableRow {
	public AbstractMediaComponentTreeTableRow(final LocalDBConns connection) {
		super(connection);
	}

}
