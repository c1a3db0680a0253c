/*
 * Extends MonitoringService and declares no members of its own.
 */
package de.dorrora.sesam.restapi.v2.monitoring;

public interface MonitoringServiceServer extends MonitoringService {

}
