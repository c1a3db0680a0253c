/*
 * Column indices of the restart task table; RestartTaskCommandBar uses them to read and write rows
 * by position. restartTaskCol is 0 to match where RestartTasksColumns inserts the restart column.
 */
package de.dorrora.sesam.gui.client.status.task;

public class RestartTasksConstants {
    /**
     * Check box column; rows holding TRUE are queued for restart.
     */
    public static final int restartTaskCol = 0;

    public static final int taskCol = 1;

    /**
     * The state icon and state text columns are both set when a row is queued.
     */
    public static final int stateArtCol = 2;

    public static final int stateCol = 3;

    public static final int lastFullCol = 4;

    public static final int startTimCol = 5;

    public static final int stopTimCol = 6;

    public static final int blocksCol = 7;

    public static final int dataSizeCol = 8;

    public static final int throughputCol = 9;

    /**
     * Read as the task type for the term type and the group flag.
     */
    public static final int fdiTypCol = 10;

    public static final int clientCol = 11;

    public static final int mediaPoolCol = 12;

    public static final int sesamDateCol = 13;

    public static final int msgCol = 14;

    public static final int sessionIdCol = 15;

    public static final int serverNameCol = 16;

    public static final int cntCol = 17;

    /**
     * Read as the saveset used to look up the result to restart.
     */
    public static final int savesetCol = 18;

    public static final int savesetoriginalCol = 19;

    public static final int userCommentCol = 20;

    public static final int driveNumCol = 21;

    public static final int verifyStat = 22;

    public static final int verifyDate = 23;

    public static final int backupType = 24;

    public static final int source = 25;

    public static final int last_successful_run = 26;
}
