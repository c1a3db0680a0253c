package de.dorrora.sesam.gui.client.schedules;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

/**
 * Base row for schedule tree tables, built with the connection that loads its data.
 */
public abstract class AbstractSchedulesComponentTreeTableRow extends AbstractTreeTableRow {

	public AbstractSchedulesComponentTreeTableRow(final LocalDBConns connection) {
		super(connection);
	}
}
