/*
 * Base row type for the task groups tree, created with a database connection that it hands to the
 * generic tree-table row.
 */
package de.dorrora.sesam.gui.client.taskgroups;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;

public abstract class AbstractTaskGroupsComponentTreeTableRow extends AbstractTreeTableRow {

	public AbstractTaskGroupsComponentTreeTableRow(LocalDBConns connection) {
		super(connection);
	}

}
