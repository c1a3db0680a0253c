/*
 * Server-side interface that adds nothing to the scheduling service contract.
 */
package de.dorrora.sesam.restapi.v2.scheduling;

public interface SchedulingServiceServer extends SchedulingService {
}
