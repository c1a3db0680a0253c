/*
 * Data access for the links between user groups and roles, backed by an entity cache registered
 * for the ui_group_role_relations table. Bulk deletes by group or role go straight to the mapper.
 * Lookups by role or group scan the full list from getAll in memory.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.RoleRelations;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.GenericLongDao;
import de.dorrora.sesam.restapi.dao.RoleRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.RoleRelationsMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service("roleRelationsDao")
public class RoleRelationsDaoImpl extends GenericLongDao<RoleRelations, RoleRelationsMapper> implements RoleRelationsDaoServer {

    static {
        // Runs once at class load, so the cache factory knows this entity's DAO and table before
        // any instance is created.
        CacheFactory.add(RoleRelations.class, new EntityCache(RoleRelationsDaoServer.class, "ui_group_role_relations"));
    }

    public RoleRelationsDaoImpl() {
        // ACL checks are bypassed for this DAO on every thread.
        setBypassAclAllThreads(true);
    }

    @Override
    public void removeByGroup(Long id) {
        getMapper().removeRoleRelations(id);
    }

    @Override
    public void removeByRole(Long id) {
        getMapper().removeRoleRelationsByRoleId(id);
    }

    @Override
    public List<RoleRelations> getByRole(Long id) throws ServiceException {
        assert id != null;
        List<RoleRelations> result = new ArrayList<>();
        for (RoleRelations candidate : this.getAll()) {
            if (id.equals(candidate.getRoleId())) {
                result.add(candidate);
            }
        }
        return result;
    }

    @Override
    public List<RoleRelations> getByGroup(Long id) throws ServiceException {
        assert id != null;
        List<RoleRelations> result = new ArrayList<>();
        for (RoleRelations candidate : this.getAll()) {
            if (id.equals(candidate.getGroupId())) {
                result.add(candidate);
            }
        }
        return result;
    }

}
