/*
 * Server-side variant of PersistenceService that adds no members of its own.
 */
package de.dorrora.sesam.restapi.v2.persistence;

public interface PersistenceServiceServer extends PersistenceService {

}
