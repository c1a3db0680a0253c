package de.dorrora.sesam.restapi.v2.alerts;

/**
 * Server-side marker interface for the AlertsService. This interface is used to
 * indicate that the implementation is intended for server-side use.
 */
public interface AlertsServiceServer extends AlertsService {

}
