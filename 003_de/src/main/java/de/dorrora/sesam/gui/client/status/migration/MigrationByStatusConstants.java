/*
 * Column indexes of the migration status table, in the order MigrationByStatusColumns builds its
 * headers and fields. The listener's literal indexes 0, 1, 3, 5 and 11 match keyCol,
 * serverNameCol, stateCol, startTimCol and migrationIdCol.
 */
package de.dorrora.sesam.gui.client.status.migration;

public class MigrationByStatusConstants {

	public static final int keyCol = 0;
	public static final int serverNameCol = 1;
	public static final int stateArtCol = 2;
	public static final int stateCol = 3;
	public static final int sesamDateCol = 4;
	public static final int startTimCol = 5;
	public static final int stopTimCol = 6;
	public static final int sourcePoolCol = 7;
	public static final int targetPoolCol = 8;
	public static final int msgCol = 9;
	public static final int parentTaskCol = 10;
	public static final int migrationIdCol = 11;
	
}
