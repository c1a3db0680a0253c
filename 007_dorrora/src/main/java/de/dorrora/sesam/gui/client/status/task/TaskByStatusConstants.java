/*
 * Names the table's column indices as a chain, each constant being the previous one plus one, from
 * taskCol at 0 to last_successful_run at 25. The order matches the headers built in
 * TaskByStatusColumns.getColumnNames. Inserting a constant therefore shifts every later index by
 * one.
 */
package de.dorrora.sesam.gui.client.status.task;

public class TaskByStatusConstants {

    public static final int taskCol = 0;
    public static final int stateArtCol = taskCol + 1;
    public static final int stateCol = stateArtCol + 1;
    public static final int lastFullCol = stateCol + 1;
    public static final int startTimCol = lastFullCol + 1;
    public static final int stopTimCol = startTimCol + 1;
    /**
     * Following the chain: blocksCol is 6, dataSizeCol 7, throughputCol 8, clientCol 10 and
     * driveNumCol 20.
     */
    public static final int blocksCol = stopTimCol + 1;
    public static final int dataSizeCol = blocksCol + 1;
    public static final int throughputCol = dataSizeCol + 1;
    public static final int fdiTypCol = throughputCol + 1;
    public static final int clientCol = fdiTypCol + 1;
    public static final int mediaPoolCol = clientCol + 1;
    public static final int sesamDateCol = mediaPoolCol + 1;
    public static final int msgCol = sesamDateCol + 1;
    public static final int sessionIdCol = msgCol + 1;
    public static final int serverNameCol = sessionIdCol + 1;
    public static final int cntCol = serverNameCol + 1;
    public static final int savesetCol = cntCol + 1;
    public static final int savesetoriginalCol = savesetCol + 1;
    public static final int userCommentCol = savesetoriginalCol + 1;
    public static final int driveNumCol = userCommentCol + 1;
    public static final int verifyStat = driveNumCol + 1;
    public static final int verifyDate = verifyStat + 1;
    public static final int backupType = verifyDate + 1;
    public static final int source = backupType + 1;
    public static final int last_successful_run = source + 1;

}
