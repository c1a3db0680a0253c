/*
 * Holds the column indexes and header names of the command list table, plus the columns the dialog
 * hides. The index order matches the order in which CommandsTableDialog builds each row vector.
 */
package de.dorrora.sesam.gui.client.commands;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.util.Vector;

public class CommandsTableColumns {

	public static final int nameCol			= 0;
	public static final int ownerCol		= 1;
	public static final int typeCol			= 2;
	public static final int hostCol			= 3;
	public static final int userNameCol		= 4;
	public static final int commandCol		= 5;
	public static final int optionsCol		= 6;
	public static final int commandObjectCol	= 7;

	/**
	 * Built once on first use and then cached, so the localized headers keep the values they had
	 * at that moment.
	 */
	private static Vector<String> columnNames = null;

	public static Vector<String> getColumnNames() {
		if (columnNames == null) {
			columnNames = new Vector<String>();
			columnNames.addElement(LocalStrings.getString("CommandPanel.Label_Name"));
			columnNames.addElement(LocalStrings.getString("CommandPanel.Label_Owner"));
			columnNames.addElement(LocalStrings.getString("CommandPanel.Label_Type"));
			columnNames.addElement(LocalStrings.getString("CommandPanel.Label_Client"));
			columnNames.addElement(LocalStrings.getString("CommandPanel.Label_User"));
			columnNames.addElement(LocalStrings.getString("CommandPanel.Label_Command"));
			columnNames.addElement(LocalStrings.getString("CommandPanel.Label_Options"));
			columnNames.addElement("COMMANDS_OBJECT");
		}
		return columnNames;
	}

	/**
	 * Owner, options and the raw Commands object stay in the model but are hidden from view.
	 */
	public static int[] colsToHide = {
		ownerCol, optionsCol,
		commandObjectCol
	};
}
