/*
 * Group operations for the REST layer, each delegating to DAO services looked up through
 * getDaos(). A group links to roles through RoleRelations rows and to users through user-group
 * relation rows. create resolves roles first, then writes the group, its role links and finally
 * its members. update accepts roles only if they match the stored ones, then replaces membership
 * before saving the group. deleteByNameOrId resolves a numeric id or a name to one group and
 * refuses the ids guarded below.
 */
package de.dorrora.sesam.restapi.v2.groups.impl;

import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.RoleRelations;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.model.UserGroupRelationsKey;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.GroupsFilter;
import de.dorrora.sesam.restapi.dao.GroupsDaoServer;
import de.dorrora.sesam.restapi.dao.RoleRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.RolesDaoServer;
import de.dorrora.sesam.restapi.dao.UserGroupRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.UsersDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.groups.GroupsServiceServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
public class GroupsServiceImpl extends AbstractWritableRestServiceImpl<Groups, Long> implements GroupsServiceServer {

    @Override
    public List<Groups> find(GroupsFilter filter) throws ServiceException {
        // A non-blank user name takes priority, and every other filter field is then ignored; an
        // unknown name fails instead of returning an empty list.
        if (StringUtils.isNotBlank(filter.getUserName())) {
            Users user = getDaos().getService(UsersDaoServer.class).getByName(filter.getUserName());
            if (user == null) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH,
                        "A user with the username '" + filter.getUserName() + "' does not exist.");
            }
            return getDaos().getService(GroupsDaoServer.class).getGroupsByUser(user);
        }
        return getDaos().getService(GroupsDaoServer.class).filter(filter);
    }

    @Override
    public Groups create(Groups entity) throws ServiceException {
        // Roles are resolved before the group is written, so a role list with no resolvable entry
        // throws and nothing is persisted.
        List<Roles> roles = verifyRoles(entity.getRolesList());
        Groups newGroup = getDaos().getService(GroupsDaoServer.class).create(entity);
        if (newGroup != null) {
            for (Roles role : roles) {
                RoleRelations relation = new RoleRelations();
                relation.setGroupId(newGroup.getId());
                relation.setRoleId(role.getId());
                getDaos().getService(RoleRelationsDaoServer.class).create(relation);
            }
            // users() needs a stored group id and rejects a missing group, so it runs only after
            // the DAO create has returned one with an id.
            if (newGroup.getId() != null && CollectionUtils.isNotEmpty(entity.getUsersList())) {
                users(newGroup.getId(), entity.getUsersList());
            }
        }
        return newGroup;
    }

    /**
     * Names or ids that match no role are dropped silently; the call fails only when none of them
     * resolve. For example, ["admin", "nosuch"] yields only the admin role, while null, an empty
     * list or ["nosuch"] throws PARAMETER_MISSING.
     */
    private List<Roles> verifyRoles(List<String> roles) throws ServiceException {

        List<Roles> verified = new ArrayList<>();
        if (roles != null) {
            for (String nameOrId : roles) {
                Roles role = getDaos().getService(RolesDaoServer.class).getByNameOrId(nameOrId);
                Optional.ofNullable(role).ifPresent(opRole -> verified.add(opRole));
            }
        }
        if (CollectionUtils.isEmpty(verified)) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "rolesList");
        }
        return verified;
    }

    @Override
    public Groups update(Groups entity) throws ServiceException {
        assert entity != null;
        // Unlike verifyRoles, unresolved entries are added here as null rather than dropped.
        if (entity.getRolesList() != null) {
            List<Roles> newRoles = new ArrayList<>();
            for (String role : entity.getRolesList()) {
                newRoles.add(getDaos().getService(RolesDaoServer.class).getByNameOrId(role));
            }

            // The comparison counts duplicates and ignores order, and any difference throws
            // INVALID_VALUE, so update can resend the current roles but never change them.
            if (entity.getRolesList() != null && !CollectionUtils.isEqualCollection(roles(entity.getId()), newRoles)) {
                throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "rolesList");
            }
        }
        // Membership is replaced before the group row is updated, so a failure in users() leaves
        // the group unchanged.
        if (entity.getUsersList() != null) {
            users(entity.getId(), entity.getUsersList());
        }
        return getDaos().getService(GroupsDaoServer.class).update(entity);
    }

    @Override
    public Long delete(Long pk) throws ServiceException {
        return getDaos().getService(GroupsDaoServer.class).remove(pk);
    }

    @Override
    public Long pkFromString(String id) throws ServiceException {
        return getDaos().getService(GroupsDaoServer.class).pkFromString(id);
    }

    @Override
    public Groups get(Long pk) throws ServiceException {
        return getDaos().getService(GroupsDaoServer.class).get(pk);
    }

    @Override
    public List<Groups> getAll() throws ServiceException {
        return getDaos().getService(GroupsDaoServer.class).getAll();
    }

    @Override
    public Class<Groups> getEntityClass() {
        return Groups.class;
    }

    @Override
    public List<Users> users(Long id, List<String> userIdsOrNames) throws ServiceException {
        assert id != null;
        if (getDaos().getService(GroupsDaoServer.class).get(id) == null) {
            throw new ObjectNotFoundException("Groups", id);
        }
        if (userIdsOrNames != null) {
            getDaos().getService(UserGroupRelationsDaoServer.class).removeByGroup(id);
            // A list holding only the marker string clears the group without inserting anyone. For
            // example, ["ops", " dev "] clears the group, then looks up "ops" and "dev" by name
            // after trimming, and inserts whichever exist.
            if (userIdsOrNames.size() != 1 || !Strings.CS.equals("_noUserExisting!_", userIdsOrNames.get(0))) {
                for (String idOrName : userIdsOrNames) {
                    Users user = getDaos().getService(UsersDaoServer.class).getByName(idOrName.trim());
                    Optional.ofNullable(user).ifPresent(
                            opUser -> getDaos().getService(UserGroupRelationsDaoServer.class).insert(opUser.getId(), id));
                }
            }
        }
        return getDaos().getService(UsersDaoServer.class).getByGroup(id);
    }

    @Override
    public List<Roles> roles(Long id) throws ServiceException {
        assert id != null;
        if (getDaos().getService(GroupsDaoServer.class).get(id) == null) {
            throw new ObjectNotFoundException("Groups", id);
        }
        // A Groups object carrying only the id is enough for the by-group role query.
        Groups group = new Groups();
        group.setId(id);
        return getDaos().getService(RolesDaoServer.class).getByGroup(group);
    }

    @Override
    public Users add(Long groupId, String userIdOrName) throws ServiceException {
        assert groupId != null;
        assert userIdOrName != null;
        if (getDaos().getService(GroupsDaoServer.class).get(groupId) == null) {
            throw new ObjectNotFoundException("Groups", groupId);
        }
        Users user = getDaos().getService(UsersDaoServer.class).getByName(userIdOrName);
        if (user != null) {
            getDaos().getService(UserGroupRelationsDaoServer.class).insert(user.getId(), groupId);
            return user;
        }
        throw new ObjectNotFoundException("Users", userIdOrName);
    }

    @Override
    public String remove(Long id, String idOrName) throws ServiceException {
        assert id != null;
        assert idOrName != null;
        if (getDaos().getService(GroupsDaoServer.class).get(id) == null) {
            throw new ObjectNotFoundException("Groups", id);
        }
        // The relation is removed through its composite key of group id and user id, and the
        // caller's own string is returned.
        Users user = getDaos().getService(UsersDaoServer.class).getByName(idOrName);
        if (user != null) {
            UserGroupRelationsKey key = new UserGroupRelationsKey();
            key.setGroupId(id);
            key.setUserId(user.getId());
            getDaos().getService(UserGroupRelationsDaoServer.class).remove(key);
            return idOrName;
        }
        throw new ObjectNotFoundException("Users", idOrName);

    }

    @Override
    public Long deleteByNameOrId(final String nameOrId) throws ServiceException {
        Long groupId = null;
        // Long.decode accepts decimal, hex and signed forms such as "7", "0x1F" or "-3". A numeric
        // string is treated only as an id: if no group has that id, there is no fallback to a name
        // search.
        try {
            Groups group = get(Long.decode(nameOrId));
            if (group != null) {
                groupId = group.getId();
            }
        } catch (NumberFormatException e) {
            // For a non-numeric string, find() runs with only the name set, so it uses the filter
            // path, and the first match is taken.
            GroupsFilter filter = new GroupsFilter();
            filter.setName(nameOrId);
            List<Groups> groups = find(filter);
            if (!groups.isEmpty()) {
                groupId = groups.get(0).getId();
            }
        }
        // For example, "7" resolves to 7 and is deleted, while "3" throws. When nothing is found,
        // ObjectNotFoundException names the input string.
        if (groupId != null) {
            // ids 0 to 4 are the built-in default groups
            if (groupId >= 0 && groupId <= 4) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION,
                        "Can not delete default group.");
            } else {
                return delete(groupId);
            }
        }
        throw new ObjectNotFoundException("groups", nameOrId);
    }

}
