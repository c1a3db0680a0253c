/*
 * Data access for roles and for the role-group and role-permission link rows that belong to them.
 * Lookups by name scan the full role list. persistRole and assignToGroup rewrite link rows through
 * the relation DAOs, taking each DAO's next id once and counting up locally. Removing a role
 * deletes its links first. getDetails assembles a DTO holding the role together with its groups
 * and permissions.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.PermissionRelations;
import de.dorrora.sesam.model.Permissions;
import de.dorrora.sesam.model.RoleRelations;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.dto.RolesDto;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.GenericLongDao;
import de.dorrora.sesam.restapi.dao.GroupsDaoServer;
import de.dorrora.sesam.restapi.dao.PermissionRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.PermissionsDaoServer;
import de.dorrora.sesam.restapi.dao.RoleRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.RolesDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.RolesMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rolesDao")
public class RolesDaoImpl extends GenericLongDao<Roles, RolesMapper> implements RolesDaoServer {

    static {
        // Runs once at class load, tying the Roles entity to its DAO and the ui_roles table in the
        // cache factory.
        CacheFactory.add(Roles.class, new EntityCache(RolesDaoServer.class, "ui_roles"));
    }

    public RolesDaoImpl() {
        this.setBypassAclAllThreads(true);
    }

    @Override
    public Roles getByName(String name) throws ServiceException {
        if (name == null) {
            return null;
        }
        for (Roles candidate : this.getAll()) {
            if (name.equals(candidate.getName())) {
                return candidate;
            }
        }
        return null;
    }

    @Override
    public Roles getByNameOrId(String nameOrId) throws ServiceException {
        Roles result = null;
        if (StringUtils.isNumeric(nameOrId)) {
            result = this.get(Long.parseLong(nameOrId));
        } else {
            result = getByName(nameOrId);
        }
        if (result == null) {
            throw new ObjectNotFoundException(Roles.class.getSimpleName(), nameOrId);
        }
        return result;
    }

    @Override
    @Transactional
    public RolesDto persistRole(RolesDto role) throws ServiceException {
        this.persist((Roles) (IEntity) role);
        // All old links are deleted before any new one is created, so no stale role-permission or
        // role-group pair survives.
        if (role.getPermissions() != null) {
            getDaos().getService(PermissionRelationsDaoServer.class).removeByRole(role.getId());
        }
        if (role.getGroups() != null) {
            getDaos().getService(RoleRelationsDaoServer.class).removeByRole(role.getId());
        }
        if (role.getPermissions() != null) {
            // The next id is fetched once and then incremented locally, so links made in this call
            // get consecutive ids, e.g. 10, 11 and 12 for three permissions.
            AtomicLong maxId = new AtomicLong();
            Long nextId = getDaos().getService(PermissionRelationsDaoServer.class).getNextId();
            assert nextId != null;
            maxId.set(nextId);
            for (Permissions p : role.getPermissions()) {
                PermissionRelations relation = new PermissionRelations();
                relation.setId(maxId.getAndIncrement());
                relation.setRoleId(role.getId());
                relation.setPermissionId(p.getId());
                getDaos().getService(PermissionRelationsDaoServer.class).create(relation);
            }
        }
        if (role.getGroups() != null) {
            AtomicLong maxId = new AtomicLong();
            Long nextId = getDaos().getService(RoleRelationsDaoServer.class).getNextId();
            assert nextId != null;
            maxId.set(nextId);
            for (Groups g : role.getGroups()) {
                RoleRelations relation = new RoleRelations();
                relation.setId(maxId.getAndIncrement());
                relation.setRoleId(role.getId());
                relation.setGroupId(g.getId());
                getDaos().getService(RoleRelationsDaoServer.class).create(relation);
            }
        }
        return role;
    }

    @Override
    public RolesDto getDetails(Long id) throws ServiceException {
        // The role must exist, because its fields are read without a null check. Groups and
        // permissions are then loaded through their own DAOs.
        Roles role = get(id);
        RolesDto dto = new RolesDto();
        dto.setId(role.getId());
        dto.setName(role.getName());
        dto.setEnabled(role.getEnabled());
        dto.setUsercomment(role.getUsercomment());
        List<Groups> groups = getDaos().getService(GroupsDaoServer.class).getByRole(id);
        dto.setGroups(groups);
        List<Permissions> permissions = getDaos().getService(PermissionsDaoServer.class).getByRole(dto);
        dto.setPermissions(permissions);
        return dto;
    }

    @Override
    public List<Roles> getByGroup(Groups g) throws ServiceException {
        assert g != null;
        Long id = g.getId();
        assert id != null;
        final List<Roles> list = new ArrayList<>();
        List<RoleRelations> relations = getDaos().getService(RoleRelationsDaoServer.class).getAll();
        for (RoleRelations relation : relations) {
            if (id.equals(relation.getGroupId())) {
                Roles r = this.get(relation.getRoleId());
                if (r != null) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    @Override
    public Map<Long, Set<Long>> getAllMappedPermissions() throws ServiceException {
        Map<Long, Set<Long>> result = new HashMap<>();
        for (PermissionRelations rel : getDaos().getService(PermissionRelationsDaoServer.class).getAll()) {
            Set<Long> list = result.get(rel.getRoleId());
            if (list == null) {
                list = new HashSet<>();
                result.put(rel.getRoleId(), list);
            }
            list.add(rel.getPermissionId());
        }
        return result;
    }

    @Override
    public Long remove(Long id) throws ServiceException {
        // Link rows are removed first, so no relation is left pointing at a deleted role.
        assert id != null;
        getDaos().getService(RoleRelationsDaoServer.class).removeByRole(id);
        getDaos().getService(PermissionRelationsDaoServer.class).removeByRole(id);
        return super.remove(id);
    }

    @Override
    public List<Roles> assignToGroup(Long id, Roles[] roles) throws ServiceException {
        if (id == null) {
            return null;
        }
        List<RoleRelations> relations = getDaos().getService(RoleRelationsDaoServer.class).getByGroup(id);
        List<Long> toDelete = new ArrayList<>();
        List<Roles> toAssign = new ArrayList<>();
        for (Roles r : roles) {
            if (r != null && r.getId() != null) {
                toAssign.add(r);
            }
        }
        for (RoleRelations rel : relations) {
            boolean found = false;
            for (Roles r : toAssign) {
                if (rel.getRoleId().equals(r.getId())) {
                    found = true;
                    // A matched role is dropped from toAssign so it is not linked again; the break
                    // leaves the loop right after that removal.
                    toAssign.remove(r);
                    break;
                }
            }
            if (!found) {
                toDelete.add(rel.getId());
            }
        }
        for (Long delId : toDelete) {
            getDaos().getService(RoleRelationsDaoServer.class).remove(delId);
        }
        AtomicLong insertId = new AtomicLong();
        Long nextId = getDaos().getService(RoleRelationsDaoServer.class).getNextId();
        assert nextId != null;
        insertId.set(nextId);
        for (Roles r : toAssign) {
            RoleRelations relation = new RoleRelations();
            relation.setId(insertId.getAndIncrement());
            relation.setRoleId(r.getId());
            relation.setGroupId(id);
            getDaos().getService(RoleRelationsDaoServer.class).create(relation);
        }
        Groups g = new Groups();
        g.setId(id);
        // Reads the relations again, so the returned roles reflect what was stored.
        return getByGroup(g);
    }
}
