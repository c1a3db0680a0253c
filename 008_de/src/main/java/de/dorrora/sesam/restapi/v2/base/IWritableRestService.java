/*
 * Adds create, update, persist and delete to the read contract, so one service covers full
 * handling of an entity type.
 */
package de.dorrora.sesam.restapi.v2.base;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;

public interface IWritableRestService<E extends IEntity<PK>, PK> extends IReadableRestService<E, PK> {

    E create(E entity) throws ServiceException;

    E update(E entity) throws ServiceException;

    E persist(E entity) throws ServiceException;

    /**
     * delete returns a key rather than the entity; ClientsService declares it as returning the
     * Long id.
     */
    PK delete(PK pk) throws ServiceException;
}
