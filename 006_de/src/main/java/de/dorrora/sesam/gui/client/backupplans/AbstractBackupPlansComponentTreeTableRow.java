/*
 * Base row type for backup-plan tree tables; it only passes the local database connection to its
 * parent.
 */
package de.dorrora.sesam.gui.client.backupplans;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

public abstract class AbstractBackupPlansComponentTreeTableRow extends AbstractTreeTableRow {

	public AbstractBackupPlansComponentTreeTableRow(LocalDBConns connection) {
		super(connection);
	}

}
