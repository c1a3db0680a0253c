/*
 * Generic service contract that parses a string id into PK, fetches one or all entities, creates
 * one, and reports the entity class.
 */
package de.dorrora.sesam.restapi.v2;

import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface CRUDServiceV2<E, PK> {

	public PK pkFromString(String id) throws ServiceException;

	public E get(PK id) throws ServiceException;

	public List<E> getAll() throws ServiceException;

	public E create(E entity) throws ServiceException;

	public Class<E> getEntityClass();
}
