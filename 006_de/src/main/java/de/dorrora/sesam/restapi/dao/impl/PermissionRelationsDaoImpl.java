/*
 * Manages the links between roles and permissions, with an entity cache named
 * "ui_role_permission_relations". Removal by role or by permission is handed to mapper calls. The
 * two lookups instead scan the full result of getAll in memory and keep the matching rows.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.PermissionRelations;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.GenericLongDao;
import de.dorrora.sesam.restapi.dao.PermissionRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.PermissionRelationsMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service("permissionRelationsDao")
public class PermissionRelationsDaoImpl extends GenericLongDao<PermissionRelations, PermissionRelationsMapper>
        implements PermissionRelationsDaoServer {

    static {
        CacheFactory.add(PermissionRelations.class, new EntityCache(PermissionRelationsDaoServer.class, "ui_role_permission_relations"));
    }

    public PermissionRelationsDaoImpl() {
        super();
        setBypassAclAllThreads(true);
    }

    @Override
    public void removeByRole(Long id) {
        getMapper().removePermissionRelations(id);

    }

    @Override
    public void removeByPermission(Long id) {
        getMapper().removePermissionRelationsByPermissionId(id);
    }

    @Override
    public List<PermissionRelations> getByRole(Long id) throws ServiceException {
        assert id != null;

        List<PermissionRelations> result = new ArrayList<PermissionRelations>();
        for (PermissionRelations candidate : getAll()) {
            if (id.equals(candidate.getRoleId())) {
                result.add(candidate);
            }
        }

        return result;
    }

    @Override
    public List<PermissionRelations> getByPermission(Long id) throws ServiceException {
        assert id != null;

        List<PermissionRelations> result = new ArrayList<PermissionRelations>();
        for (PermissionRelations candidate : getAll()) {
            if (id.equals(candidate.getPermissionId())) {
                result.add(candidate);
            }
        }

        return result;
    }
}
