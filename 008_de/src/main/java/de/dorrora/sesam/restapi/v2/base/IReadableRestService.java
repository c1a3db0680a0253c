/*
 * Read contract: parse a string id into the key type, fetch one entity by key or all of them, and
 * report the entity class.
 */
package de.dorrora.sesam.restapi.v2.base;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface IReadableRestService<E extends IEntity<PK>, PK> extends IRestService {

    /**
     * Turns a text id into PK so that callers holding only a string can then call get.
     */
    PK pkFromString(String id) throws ServiceException;

    E get(PK pk) throws ServiceException;

    List<E> getAll() throws ServiceException;

    Class<E> getEntityClass();
}
