/*
 * Fixes the column layout of the command table: index constants, localized header names built once
 * and cached, and the set of columns to hide.
 */
package de.dorrora.sesam.gui.client.commands;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.util.Vector;

public class CommandListTableColumns {
    public final static int nameCol          = 0;
    public final static int hostCol          = 1;
    public final static int userNameCol      = 2;
    public final static int commandCol       = 3;
    public final static int typeCol          = 4;
    public final static int ownerCol         = 5;
    public final static int optionsCol       = 6;
    public final static int commandObjectCol = 7;

    private static Vector<String> columnNames = null;

    /**
     * The headers are built on the first call and the same Vector is returned on every later call;
     * their order must match the index constants above.
     */
    public static Vector<String> getColumnNames() {

	if (columnNames == null) {
	    columnNames = new Vector<String>();

	    columnNames.addElement(LocalStrings.getString("CommandPanel.Label_Name"));
	    columnNames.addElement(LocalStrings.getString("CommandPanel.Label_Client"));
	    columnNames.addElement(LocalStrings.getString("CommandPanel.Label_User"));
	    columnNames.addElement(LocalStrings.getString("CommandPanel.Label_Command"));
	    columnNames.addElement(LocalStrings.getString("CommandPanel.Label_Type"));
	    columnNames.addElement(LocalStrings.getString("CommandPanel.Label_Owner"));
	    columnNames.addElement(LocalStrings.getString("CommandPanel.Label_Options"));

	    // The header of the hidden column that holds the Commands object is not localized.
	    columnNames.addElement("COMMANDS_OBJECT");
	}

	return columnNames;
    }

    /**
     * These are typeCol, ownerCol, optionsCol and commandObjectCol, so only the name, host, user
     * and command columns are shown.
     */
    public static int colsToHide[] = {
	    4, 5, 6, 7
    };
}
