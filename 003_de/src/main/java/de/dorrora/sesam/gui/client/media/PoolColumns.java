/*
 * Supplies the localized header names for a two-column pool table, together with column indexes 0
 * (id) and 1 (name) that match the order of those names.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.util.Vector;

public final class PoolColumns {

	private static final int idCol = 0;
	private static final int nameCol = 1;
	private static Vector columnNames = null;

	public static Vector getColumnNames() {
        // Built on the first call and cached, so every later call returns the same Vector and any
        // change a caller makes to it is seen by all callers.
        if (columnNames == null) {
            columnNames = new Vector();
            columnNames
                    .addElement(LocalStrings.getString("PoolColumns.Column_Id")); //$NON-NLS-1$
            columnNames.addElement(LocalStrings.
					getString("PoolColumns.Column_Name")); //$NON-NLS-1$
        }
		return columnNames;
	}

	public static int getIdCol() {
		return idCol;
	}
	public static int getNameCol() {
		return nameCol;
	}
}
