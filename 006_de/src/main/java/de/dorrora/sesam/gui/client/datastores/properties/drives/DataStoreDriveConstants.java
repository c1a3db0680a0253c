/*
 * Holds zero-based table column indices, from 0 for drive number to 5 for access mode, matching
 * the add order in DataStoreDriveColumns.getColumns.
 */
package de.dorrora.sesam.gui.client.datastores.properties.drives;

public class DataStoreDriveConstants {

	public static final int DRIVENUM_COL = 0;
	public static final int DRIVEGROUP_COL = 1;
	public static final int CLIENTNAME_COL = 2;
	public static final int PATH_COL = 3;
	public static final int SMSCNTS_COL = 4;
	public static final int ACCESS_MODE_COL = 5;

}
