/*
 * Column indices that CalendarsTableModel uses to pick each calendar column's value type.
 */
package de.dorrora.sesam.gui.client.calendars;

public class CalendarsConstants {
    public final static int uuidCol = 0;
    public final static int nameCol = 1;
    public final static int summaryCol = 2;
    public final static int dateCreatedCol = 3;
    public final static int activeFlagCol = 4;
    public final static int userCommentCol = 5;
}
