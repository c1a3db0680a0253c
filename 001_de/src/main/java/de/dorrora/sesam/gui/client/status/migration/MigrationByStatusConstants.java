/*
 * Fixed column indexes for rows of the migration status table, in the same order as the headers
 * and field keys of MigrationByStatusColumns; the listener reads row values by these numbers, so
 * both must change together.
 */
package de.dorrora.sesam.gui.client.status.migration;

public class MigrationByStatusConstants {
	public static final int migrationTaskCol = 0;
	public static final int taskCol = 1;
	public static final int stateCol = 2;
	public static final int sesamDateCol = 3;
	public static final int startTimCol = 4;
	public static final int stopTimCol = 5;
	public static final int sourcePoolCol = 6;
	public static final int targetPoolCol = 7;
	public static final int msgCol = 8;
	public static final int serverNameCol = 9;
	public static final int parentTaskCol = 10;
	public static final int migrationIdCol = 11;
	public static final int sourceDriveNumCol = 12;
	public static final int targetDriveNumCol = 13;
	public static final int subTaskFlagCol = 14;
}
