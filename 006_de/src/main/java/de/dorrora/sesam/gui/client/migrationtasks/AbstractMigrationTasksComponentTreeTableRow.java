package de.dorrora.sesam.gui.client.migrationtasks;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

/**
 * Base row for migration task tree tables, bound to the connection given at construction.
 */
public abstract class AbstractMigrationTasksComponentTreeTableRow extends AbstractTreeTableRow {

	/**
	 * <p>
	 * Create a new instance of AbstractMigrationTasksComponentTreeTableRow.java.
	 * </p>
	 *
	 * @param connection
	 */
	public AbstractMigrationTasksComponentTreeTableRow(LocalDBConns connection) {
		super(connection);
	}

}
