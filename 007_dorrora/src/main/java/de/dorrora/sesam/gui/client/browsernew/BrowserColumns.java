/*
 * Fixed column indices 0 to 8 of the file browser tree table, plus header texts. The index order
 * matches COLUMN_NAMES in BrowserModel, and the column customizer uses these indices for its
 * hidden and fixed columns.
 */
package de.dorrora.sesam.gui.client.browsernew;

public class BrowserColumns {

	public static final int NAME = 0;

	public static final int SIZE = 1;

	public static final int TYPE = 2;

	public static final int CREATED_DATE = 3;

	public static final int MODIFIED_DATE = 4;

	public static final int TASKTYPE = 5;

	public static final int DESCRIPTION = 6;

	public static final int FILE = 7; // path

	public static final int RMIDATA = 8;

	public final static String COLUMN_NAME_TEXT = "Name";
	public final static String COLUMN_SIZE_TEXT = "Size";
	public final static String COLUMN_TYPE_TEXT = "Type";
	public final static String COLUMN_CREATED_DATE_TEXT = "Created";
	public final static String COLUMN_MODIFIED_DATE_TEXT = "Modified";
	public final static String COLUMN_DESCRIPTION_TEXT = "Description";
	public final static String COLUMN_RMIDATA_TEXT = "";
}
