/*
 * Server-side media pool DAO keyed by String, with ACL checks and mtime caching. It adds a name
 * lookup, an internal list of pools, the datastore of a pool and a persist redeclared without REST
 * annotation.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface MediaPoolsDaoServer extends MediaPoolsDao, IAclEnabledDao, IServerDao<MediaPools, String>, ICachableServerDao<MediaPools> {

    MediaPools getByName(MediaPools mediaPool, String name) throws ServiceException;

    List<MediaPools> getAllInternal() throws ServiceException;

    String getDataStoreOfPool(MediaPools pool) throws ServiceException;

    @Override
    MediaPools persist(MediaPools pool) throws ServiceException;

    /**
     * Takes a pool and a task together, with a boxed Boolean isSdd as a further input, and answers
     * with a Boolean.
     */
    Boolean isSsddPossible(MediaPools pool, Tasks task, Boolean isSdd) throws ServiceException;
}
