/*
 * Holds the fixed column indexes of the task status table, numbered 0 to 51 in the order of the
 * TaskByStatusColumns headers. It also holds the index arrays that the cell editor listener and
 * the EOL update use to find saveset ids and media pools. Each index is defined as the previous
 * one plus one, so inserting a column shifts every later index. Any such change must be matched in
 * the header list.
 */
package de.dorrora.sesam.gui.client.status.task;

public class TaskByStatusConstants {

	/*
	 * There can be two MediaPoolColumns - one for savesets (mediaPoolColumns[0])
	 * and another for databackups (mediaPoolColumns[1])
	 */
	public static final int[] mediaPoolColumns = new int[] { 21, 19 };
	/**
	 * Saveset id (8) is tried before backup id (7). The qualified forward references resolve
	 * because both fields are compile-time constants.
	 */
	public static final int[] savesetColumns = new int[] { TaskByStatusConstants.savesetIdCol, TaskByStatusConstants.backupIdCol };
	/**
	 * Only the backup pool column (19), the second entry of mediaPoolColumns, whose first entry is
	 * the saveset pool (21).
	 */
	public static final int[] backupMediaPoolColumns = new int[] { 19 };
	public static final int[] backupColumns = new int[] { TaskByStatusConstants.backupIdCol };

	/**
	 * Example of the chain: backupIdCol = 7, eolCol = 22, userCommentCol = 33, lockedCol = 43.
	 */
	public static final int taskCol = 0;
	public static final int stateCol = taskCol + 1;
	public static final int savesetStateCol = stateCol + 1;
	public static final int lastSuccessfulRunCol = savesetStateCol + 1;
	public static final int lastFullCol = lastSuccessfulRunCol + 1;
	public static final int startTimCol = lastFullCol + 1;
	public static final int stopTimCol = startTimCol + 1;
	public static final int backupIdCol = stopTimCol + 1;
	public static final int savesetIdCol = backupIdCol + 1;
	public static final int blocksCol = savesetIdCol + 1;
	public static final int dataSizeCol = blocksCol + 1;
	public static final int storedSizeCol = dataSizeCol + 1;
	public static final int totalSizeCol = storedSizeCol + 1;
	public static final int dedupCompressionCol = totalSizeCol + 1;
	public static final int throughputCol = dedupCompressionCol + 1;
	public static final int compressCol = throughputCol + 1;
	public static final int fdiTypCol = compressCol + 1;
	public static final int fdiTypeSetCol = fdiTypCol + 1;
	public static final int clientCol = fdiTypeSetCol + 1;
	public static final int mediaPoolCol = clientCol + 1;
	public static final int labelCol = mediaPoolCol + 1;
	public static final int savesetPoolCol = labelCol + 1;
	public static final int eolCol = savesetPoolCol + 1;
	public static final int savesetEolCol = eolCol + 1;
	public static final int sesamDateCol = savesetEolCol + 1;
	public static final int ssddFlagCol = sesamDateCol + 1;
	public static final int msgCol = ssddFlagCol + 1;
	public static final int sessionIdCol = msgCol + 1;
	public static final int serverNameCol = sessionIdCol + 1;
	public static final int cntCol = serverNameCol + 1;
	public static final int savesetCntCol = cntCol + 1;
	public static final int savesetoriginalCol = savesetCntCol + 1;
	public static final int startMediaCol = savesetoriginalCol + 1;
	public static final int userCommentCol = startMediaCol + 1;
	public static final int driveNumCol = userCommentCol + 1;
	public static final int verifyStatCol = driveNumCol + 1;
	public static final int verifyDateCol = verifyStatCol + 1;
	public static final int backupTypeCol = verifyDateCol + 1;
	public static final int sourceCol = backupTypeCol + 1;
	public static final int excludeCol = sourceCol + 1;
	public static final int processedCol = excludeCol + 1;
	public static final int notProcessedCol = processedCol + 1;
	public static final int excludedCol = notProcessedCol + 1;
	public static final int lockedCol = excludedCol + 1;
	public static final int externFlagCol = lockedCol + 1;
	public static final int basedOnFullCol = externFlagCol + 1;
	public static final int basedOnCol = basedOnFullCol + 1;
	public static final int dataMoverCol = basedOnCol + 1;
	public static final int sbcStartCol = dataMoverCol + 1;
	public static final int durationCol = sbcStartCol + 1;
	public static final int overallDurationCol = durationCol + 1;
	public static final int savesetSplitCol = overallDurationCol + 1;
}
