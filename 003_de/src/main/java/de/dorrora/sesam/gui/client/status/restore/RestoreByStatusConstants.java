/*
 * Fixed column indices for the restore status table, in the same order as the headers built by
 * RestoreByStatusColumns.getColumnNames.
 */
package de.dorrora.sesam.gui.client.status.restore;

public class RestoreByStatusConstants {
	public static final int parentTaskCol	= 0;
	public static final int serverCol	 	= 1;	
	/**
	 * Column 2 exists only in the header list; the field-key list has no entry for it.
	 */
	public static final int stateArtCol		= 2;
	public static final int stateCol 		= 3;
	public static final int taskCol 		= 4;
	public static final int restoreTaskCol 	= 5;	
	public static final int sesamDateCol 	= 6;
	public static final int startTimCol 	= 7;
	public static final int stopTimCol 		= 8;
	public static final int cntCol 			= 9;		
	public static final int sizeCol		 	= 10;
	public static final int driveNumCol 	= 11;	
	public static final int savesetCol	 	= 12;
	public static final int generationRestoreCol = 13;
	public static final int clientCol	 	= 14;
	public static final int msgCol		 	= 15;
	public static final int restoreIdCol	= 16;
}
