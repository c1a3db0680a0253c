/*
 * Contract for a DAO keyed by PK: turning a string into a key, reading all, by key or by filter,
 * persisting, and reporting its key class, entity class and logger.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.restapi.dao.filter.BaseFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface GenericSimpleDao<T, PK> {

    PK pkFromString(String s) throws ServiceException;
    List<T> getAll() throws ServiceException;

    List<T> filter(BaseFilter filter) throws ServiceException;
    T persist(T instance) throws ServiceException;

    T get(PK id) throws ServiceException;

    Class<PK> getKeyClass();
    Class<T> getEntityClass();

    ContextLogger logger();
}
