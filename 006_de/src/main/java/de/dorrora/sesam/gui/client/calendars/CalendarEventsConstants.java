/*
 * Fixed indexes 0 to 6 for the seven calendar event columns, which the table model and row classes
 * both switch on.
 */
package de.dorrora.sesam.gui.client.calendars;

public class CalendarEventsConstants {
    public static final int calendarUuidCol = 0;
    public static final int summaryCol = 1;
    public static final int dateStartCol = 2;
    public static final int dateEndCol = 3;
    public static final int activeFlagCol = 4;
    public static final int userCommentCol = 5;
    public static final int uuidCol = 6;

}
