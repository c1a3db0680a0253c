/*
 * Generic create, read, update and delete contract for V2 services over entities keyed by PK.
 */
package de.dorrora.sesam.restapi.v2.base;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface ICRUDServiceV2<E extends IEntity<PK>, PK> extends IServiceV2 {

	/**
	 * Turns a string into the key type used by get and delete.
	 */
	public PK pkFromString(String value) throws ServiceException;

	public E get(PK id) throws ServiceException;

	public List<E> getAll() throws ServiceException;

	public E create(E entity) throws ServiceException;

	public E update(E entity) throws ServiceException;

	public PK delete(PK pk) throws ServiceException;

	public Class<E> getEntityClass();

}
