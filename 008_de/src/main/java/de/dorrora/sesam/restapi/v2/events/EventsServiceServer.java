/*
 * Server-side view of the events service, adding nothing to EventsService.
 */
package de.dorrora.sesam.restapi.v2.events;

public interface EventsServiceServer extends EventsService {}
