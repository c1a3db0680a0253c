/*
 * Provides the titles and index constants for a two-column loader table, with the loader number in
 * column 0 and the device in column 1.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.util.Vector;

public final class LoaderColumns {

    private final static int loaderNumCol = 0;
	private final static int deviceCol = 1;
	private static Vector columnNames = null;

	/**
	 * title of each columns
	 */
	public static Vector getColumnNames() {
		// The title list is built once and shared, so every caller gets the same Vector; changes
		// made through it affect later callers, and the insertion order must match the index
		// constants.
		if (columnNames == null) {
			columnNames = new Vector();
			columnNames.addElement(LocalStrings.getString("LoaderColumns.Column_Loader"));
			columnNames.addElement(LocalStrings.getString("LoaderColumns.Column_Device"));
		}
		return columnNames;
	}

	public static int getDeviceCol() {
		return deviceCol;
	}

	public static int getLoaderNumCol() {
		return loaderNumCol;
	}
}
