/*
 * Server-side data access for role relations with Long keys, adding bulk removal and lookup by
 * either side of the relation, group id or role id. It also joins the ACL, cache and generic Long
 * DAO interfaces.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.RoleRelations;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface RoleRelationsDaoServer extends RoleRelationsDao, IAclEnabledDao, IServerDao<RoleRelations, Long>,
        ICachableServerDao<RoleRelations>, IGenericLongDao {
    @Override
    RoleRelations persist(RoleRelations roleRel) throws ServiceException;

    /**
     * Removes every relation for the given group id in one call, and declares no exception, unlike
     * the lookups below.
     */
    void removeByGroup(Long groupId);

    void removeByRole(Long roleId);

    List<RoleRelations> getByRole(Long roleId) throws ServiceException;

    List<RoleRelations> getByGroup(Long groupId) throws ServiceException;
}
