/*
 * Assigns fixed integer column indices, 0 through 52 with each value used exactly once, for a
 * restart-task table. It also bundles two pairs of those indices into arrays that read column
 * numbers by position.
 */
package de.dorrora.sesam.gui.client.status.task;

public class RestartTasksConstants {
	/**
	 * The arrays can name constants declared further down because those are compile-time constant
	 * expressions, so the qualified forward references resolve to their values; this one holds
	 * {22, 20}, saveset pool before media pool.
	 */
	public static final int[] mediaPoolColumns= {RestartTasksConstants.savesetPoolCol,RestartTasksConstants.mediaPoolCol};
	/**
	 * Holds {9, 8}: saveset ID first, then backup ID.
	 */
	public static final int[] savesetColumns=   {RestartTasksConstants.savesetIdCol,RestartTasksConstants.backupIdCol};
	/**
	 * Every value from 0 to 52 appears once, so a new column that must not collide with an
	 * existing one takes 53.
	 */
	public static final int restartTaskCol=0;
	public static final int taskCol = 1;
	public static final int stateCol = 2;
	public static final int savesetStateCol = 3;
	public static final int lastFullCol = 5;
	public static final int startTimCol = 6;
	public static final int stopTimCol = 7;
	public static final int backupIdCol = 8;
	public static final int savesetIdCol = 9;
	public static final int blocksCol = 10;
	public static final int dataSizeCol = 11;
	public static final int storedSizeCol = 12;
	public static final int totalSizeCol = 13;
	public static final int dedupCompressionCol = 14;
	public static final int throughputCol = 15;
	public static final int compressCol = 16;
	public static final int fdiTypCol = 17;
	public static final int fdiTypeSetCol = 18;
	public static final int clientCol = 19;
	public static final int mediaPoolCol = 20;
	public static final int labelCol = 21;
	public static final int savesetPoolCol = 22;
	public static final int eolCol = 23;
	public static final int savesetEolCol = 24;
	public static final int sesamDateCol = 25;
	public static final int ssddFlagCol = 26;
	public static final int msgCol = 27;
	public static final int sessionIdCol= 28;
	public static final int serverNameCol = 29;
	public static final int cntCol = 30;
	public static final int savesetCntCol = 31;
	public static final int savesetoriginalCol = 32;
	public static final int startMediaCol = 33;
	public static final int userCommentCol = 34;
	public static final int driveNumCol = 35;
	public static final int verifyStatCol = 36;
	public static final int verifyDateCol = 37;
	public static final int backupTypeCol = 38;
	public static final int sourceCol = 39;
	public static final int excludeCol = 40;
	/**
	 * Declared out of textual order, but its value fills index 4, between savesetStateCol (3) and
	 * lastFullCol (5).
	 */
	public static final int lastSuccessfulRunCol = 4;
	public static final int processedCol = 41;
	public static final int notProcessedCol = 42;
	public static final int excludedCol = 43;
	public static final int lockedCol = 44;
	public static final int externFlagCol = 45;
	public static final int basedOnFullCol = 46;
	public static final int basedOnCol = 47;
	public static final int dataMoverCol = 48;
	public static final int sbcStartCol = 49;
	public static final int durationCol = 50;
	public static final int overallDurationCol = 51;
	/**
	 * Highest index, so the constants cover 53 positions.
	 */
	public static final int savesetSplitCol = 52;
}
