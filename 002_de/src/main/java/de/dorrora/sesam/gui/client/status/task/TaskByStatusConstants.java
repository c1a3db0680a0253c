/*
 * Fixed column indexes into the task status table rows. Each index matches the position of that
 * column in TaskByStatusColumns, and the listener uses them to read cells with Row.getValueAt.
 */
package de.dorrora.sesam.gui.client.status.task;

public class TaskByStatusConstants {
	public static final int taskCol = 0;
	public static final int stateArtCol = 1;
	public static final int stateCol = 2;
	public static final int lastFullCol = 3;
	public static final int startTimCol = 4;
	public static final int stopTimCol = 5;
	public static final int blocksCol = 6;
	public static final int fdiTypCol = 7;
	public static final int clientCol = 8;
	public static final int mediaPoolCol = 9;
	public static final int sesamDateCol = 10;
	public static final int msgCol = 11;
	public static final int sessionIdCol = 12;
	public static final int serverNameCol = 13;
	public static final int cntCol = 14;
	public static final int savesetCol = 15;
	public static final int savesetoriginalCol = 16;
}
