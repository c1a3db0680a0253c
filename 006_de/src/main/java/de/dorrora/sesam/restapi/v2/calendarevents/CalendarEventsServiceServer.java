/*
 * Server-side interface inheriting the calendar events contract unchanged.
 */
package de.dorrora.sesam.restapi.v2.calendarevents;

public interface CalendarEventsServiceServer extends CalendarEventsService {

}
