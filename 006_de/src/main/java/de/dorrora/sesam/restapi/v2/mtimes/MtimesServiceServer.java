/*
 * Server-side extension of MtimesService that adds no members of its own.
 */
package de.dorrora.sesam.restapi.v2.mtimes;

public interface MtimesServiceServer extends MtimesService {

}
