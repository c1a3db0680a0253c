package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

/**
 * Base contract for every DAO. T must declare its key type through IEntity<PK>, so entity and key
 * type always match.
 */
public interface IGenericDao<T extends IEntity<PK>, PK> {

	String getName();

	/**
	 * Converts a textual key into PK so keys given as strings can be resolved.
	 */
	PK pkFromString(String pkPart) throws ServiceException;

	List<T> getAll() throws ServiceException;

	List<T> filter(AbstractFilter filter) throws ServiceException;

	T get(PK id) throws ServiceException;

	T update(T item) throws ServiceException;

	T create(T item) throws ServiceException;

	/**
	 * Deletes the object for the given id.
	 *
	 * @param id The identifier of the entity to be deleted.
	 * @return The identifier of the deleted entity.
	 * @throws ServiceException Thrown when the deleting failed.
	 */
	PK remove(PK id) throws ServiceException;

	/**
	 * Runtime class tokens, needed because generic type arguments are erased at runtime.
	 */
	Class<PK> getKeyClass();

	Class<T> getEntityClass();

	ContextLogger logger();
}
