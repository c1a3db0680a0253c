/*
 * Server-side user-to-group relations keyed by UserGroupRelationsKey. They can be looked up,
 * inserted and removed by either user id or group id, and one user id can be swapped for another
 * across all relations.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.UserGroupRelations;
import de.dorrora.sesam.model.UserGroupRelationsKey;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

/**
 * Extends only the server and cache DAO interfaces, with no ACL or shared relations contract.
 */
public interface UserGroupRelationsDaoServer extends IServerDao<UserGroupRelations, UserGroupRelationsKey>, ICachableServerDao<UserGroupRelations> {

    List<UserGroupRelations> getByUserId(Long userId) throws ServiceException;

    List<UserGroupRelations> getByGroupId(Long groupId) throws ServiceException;

    /**
     * Inserts by the two raw ids rather than an entity and returns an int.
     */
    int insert(Long userId, Long groupId);

    int updateByUserId(Long oldId, Long newId);

    /**
     * Remove all user-group relations for a given group.
     * 
     * @param groupId
     */
    void removeByGroup(Long groupId);

    void removeByUser(Long userId);

}
