package de.dorrora.sesam.restapi.util;

import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.restapi.dao.IGenericDao;
import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

/**
 * T is the entity, PK its primary key type, and C the criteria type that an Example must carry for
 * the by-example queries below.
 */
public interface IServerDao<T extends IEntity<PK>, PK, C extends Criteria> extends ContextLoggable, IGenericDao<T, PK> {

    /**
     * Delete the entity and save it in the delete log.
     *
     * @param entity
     *            Persistent instance to delete.
     * @return Primary key of the deleted entity.
     * @throws ServiceException
     *             Exception.
     */
    PK remove(T entity) throws ServiceException;

    /**
     * Retrieve an instance that was previously persisted to the database using the
     * specified identifier.
     *
     * @param id
     *            The identifier of the persistent instance.
     * @return The persistent instance or <b>null</b> if none found.
     */
    T retrieve(PK id);

    /**
     * These three queries take an Example built on this DAO's criteria type C.
     */
    int countByExample(Example<C> example);
    int deleteByExample(Example<C> example);
    List<T> getByExample(Example<C> example);
}
