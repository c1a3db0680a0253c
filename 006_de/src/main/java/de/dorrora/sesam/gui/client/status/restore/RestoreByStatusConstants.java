/*
 * Fixed column indices 0 to 25 of the restore tree table, matching the header order in
 * RestoreByStatusColumns. RestoreByStatus uses them to read restore id, state, saveset and restore
 * type from rows and to sort by start time, so changing one requires moving the header at the same
 * position.
 */
package de.dorrora.sesam.gui.client.status.restore;

/**
 * The indices of the columns belonging to treeTable.
 */
public class RestoreByStatusConstants {

	public static final int restoreTaskCol = 0;
	public static final int stateCol = 1;
	public static final int startTimCol = 2;
	public static final int stopTimCol = 3;
	public static final int sizeCol = 4;
	public static final int restoreSizeCol = 5;
	public static final int progressCol = 6;
	public static final int sbcStartCol = 7;
	/**
	 * This is the column headed "SbcRuntime".
	 */
	public static final int durationCol = 8;
	public static final int throughputCol = 9;

	/**
	 * This is the column headed "Mode".
	 */
	public static final int generationRestoreCol = 10;
	public static final int clientCol = 11;
	public static final int mediaPoolCol = 12;
	public static final int sesamDateCol = 13;
	public static final int msgCol = 14;
	public static final int taskCol = 15;
	public static final int serverCol = 16;

	public static final int cntCol = 17;
	public static final int driveNumCol = 18;
	public static final int savesetCol = 19;
	public static final int parentTaskCol = 20;
	public static final int restoreIdCol = 21;
	public static final int userCommentCol = 22;
	public static final int restoreTypeCol = 23;
	public static final int genModeCol = 24;
	public static final int treeTypeCol = 25;
}
