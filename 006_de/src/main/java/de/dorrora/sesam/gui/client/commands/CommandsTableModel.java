package de.dorrora.sesam.gui.client.commands;

import javax.swing.table.DefaultTableModel;

/**
 * Table model of the commands table dialog: one row per command, in the columns of
 * {@link CommandsTableColumns}.
 */
public class CommandsTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Drops all rows and keeps the columns.
	 */
	public void clear() {
		setRowCount(0);
	}
}
