/*
 * Adds no members of its own to the datastores service contract.
 */
package de.dorrora.sesam.restapi.v2.datastores;

public interface DatastoresServiceServer extends DatastoresService {

}
