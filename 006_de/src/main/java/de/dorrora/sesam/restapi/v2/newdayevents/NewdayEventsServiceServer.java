/*
 * Server-side extension of NewdayEventsService that declares no additional methods.
 */
package de.dorrora.sesam.restapi.v2.newdayevents;

public interface NewdayEventsServiceServer extends NewdayEventsService {
}
