/*
 * Base for event tree table rows; it only passes the local database connections on to the generic
 * row.
 */
package de.dorrora.sesam.gui.client.events;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

public abstract class AbstractEventsComponentTreeTableRow extends
		AbstractTreeTableRow {
	
	public AbstractEventsComponentTreeTableRow(LocalDBConns connections) {
		super(connections);
	}

}
