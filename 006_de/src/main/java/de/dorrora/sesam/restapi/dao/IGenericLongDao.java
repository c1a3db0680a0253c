package de.dorrora.sesam.restapi.dao;

/**
 * DAOs of entities keyed by a Long id, which hand out the next free id.
 */
public interface IGenericLongDao {

	Long getNextId();

}
