package de.dorrora.sesam.gui.client.status.result;

/**
 * Column indices of the ResultByStatus tree table, from 0 for Id to 19 for UserComment (16 is the
 * server). The listener and the popup menus read cells and bind menus by these numbers, so they must
 * match the model's column order.
 */
public class ResultByStatusConstants {

	// Spalte "Id"
	public static final int idCol = 0;

	// Spalte "Type"
	public static final int fdiTypeCol = 1;

	// Spalte "State"
	public static final int stateCol = 2;

	// Spalte "Object"
	public static final int objectCol = 3;

	// Spalte "Task"
	public static final int taskCol = 4;

	// Spalte "StartTime"
	public static final int startTimeCol = 5;

	// Spalte "StopTime"
	public static final int stopTimeCol = 6;

	// Spalte "Sesam.Date"
	public static final int sesamDateCol = 7;

	// Spalte "saveset"
	public static final int savesetCol = 8;

	// Spalte "Client"
	public static final int clientCol = 9;

	// Spalte "End of Life"
	public static final int eolCol = 10;

	// Spalte "DriveNum"
	public static final int driveNumCol = 11;

	// Spalte "DataSize"
	public static final int dataSizeCol = 12;

	// Spalte "Throughput"
	public static final int throughputCol = 13;

	// Spalte "Duration"
	public static final int durationCol = 14;

	// Spalte "SessionId"
	public static final int sessionIdCol = 15;

	// Spalte "Pool"
	public static final int poolCol = 17;

	// Spalte "Message"
	public static final int msgCol = 18;

	// Spalte "UserComment"
	public static final int userCommentCol = 19;

}
