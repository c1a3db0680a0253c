/*
 * Generic contract for services that return the list of entities matching a filter whose type is
 * bound to AbstractFilter.
 */
package de.dorrora.sesam.restapi.core.interfaces;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

/**
 * E is tied to its key type PK through IEntity, so an implementation fixes entity, key and filter
 * types together, as ClientsService does with Clients, Long and ClientsFilter.
 */
public interface ISearchableRestService<E extends IEntity<PK>, PK, F extends AbstractFilter>{

    /**
     *
     * @param filter filter specific to the entity
     */
    List<E> find(F filter) throws ServiceException;
}
