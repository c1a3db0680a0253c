/*
 * Declares a subtype of CalendarsService that adds no methods of its own.
 */
package de.dorrora.sesam.restapi.v2.calendars;

public interface CalendarsServiceServer extends CalendarsService {

}
