/*
 * Server-side extension of the logs contract; it adds no methods.
 */
package de.dorrora.sesam.restapi.v2.logs;

public interface LogsServiceServer extends LogsService {

}
