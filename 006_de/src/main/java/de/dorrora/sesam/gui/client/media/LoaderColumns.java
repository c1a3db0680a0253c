/*
 * Fixed indices and localized header names for a two-column loader table: loader number at 0,
 * device at 1.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.common.text.I18n;

import java.util.Vector;

public final class LoaderColumns {
	private final static int loaderNumCol = 0;
	private final static int deviceCol = 1;
	private final static Vector<String> columnNames = new Vector<String>();

	public static Vector<String> getColumnNames() {
		// Names are added on the first call only, and the shared Vector itself is returned, so a
		// caller that edits it changes every later result.
		if (columnNames.isEmpty()) {
			columnNames.addElement(I18n.get("Column.Loader"));
			columnNames.addElement(I18n.get("Label.Device"));
		}
		return columnNames;
	}

	public static int getDeviceCol() {
		return deviceCol;
	}

	/**
	 * @return the loader number column
	 */
	public static int getLoaderNumCol() {
		return loaderNumCol;
	}
}
