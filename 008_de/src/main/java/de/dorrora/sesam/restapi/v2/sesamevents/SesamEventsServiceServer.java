/*
 * Server-side interface that adds nothing to the sesam events service contract.
 */
package de.dorrora.sesam.restapi.v2.sesamevents;

public interface SesamEventsServiceServer extends SesamEventsService {
}
