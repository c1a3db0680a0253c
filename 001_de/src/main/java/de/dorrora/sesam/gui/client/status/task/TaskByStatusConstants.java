/*
 * Column indices 0 through 36 for the task status table; TaskTreeTableRow switches on them to map
 * each column to a TaskDataObject field. In the restart tasks layout the same constants are used,
 * but each field sits at its constant's index plus one, because column 0 holds the restart flag.
 */
package de.dorrora.sesam.gui.client.status.task;

public class TaskByStatusConstants {
	public static final int taskCol = 0;
	public static final int stateCol = 1;
	public static final int lastFullCol = 2;
	public static final int startTimCol = 3;
	public static final int stopTimCol = 4;
	public static final int blocksCol = 5;
	public static final int dataSizeCol = 6;
	public static final int throughputCol = 7;
	public static final int fdiTypCol = 8;
	public static final int clientCol = 9;
	public static final int mediaPoolCol = 10;
	public static final int eolCol = 11;
	public static final int sesamDateCol = 12;
	public static final int msgCol = 13;
	public static final int sessionIdCol = 14;
	public static final int serverNameCol = 15;
	public static final int cntCol = 16;
	public static final int savesetCol = 17;
	public static final int savesetoriginalCol = 18;
	public static final int userCommentCol = 19;
	public static final int driveNumCol = 20;
	public static final int verifyStatCol = 21;
	public static final int verifyDateCol = 22;
	public static final int backupTypeCol = 23;
	public static final int sourceCol = 24;
	public static final int lastSuccessfulRunCol = 25;

	/**
	 * Indices continue from lastSuccessfulRunCol with no gap. overallDurationCol, 36, is the
	 * highest index the status layout reads, while the restart layout also reads index 37.
	 */
	public static final int processedCol = 26;
	public static final int notProcessedCol = 27;
	public static final int excludedCol = 28;
	public static final int lockedCol = 29;
	public static final int externFlagCol = 30;
	public static final int basedOnFullCol = 31;
	public static final int basedOnCol = 32;
	public static final int dataMoverCol = 33;
	public static final int sbcStartCol = 34;
	public static final int durationCol = 35;
	public static final int overallDurationCol = 36;

}
