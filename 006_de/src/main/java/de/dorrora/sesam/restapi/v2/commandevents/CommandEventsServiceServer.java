/*
 * Server-side contract for command events that adds no members of its own.
 */
package de.dorrora.sesam.restapi.v2.commandevents;

public interface CommandEventsServiceServer extends CommandEventsService {

}
