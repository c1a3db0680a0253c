package de.dorrora.sesam.gui.client.datastore;

/**
 * Class for setting table column index values for Drives table on
 * DatastorePane.
 * 
 */
public class DrivesColumns {

	/** Table column index for drivenum */
	public static final int DRIVENUM_COL = 0;

	/** Table column index for clientname */
	public static final int CLIENTNAME_COL = 1;

	/** Table column index for smsenr */
	public static final int SMSCNTS_COL = 2;

	/** Table column index for drivegroup */
	public static final int DRIVEGROUP_COL = 3;

	/** Table column index for devicename */
	public static final int PATH_COL = 4;

}
