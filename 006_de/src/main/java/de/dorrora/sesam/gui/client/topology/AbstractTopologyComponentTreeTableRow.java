/*
 * Declares no behaviour of its own: the constructor only hands the LocalDBConns to
 * AbstractTreeTableRow, giving topology rows a common supertype.
 */
package de.dorrora.sesam.gui.client.topology;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

public abstract class AbstractTopologyComponentTreeTableRow extends AbstractTreeTableRow {

	public AbstractTopologyComponentTreeTableRow(LocalDBConns connection) {
		super(connection);
	}

}
