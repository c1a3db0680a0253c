/*
 * Supplies the localized header names for the permissions table, built on first request and reused
 * after that. The names follow the order in which PermissionsTreeTableRow reads its values: id,
 * name, enabled, user comment.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.util.Vector;

/**
 * <p>
 * Titel: PermissionsTableColumns
 * </p>
 */
public class PermissionsTableColumns {

    private static Vector<String> columnNames = null;

    /**
     * Empty by default, so no column indexes are listed for hiding.
     */
    public static int[] colsToHide = new int[0];

    public static Vector<String> getColumnNames() {
        // Strings are looked up only once, so a later locale change does not reach the cached
        // names.
        if (columnNames == null) {
            columnNames = new Vector<>();
            columnNames.addElement(LocalStrings.getString("Table.Column_Id"));
            columnNames.addElement(LocalStrings.getString("Table.Column_Name"));
            columnNames.addElement(LocalStrings.getString("Table.Column_Enabled"));
            columnNames.addElement(LocalStrings.getString("Table.Column_Usercomment"));
        }
        return columnNames;
    }

}
