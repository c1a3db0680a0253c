/*
 * Integer positions for seventeen table columns (0 to 16), string context keys, and three arrays
 * that group column positions. The arrays hold the index values themselves, so they stay in step
 * with the column constants.
 */
package de.dorrora.sesam.gui.client.multipledrive;

public class MultipleDriveConfigConstants {
	/**
	 * The indices run from 0 to 16 with no gaps or repeats, so adding a column in the middle means
	 * renumbering every later constant.
	 */
	public static final int COLUMN_ASSIGNED = 0;
	public static final int COLUMN_DELETE = 1;
	public static final int COLUMN_DRIVE_NUM = 2;
	public static final int COLUMN_DRIVE_NAME = 3;
	public static final int COLUMN_DRIVE_TYPE = 4;
	public static final int COLUMN_DRIVE_LOADER = 5;
	public static final int COLUMN_DRIVE_ORG_LOADER = 6;
	public static final int COLUMN_DRIVE_NUM_IN_LOADER = 7;
	public static final int COLUMN_DRIVE_GROUP = 8;
	public static final int COLUMN_DEVICE_SERVER = 9;
	public static final int COLUMN_DEVICE = 10;
	public static final int COLUMN_PATH = 11;
	public static final int COLUMN_MAX_CHANNEL = 12;
	public static final int COLUMN_OPTIONS = 13;
	public static final int COLUMN_ENCRYPTION_CAPABLE = 14;
	public static final int COLUMN_DATASTORE = 15;
	public static final int COLUMN_ACCESSMODE = 16;
	
	public static final String CONTEXT_DRIVE_TYPE = "drivetype_context";
	public static final String CONTEXT_RDS = "rds_context";
	public static final String CONTEXT_DRIVEGROUP = "drivegroup_context";
	public static final String CONTEXT_LOADER = "loader";
	public static final String CONTEXT_DRIVE_IN_LOADER = "drive_in_loader_context";
	public static final String CONTEXT_MULTI_LINE = "multi_line_context";
	public static final String CONTEXT_SPINNER_EDITOR = "spinnerEditor";
	public static final String CONTEXT_ACCESS_MODE = "accessMode";
	
	/**
	 * Holds positions 11 and 14.
	 */
	public static final int[] HIDDEN_COLUMNS = {
		COLUMN_PATH,
		COLUMN_ENCRYPTION_CAPABLE
	};
	/**
	 * Holds positions 3, 7 and 10; no position is in both this list and the next.
	 */
	public static final int[] COLUMNS_NOT_UPDATED = {
		COLUMN_DRIVE_NAME,
		COLUMN_DRIVE_NUM_IN_LOADER,
		COLUMN_DEVICE
	};
	/**
	 * Positions 0, 1, 2, 5, 11, 14 and 15 appear in neither this list nor the one above.
	 */
	public static final int[] COLUMNS_UPDATED = {
		COLUMN_DRIVE_ORG_LOADER,
		COLUMN_DRIVE_GROUP,
		COLUMN_DRIVE_TYPE,
		COLUMN_DEVICE_SERVER,
		COLUMN_MAX_CHANNEL,
		COLUMN_OPTIONS,
		COLUMN_ACCESSMODE
	};
}
