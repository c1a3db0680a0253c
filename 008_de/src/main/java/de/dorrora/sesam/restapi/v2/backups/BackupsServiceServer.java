/*
 * Server-side counterpart of BackupsService that declares no methods of its own.
 */
package de.dorrora.sesam.restapi.v2.backups;

public interface BackupsServiceServer extends BackupsService {

}
