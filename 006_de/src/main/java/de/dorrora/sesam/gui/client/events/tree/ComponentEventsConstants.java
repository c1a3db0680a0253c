/*
 * Column indices of the events table; each value is the position of the matching header in
 * ComponentEventsColumns, and the base component uses these indices for column order and for the
 * hidden and invisible sets.
 */
package de.dorrora.sesam.gui.client.events.tree;

public interface ComponentEventsConstants {

    int nameCol = 0;

    int serverCol = 1;

    int typeCol = 2;

    int idCol = 3;

    int objectCol = 4;

    int subTaskCol = 5;

    int grpFlagCol = 6;

    int execCol = 7;

    int scheduleCol = 8;

    int priorityCol = 9;

    int mediaPoolCol = 10;

    int retentionTimeCol = 11;

    int driveCol = 12;

    int suppressCol = 13;

    int ifaceCol = 14;

    int dataMoverCol = 15;

    int followUpCol = 16;

    int migrationTaskCol = 17;

    int failoverBackupEvent = 18;

    int nextExecCol = 19;
}
