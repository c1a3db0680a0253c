/*
 * Serves ACL records through the v2 REST layer, passing plain CRUD, filtering and permission
 * checks straight to the injected AclsDao and building or trimming ACLs for add and remove
 * requests. An ACL is identified by its object and origin strings and keeps its users as a JSON
 * list in its value. addPermission, removePermission and doCreateAcl parse that list, change it
 * and write it back with toNormalizedValueString. addAcl first checks that the named user or group
 * exists, then extends a matching ACL, copies a parent or default ACL, or builds one from the
 * default provider before persisting. removeAcl drops one user's entries and deletes the ACL once
 * nothing meaningful is left.
 */
package de.dorrora.sesam.restapi.v2.acls.impl;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.AclUser;
import de.dorrora.sesam.model.Acls;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.acls.dto.AclDto;
import de.dorrora.sesam.restapi.core.acls.dto.AddAclDto;
import de.dorrora.sesam.restapi.core.acls.filter.AclsFilter;
import de.dorrora.sesam.restapi.dao.AclsDao;
import de.dorrora.sesam.restapi.dao.AclsDaoServer;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.GroupsDaoServer;
import de.dorrora.sesam.restapi.dao.LocationsDao;
import de.dorrora.sesam.restapi.v2.acls.AclsServiceServer;
import de.dorrora.sesam.restapi.v2.acls.model.DefaultAclProvider;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.groups.GroupsServiceServer;
import de.dorrora.sesam.restapi.v2.users.UsersServiceServer;
import de.dorrora.sesam.server.common.acl.AclObjectUtil;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
public final class AclsServiceImpl extends AbstractWritableRestServiceImpl<Acls, Long> implements AclsServiceServer {

    /**
     * Data access for every ACL operation; it is set once by constructor injection and used by all
     * methods.
     */
    private final AclsDao aclsDao;

    public AclsServiceImpl(AclsDao aclsDao) {
        this.aclsDao = aclsDao;
    }

    @Override
    public Long pkFromString(String id) throws ServiceException {
        return aclsDao.pkFromString(id);
    }

    @Override
    public Acls get(Long id) throws ServiceException {
        return aclsDao.get(id);
    }

    @Override
    public List<Acls> getAll() throws ServiceException {
        return aclsDao.getAll();
    }

    @Override
    public Acls create(Acls entry) throws ServiceException {
        return aclsDao.create(entry);
    }

    @Override
    public Class<Acls> getEntityClass() {
        return Acls.class;
    }

    @Override
    public Long delete(Long id) throws ServiceException {
        return aclsDao.remove(id);
    }

    @Override
    public Acls update(Acls entry) throws ServiceException {
        return aclsDao.update(entry);
    }

    @Override
    public List<Acls> find(AclsFilter filter) throws ServiceException {
        return aclsDao.filter(filter);
    }

    @Override
    public String check(AclDto dto) throws ServiceException {
        return aclsDao.check(dto);
    }

    @Override
    public <T extends IAclEntity<?>> List<Acls> getAcls(T item, String origin, Boolean parentsOnly) throws ServiceException {
        // A null parentsOnly is treated as false, so the DAO always receives a definite flag.
        return aclsDao.getAcls(item, origin, Boolean.TRUE.equals(parentsOnly));
    }

    @Override
    public <T extends IAclEntity<?>> Boolean canRead(T item, String origin) throws ServiceException {
        return aclsDao.canRead(item, origin);
    }

    @Override
    public <T extends IAclEntity<?>> Boolean canWrite(T item, String origin) throws ServiceException {
        return aclsDao.canWrite(item, origin);
    }

    @Override
    public <T extends IAclEntity<?>> Boolean canExecute(T item, String origin) throws ServiceException {
        return aclsDao.canExecute(item, origin);
    }

    /**
     * Parses the origin with AclObjectUtil and rejects it when bean-name normalization leaves its
     * lowercase form unchanged. Otherwise it stores the normalized name back into the DTO, so
     * later lookups compare normalized origins. A null DTO or blank origin is left alone.
     */
    private void normalizeOrigin(AddAclDto dto) throws ServiceException {
        if (dto != null && StringUtils.isNotBlank(dto.getOrigin())) {
            String origin = AclObjectUtil.parseOrigin(dto.getOrigin());
            if (Strings.CS.equals(StringUtils.lowerCase(origin), SpringUtils.normalizeBeanName(StringUtils.lowerCase(origin)))) {
                throw new InvalidValueException("'" + dto.getOrigin() + "' is not a valid object origin.");
            }
            dto.setOrigin(SpringUtils.normalizeBeanName(origin));
        }
    }

    @Override
    public Acls addAcl(AddAclDto dto) throws ServiceException {
        // A blank object or origin yields null rather than an error.
        if (dto == null || StringUtils.isBlank(dto.getObject()) || StringUtils.isBlank(dto.getOrigin())) {
            return null;
        }
        // Must run before the lookup below, which compares origins case-sensitively against stored
        // values.
        normalizeOrigin(dto);

        Acls modifiedAcl = null;
        // Only checks that the group or user exists. Long.valueOf throws NumberFormatException for
        // a non-numeric id. Types other than group or user pass without any check.
        if (dto.getUser() != null && dto.getUser().getType() != null) {
            if (Strings.CI.equalsAny(dto.getUser().getType().toString(), "group")) {
                Groups group = getDaos().getService(GroupsServiceServer.class).get(Long.valueOf(dto.getUser().getId()));
                if (group == null) {
                    throw new ObjectNotFoundException("group", dto.getUser().getId());
                }
            }
            if (Strings.CI.equalsAny(dto.getUser().getType().toString(), "user")) {
                Users user = getDaos().getService(UsersServiceServer.class).get(Long.valueOf(dto.getUser().getId()));
                if (user == null) {
                    throw new ObjectNotFoundException("user", dto.getUser().getId());
                }
            }
        }
        // try to get existing ACL and add user permission
        List<Acls> existingAcls = getAll();
        // Matches object and origin exactly and case-sensitively; if several ACLs match, only the
        // first is used.
        List<Acls> newList = existingAcls.stream()
                .filter(acl -> Strings.CS.equals(dto.getObject(), acl.getObject()) && Strings.CS.equals(dto.getOrigin(),
                        acl.getOrigin()))
                .collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(newList)) {
            // Works on a copy, so the instance returned by getAll is not altered before
            // persisting.
            modifiedAcl = new Acls(newList.get(0));
            // With force, any existing entry with the same type and id is dropped first, so
            // addPermission replaces it instead of throwing the duplicate error.
            if (Boolean.TRUE.equals(dto.getForce())) {
                modifiedAcl = removePermission(modifiedAcl, dto.getUser());
            }

            modifiedAcl = addPermission(modifiedAcl, dto.getUser());
        } else {
            // try to create new ACL based on parent ACLs of the object
            Acls acl = null;
            Object entity = null;
            // A ServiceException anywhere in this block is swallowed, which leaves acl null and
            // sends the request to doCreateAcl. Parent ACLs are looked up only when the resolved
            // entity carries ACLs.
            try {
                entity = AclObjectUtil.getOrCreateDaoEntity(dto.getObject(), dto.getOrigin());
                if (entity instanceof IAclEntity) {
                    Acls candidate = null;
                    // Passing true asks only for ACLs inherited from parents; the first one
                    // becomes the template.
                    List<Acls> candidates = aclsDao.getAcls((IAclEntity<?>) entity, dto.getOrigin(), true);
                    if (CollectionUtils.isNotEmpty(candidates)) {
                        candidate = candidates.get(0);
                    } else {
                        // Without a parent ACL, a default is used only when the inheritance system
                        // default is the string 0. Any other value leaves candidate null, so the
                        // request falls through to doCreateAcl.
                        if (Strings.CS.equals(getDaos().getService(DefaultsDaoServer.class).getSystemDefault(
                                "gui.enable.acls.inheritance"), "0")) {
                            candidate = DefaultAclProvider.getDefaultAclFromDB(getDaos().getService(AclsDaoServer.class),
                                    LocationsDao.class.getSimpleName());
                            if (candidate == null) {
                                candidate = DefaultAclProvider.getDefaultAcl(
                                        DefaultAclProvider.ROOT_LOCATION, getDaos().getService(GroupsDaoServer.class).getAll(), true);
                            }
                        }
                    }
                    if (candidate != null) {
                        acl = new Acls(candidate);
                        // Removing the requested user from the copied template keeps addPermission
                        // below from rejecting it as a duplicate.
                        acl = removePermission(acl, dto.getUser());
                    }
                }
            } catch (ServiceException ignore) {
            }
            // When no template was found, doCreateAcl receives the entity only if it implements
            // IEntity, and it returns null for a null entity.
            if (acl != null) {
                acl.setObject(dto.getObject());
                acl.setOrigin(dto.getOrigin());
                // Clearing the id makes the copy a new record instead of an update of the parent
                // or default ACL.
                acl.setId(null);
                modifiedAcl = addPermission(acl, dto.getUser());
            } else {
                // create new ACL based on default rights provider
                modifiedAcl = doCreateAcl(entity instanceof IEntity ? (IEntity<?>) entity : null, dto);
            }
        }

        // modifiedAcl is null here when doCreateAcl found no entity or no default ACL.
        return persist(modifiedAcl);
    }

    @Override
    public Acls removeAcl(AddAclDto dto) throws ServiceException {
        if (dto == null || StringUtils.isBlank(dto.getObject()) || StringUtils.isBlank(dto.getOrigin())) {
            return null;
        }
        normalizeOrigin(dto);
        Acls modifiedAcl = null;
        List<Acls> allAcls = getAll();
        List<Acls> existingAcl = allAcls.stream()
                .filter(acl -> Strings.CS.equals(dto.getObject(), acl.getObject()) && Strings.CS.equals(dto.getOrigin(),
                        acl.getOrigin()))
                .collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(existingAcl)) {
            Acls aclToRemove = existingAcl.get(0);
            // A user with neither an id nor a type means the whole ACL is deleted, and the removed
            // record is returned.
            if (dto.getUser() != null && dto.getUser().getId() == null && dto.getUser().getType() == null && aclToRemove != null) {
                delete(aclToRemove.getId());
                return aclToRemove;
            }
            // This edits the matched instance directly, whereas addAcl works on a copy.
            modifiedAcl = removePermission(aclToRemove, dto.getUser());
            List<AclUser> users = null;
            if (StringUtils.isNotBlank(modifiedAcl.getValue())) {
                try {
                    users = JsonUtil.readList(modifiedAcl.getValue(), AclUser.class);
                } catch (IOException ignore) {
                }
            }
            // Example: removing {user, 5} from [{group, 1}, {user, 5}] leaves one entry with id 1,
            // so the ACL is persisted. If nothing remains, only an entry with a null id remains,
            // or the value cannot be parsed, the ACL is deleted and null is returned.
            if (CollectionUtils.isEmpty(users) || users.size() == 1 && users.get(0).getId() == null) {
                delete(modifiedAcl.getId());
                modifiedAcl = null;
            } else {
                return persist(modifiedAcl);
            }
        } else {
            // A missing ACL for the object and origin is an error here, unlike blank input above,
            // which returns null.
            throw new ObjectNotFoundException("ACL with object \"" + dto.getObject() + "\" and origin \"" + dto.getOrigin() + "\"", null);
        }
        return null;
    }

    /**
     * Builds a new ACL from the stored default for LocationsDao or, if there is none, from the
     * provider's default for the entity with all groups. The copy gets a cleared id, the DTO's
     * object and origin, and the requested user appended. Unlike addPermission, it does not reject
     * a duplicate user; force only filters out earlier entries of the same type and id.
     */
    private Acls doCreateAcl(IEntity<?> entity, AddAclDto dto) throws ServiceException {
        if (entity == null || dto == null || StringUtils.isBlank(dto.getObject()) || StringUtils.isBlank(dto.getOrigin())) {
            return null;
        }
        Acls acl = DefaultAclProvider.getDefaultAclFromDB(getDaos().getService(AclsDaoServer.class), LocationsDao.class.getSimpleName());
        if (acl == null) {
            acl = DefaultAclProvider.getDefaultAcl(entity, getDaos().getService(GroupsDaoServer.class).getAll(), true);
        }
        if (acl != null) {
            // Copies the default so the template itself is never changed.
            acl = new Acls(acl);
            acl.setId(null);
            acl.setObject(dto.getObject());
            acl.setOrigin(dto.getOrigin());
            List<AclUser> users = null;
            if (users == null && StringUtils.isNotBlank(acl.getValue())) {
                try {
                    users = JsonUtil.readList(acl.getValue(), AclUser.class);
                    acl.setUsers(users);
                } catch (IOException ignore) {
                }
            }
            if (dto.getUser() != null) {
                if (users == null) {
                    users = new ArrayList<>();
                    acl.setUsers(users);
                }
                AclUser user = dto.getUser();
                if (Boolean.TRUE.equals(dto.getForce()) && user.getType() != null) {
                    users = users.stream().filter(u -> !user.getType().equals(u.getType()) || !Strings.CS.equals(user.getId(), u.getId()))
                            .collect(Collectors.toList());
                    acl.setUsers(users);
                }
                users.add(user);
                // Writes the edited user list back into the JSON value, which is the part that
                // gets persisted.
                acl.setValue(acl.toNormalizedValueString());
            }
        }
        return acl;
    }

    /**
     * Appends one user to the ACL's JSON user list and rewrites the value. If the value is blank
     * or cannot be parsed, the list starts empty, so the rewritten value holds only the new user.
     * A user already present by equals raises InvalidValueException. A null acl or user returns
     * acl unchanged.
     */
    private Acls addPermission(Acls acl, AclUser user) throws ServiceException {
        if (acl != null && user != null) {
            List<AclUser> users = null;
            if (StringUtils.isNotBlank(acl.getValue())) {
                try {
                    users = JsonUtil.readList(acl.getValue(), AclUser.class);
                    acl.setUsers(users);
                } catch (IOException ignore) {
                }
            }
            if (users == null) {
                users = new ArrayList<>();
                acl.setUsers(users);
            }
            if (CollectionUtils.containsAny(users, user)) {
                throw new InvalidValueException("ACL already exists. If you want to alter it, please use modify command.");
            }
            users.add(user);
            acl.setValue(acl.toNormalizedValueString());
        }
        return acl;
    }

    /**
     * Drops every entry matching the given user's type and id, then rewrites the value; an entry
     * is kept when either its type or its id differs. Example: removing {user, 5} from [{group,
     * 5}, {user, 5}] leaves [{group, 5}]. A user without a type, or a blank or unparseable value,
     * leaves the ACL as it was.
     */
    private Acls removePermission(Acls acl, AclUser user) throws ServiceException {
        if (acl != null && user != null) {
            List<AclUser> users = null;
            if (StringUtils.isNotBlank(acl.getValue())) {
                try {
                    users = JsonUtil.readList(acl.getValue(), AclUser.class);
                    acl.setUsers(users);
                } catch (IOException ignore) {
                }
            }
            if (CollectionUtils.isNotEmpty(users)) {
                if (user != null && user.getType() != null) {
                    users = users.stream().filter(u -> !user.getType().equals(u.getType()) || !Strings.CS.equals(user.getId(), u.getId()))
                            .collect(Collectors.toList());
                    acl.setUsers(users);
                    acl.setValue(acl.toNormalizedValueString());
                }
            }
        }
        return acl;
    }
}
