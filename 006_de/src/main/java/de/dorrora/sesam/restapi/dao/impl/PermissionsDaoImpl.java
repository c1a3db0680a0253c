/*
 * Looks up permissions for a role through a mapper query and for a group by combining the
 * permissions of each of the group's roles. The roles come from RolesDao, and an entity cache
 * named "ui_permissions" is registered.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Permissions;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.restapi.dao.GenericLongDao;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.PermissionsDaoServer;
import de.dorrora.sesam.restapi.dao.RolesDao;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.PermissionsMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service("permissionsDao")
public class PermissionsDaoImpl extends GenericLongDao<Permissions, PermissionsMapper> implements PermissionsDaoServer {

    static {
        CacheFactory.add(Permissions.class, new EntityCache(PermissionsDaoServer.class, "ui_permissions"));
    }

    public PermissionsDaoImpl() {
        super();
        setBypassAclAllThreads(true);
    }

    @Override
    public List<Permissions> getByRole(Roles role) {
        assert role != null;

        return getMapper().getByRole(role.getId());
    }

    @Override
    public List<Permissions> getPermissionsByGroup(Groups group) throws ServiceException {
        assert group != null;
        List<Permissions> result = new ArrayList<>();
        for (Roles role : getDaos().getService(RolesDao.class).getByGroup(group)) {
            result.addAll(getByRole(role));
        }
        return result;
    }
}
