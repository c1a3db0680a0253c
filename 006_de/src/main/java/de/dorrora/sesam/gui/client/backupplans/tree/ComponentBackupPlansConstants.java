/*
 * Model column indices 0 to 10 for the eleven columns, which must stay in step with the header
 * order in ComponentBackupPlansColumns.
 */
package de.dorrora.sesam.gui.client.backupplans.tree;

/**
 * Konstantensammlung SEP Component Backupläufe Baumansicht
 *
 */
public interface ComponentBackupPlansConstants {
    int nameCol = 0;
    int serverCol = 1;
    int scheduleCol = 2;
    int priorityCol = 3;
    int mediaPoolCol = 4;
    int driveCol = 5;
    int ifaceCol = 6;
    int dataMoverCol = 7;
    int followUpCol = 8;
    int migrationTaskCol = 9;
    int nextExecCol = 10;
}
