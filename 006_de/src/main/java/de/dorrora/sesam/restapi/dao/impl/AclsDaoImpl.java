/*
 * Keeps access-control lists (ACLs): stores and removes them, searches them, turns them into
 * display copies, and writes a readable report of the ACLs and permissions that apply to an
 * object. Each store or delete also flushes the cache tied to the entity's origin, so views of the
 * guarded object type reload. Reads go through formatCandidate, which adds a resolved label and a
 * sorted user summary on a new object. check resolves the origin's DAO, looks up the object and
 * its ACLs, asks AclManager for read, write and execute rights, and then walks the parent chain
 * through printParents. The permission methods at the end pass the current session straight to
 * AclManager.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.RecurringLogFilter;
import de.dorrora.sesam.model.AclUser;
import de.dorrora.sesam.model.Acls;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.AclUserType;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.core.acls.dto.AclDto;
import de.dorrora.sesam.restapi.core.acls.filter.AclsFilter;
import de.dorrora.sesam.restapi.core.defaults.DefaultsUtil;
import de.dorrora.sesam.restapi.dao.AclsDaoServer;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericLongDao;
import de.dorrora.sesam.restapi.dao.GroupsDaoServer;
import de.dorrora.sesam.restapi.dao.LocationsDao;
import de.dorrora.sesam.restapi.dao.UsersDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.mapper.AclsMapper;
import de.dorrora.sesam.restapi.v2.acls.model.DefaultAclProvider;
import de.dorrora.sesam.server.common.acl.AclObjectUtil;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean named "aclsDao"; the generic base class supplies the CRUD behaviour that
 * these methods extend.
 */
@Service("aclsDao")
public class AclsDaoImpl
        extends GenericLongDao<Acls, AclsMapper>
        implements AclsDaoServer {

    static {
        // Registers a cache for Acls entities under the key "ui_acls" when the class loads, before
        // any instance exists, so the base class can find it later.
        CacheFactory.add(Acls.class, new EntityCache(AclsDaoServer.class, "ui_acls"));
    }

    public AclsDaoImpl() {
        super();
        // Switches on the base class's ACL bypass for all threads for this DAO.
        this.setBypassAclAllThreads(true);
    }

    /**
     * Stores the entity through the base class, then flushes the cache of the origin it guards.
     * The flush uses the origin from the passed entity, which validate has already normalized by
     * then.
     */
    @Override
    public Acls persist(final Acls entity) throws ServiceException {
        assert entity != null;

        Acls acl = super.persist(entity);

        // The flush must come after the write, so that anything reloaded from the origin's cache
        // sees the new ACL.
        flushForeignCache(entity.getOrigin());

        return acl;
    }

    /**
     * Adds origin checks to the base validation; a null entity passes through unchanged here.
     */
    @Override
    protected void validate(final Acls entity) throws ServiceException {
        super.validate(entity);

        if (entity != null) {
            if (StringUtils.isNotBlank(entity.getOrigin())) {
                // The raw origin is first parsed into a bean-style name by AclObjectUtil and then
                // normalized, so stored origins all have one form that filter and check can
                // compare against.
                String origin = AclObjectUtil.parseOrigin(entity.getOrigin());

                if (StringUtils.equals(StringUtils.lowerCase(origin),
                        SpringUtils.normalizeBeanName(StringUtils.lowerCase(origin)))) {
                    throw new InvalidValueException("'" + entity.getOrigin() + "' is not a valid object origin.");
                }

                // Overwrites the entity's origin in place, so the caller's object carries the
                // normalized name after validation.
                entity.setOrigin(SpringUtils.normalizeBeanName(origin));
            }
        }
    }

    /**
     * Returns the ACLs that match the filter's object, origin list and default-ACL exclusion; each
     * criterion that is left empty matches everything.
     */
    @Override
    public List<Acls> filter(final AclsFilter filter) throws ServiceException {
        // With no filter, or with a blank object, no origins and no exclusion flag, the formatted
        // full list is returned instead. Note that this path gives formatted copies, while the
        // filtered path below returns the raw entities from getAll.
        if (filter == null ||
            (filter == null || StringUtils.isBlank(filter.getObject()) && ArrayUtils.isEmpty(filter.getOrigin())
                    && !Boolean.TRUE.equals(filter.getExcludeDefaultAcls()))) {
            return this.list();
        }

        List<Acls> allAcls = this.getAll();

        List<Acls> filtered = new ArrayList<>();

        for (Acls candidate : allAcls) {
            // Object matches when the filter object is blank, the wildcard "*", or exactly equal
            // to the candidate's object.
            if (StringUtils.isBlank(filter.getObject()) || StringUtils.equals(filter.getObject(), "*")
                    || StringUtils.equals(filter.getObject(), candidate.getObject())) {

                // When default ACLs are excluded, entries whose object is "-1" are dropped; any
                // other object passes this step.
                if (!Boolean.TRUE.equals(filter.getExcludeDefaultAcls())
                        || !StringUtils.equals(candidate.getObject(), "-1")) {

                    // An origin matches if the list is empty, holds "*", holds the stored origin
                    // verbatim, or holds an entry that becomes the stored origin after parseOrigin
                    // and normalizeBeanName. This way callers may pass origins in the same raw
                    // form that validate accepts.
                    if (ArrayUtils.isEmpty(filter.getOrigin()) || ArrayUtils.contains(filter.getOrigin(), "*")
                            || ArrayUtils.contains(filter.getOrigin(), candidate.getOrigin())
                            || Stream
                                    .of(filter.getOrigin()).anyMatch(o -> StringUtils.equals(candidate.getOrigin(),
                                            SpringUtils.normalizeBeanName(AclObjectUtil.parseOrigin(o))))) {

                        filtered.add(candidate);
                    }
                }
            }
        }

        return filtered;
    }

    @Override
    public List<Acls> filter(final AbstractFilter filter) throws ServiceException {
        return null;
    }

    /**
     * Deletes every ACL one at a time through removeByObject, so each origin cache is flushed too;
     * the whole loop runs in one transaction.
     */
    @Transactional
    Long removeAll() throws ServiceException {
        // Suppresses repeated log lines during the bulk delete; done() sits in finally, so the
        // suppression ends even when a removal throws.
        RecurringLogFilter.skip();

        try {
            for (Acls acl : this.getAll()) {
                this.removeByObject(acl);
            }
        } finally {
            RecurringLogFilter.done();
        }

        // Returns -1 as a marker for "all removed" rather than a real key, mirroring the id that
        // triggers this path.
        return -1L;
    }

    /**
     * Deletes one ACL by primary key, or all of them when the key is -1.
     */
    @Override
    public Long remove(final Long id) throws ServiceException {
        assert id != null;

        // Example: remove(-1L) never looks up an entity and goes straight to removeAll.
        if (id.longValue() == -1L) {
            return this.removeAll();
        }

        // The entity is read before it is deleted, because its origin is needed afterwards for the
        // cache flush; if the id is unknown, no flush happens.
        Acls acl = this.get(id);

        Long pk = super.remove(id);

        if (acl != null) {
            flushForeignCache(acl.getOrigin());
        }

        return pk;
    }

    @Override
    public Long removeByObject(final Acls entity) throws ServiceException {
        assert entity != null;

        // Deletes through the base class and then flushes the cache for the passed entity's
        // origin.
        Long pk = super.removeByObject(entity);

        flushForeignCache(entity.getOrigin());

        return pk;
    }

    /**
     * Removes a user or group from every ACL that lists it and saves each ACL that changed.
     */
    @Override
    public void removeFromAcls(AclUser user) throws ServiceException {
        assert user != null;

        // A user without an id or type can't be matched, so the call does nothing.
        if (StringUtils.isBlank(user.getId()) || user.getType() == null) {
            return;
        }

        for (Acls acl : this.getAll()) {
            List<AclUser> users = acl.getUsers();

            if (users != null) {
                // Edits a copy of the user list, so the ACL keeps its old list unless a match is
                // found.
                List<AclUser> newUsers = new ArrayList<>(users);

                boolean changed = false;

                for (ListIterator<AclUser> iterator = newUsers.listIterator(); iterator.hasNext();) {
                    AclUser candidate = iterator.next();
                    // A match needs both id and type, so a user and a group sharing one id are
                    // kept apart. Every matching entry is removed, duplicates included.
                    if (user.getId().equals(candidate.getId()) && user.getType().equals(candidate.getType())) {
                        iterator.remove();
                        changed = true;
                    }
                }

                if (changed) {
                    acl.setUsers(newUsers);

                    // The stored value string is rebuilt from the new user list. If it comes out
                    // blank, the ACL is left unsaved, even though its user list was already
                    // replaced in memory.
                    String value = acl.toNormalizedValueString();

                    if (StringUtils.isNotBlank(value)) {
                        acl.setValue(value);
                        // Persisting goes through this class's persist, so the origin cache of
                        // each changed ACL is flushed.
                        this.persist(acl);
                    }
                }
            }
        }
    }

    /**
     * Returns a formatted copy of every ACL; a null result from getAll gives an empty list.
     */
    @Override
    public List<Acls> list() throws ServiceException {
        List<Acls> acls = new ArrayList<>();

        List<Acls> candidates = this.getAll();

        if (candidates != null) {
            for (Acls candidate : candidates) {
                acls.add(this.formatCandidate(candidate));
            }
        }

        return acls;
    }

    /**
     * Fetches one ACL and returns a formatted copy, or null when the key is unknown.
     */
    @Override
    public Acls get(final Long pk) throws ServiceException {
        Acls candidate = super.get(pk);

        return candidate != null ? this.formatCandidate(candidate) : candidate;
    }

    /**
     * Builds a display version of an ACL: a label for the guarded object and a value label that
     * sums up its users. Lookup and parse failures are swallowed, so formatting never throws.
     */
    private Acls formatCandidate(final Acls candidate) {
        // Labels are set on a new Acls built from the candidate, not on the entity that getAll
        // returned.
        Acls acl = new Acls(candidate);

        try {
            // A failed label lookup or a blank label leaves whatever label the copy already has.
            String label = AclObjectUtil.getDaoEntityLabel(acl.getObject(), acl.getOrigin());

            if (StringUtils.isNotBlank(label)) {
                acl.setLabel(label);
            }
        } catch (ServiceException e) {
            // ignore
        }

        String value = acl.getValue();

        if (StringUtils.isNotBlank(value)) {
            List<AclUser> users = null;

            try {
                // The value is read as a JSON array of AclUser. If parsing fails, users stays null
                // and the value label becomes just "[]".
                users = JsonUtil.readList(value, AclUser.class);
            } catch (IOException e) {
                // ignore
            }

            if (CollectionUtils.isNotEmpty(users)) {
                // Order: null entries and entries without an id come first, then groups before
                // users, then by id.
                users.sort((o1, o2) -> {
                    if (o1 == o2)
                        return 0;

                    // Two entries that both lack an id are equal; after this check, any entry
                    // without an id sorts before one that has an id.
                    if (o1 != null && o1.getId() == null && o2 != null && o2.getId() == null)
                        return 0;

                    if (o1 == null || o1.getId() == null)
                        return -1;

                    if (o2 == null || o2.getId() == null)
                        return 1;

                    // sort groups before users
                    if (AclUserType.GROUP.equals(o1.getType()) && AclUserType.USER.equals(o2.getType()))
                        return -1;

                    // sort groups before users
                    if (AclUserType.USER.equals(o1.getType()) && AclUserType.GROUP.equals(o2.getType()))
                        return 1;

                    // Boolean.getBoolean reads a JVM system property and is true only when it
                    // equals "true" ignoring case. It is read again on every comparison, so a
                    // change takes effect on the next sort.
                    boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");

                    return sortCaseInsensitive ? Strings.CI.compare(o1.getId(), o2.getId())
                            : Strings.CS.compare(o1.getId(), o2.getId());
                });
            }

            // Example: a group "admins" and a user "bob" give "[{<admins debug text>}, {<bob debug
            // text>}]", each entry trimmed, wrapped in braces and separated by ", ".
            StringBuilder sb = new StringBuilder();

            sb.append("[");

            if (users != null) {
                boolean first = true;

                for (AclUser user : users) {
                    if (StringUtils.isBlank(user.getName())) {
                        // Users that were stored without a name get one resolved through the DAOs;
                        // the name is set on the parsed object, so it appears in the debug text
                        // below.
                        user.setName(AclObjectUtil.getAclUserName(this.getDaos(), user));
                    }

                    String s = user.toDebugString("");

                    assert StringUtils.isNotBlank(s);

                    if (!first) {
                        sb.append(", ");
                    }

                    sb.append("{");
                    sb.append(s.trim());
                    sb.append("}");

                    first = false;
                }
            }

            sb.append("]");

            // The value label is only set when the stored value is non-blank, so an ACL with an
            // empty value keeps its old value label.
            acl.setValueLabel(sb.toString());
        }

        return acl;
    }

    /**
     * Builds a plain-text diagnostic report of the session, the object, its ACLs, its effective
     * permissions and its parent chain. A null, object-less or origin-less dto gives null, and a
     * missing session gives a report that contains only "N/A".
     */
    @Override
    public String check(final AclDto dto) throws ServiceException {
        if (dto == null || StringUtils.isBlank(dto.getObject()) || StringUtils.isBlank(dto.getOrigin())) {
            return null;
        }

        // The origin is normalized the same way validate does, so it matches stored ACL origins.
        // The dto is changed in place.
        dto.setOrigin(SpringUtils.normalizeBeanName(AclObjectUtil.parseOrigin(dto.getOrigin())));

        StringBuilder out = new StringBuilder();

        String prefix = "   ";

        // Collects the permission lines separately, because they are printed twice: under the
        // object and again as "Effective Access" after the parents.
        StringBuilder finalState = new StringBuilder();

        out.append("Session Context\n");

        SessionContext session = this.getSession();

        if (session != null) {
            Users u = null;

            // When the dto names a user that can be found, the report is computed for that user
            // instead of the caller.
            if (StringUtils.isNotBlank(dto.getUser()) && session.getDaos() != null) {
                u = session.getDaos().getService(UsersDaoServer.class).getByName(dto.getUser());
            }

            if (u == null) {
                // use existing session user
                u = session.getUser();
            } else {
                // A derived session carries the named user, so the groups and permission checks
                // below reflect that user's memberships.
                session = new SessionContext(session, session.getSessionType(), u);
            }

            if (u != null) {
                out.append(prefix);
                out.append("User: ");
                out.append(u.getDisplayLabel());
                out.append(" (ID: ");
                out.append(u.getId());
                out.append(")\n");
            }

            // Groups come from the possibly replaced session and are joined with ", " onto one
            // line.
            List<Groups> groups = session.getGroups();
            if (groups != null) {
                out.append(prefix);
                out.append("Groups: ");
                boolean first = true;
                for (Groups g : groups) {
                    if (!first)
                        out.append(", ");
                    out.append(g.getDisplayLabel());
                    first = false;
                }
                out.append("\n");
            }

            assert session != null;

            out.append("\n");

            String object = dto.getObject();
            String origin = dto.getOrigin();

            out.append("Object Information\n");

            out.append(prefix);
            out.append("Object ID: ");
            out.append(StringUtils.isNotBlank(object) ? object : "N/A");
            out.append("\n");
            out.append(prefix);
            out.append("Object Origin: ");
            out.append(StringUtils.isNotBlank(origin) ? origin : "N/A");
            out.append("\n");

            if (StringUtils.isNotBlank(object) && StringUtils.isNotBlank(origin)) {
                if (session.getDaos() != null) {
                    DaoAccessor daos = session.getDaos();
                    assert daos != null;

                    // Reads the defaults entry disable_gui_acl_full_permission_set for the "sesam"
                    // user.
                    Defaults defaultsEntry = daos.getService(DefaultsDaoServer.class)
                            .get(new DefaultsKey("disable_gui_acl_full_permission_set", "sesam"));

                    // A missing entry counts as disabled, so only a single "Access:" line is
                    // shown; write and execute appear only when the entry exists and is false.
                    boolean aclFullPermissionSetDisabled = defaultsEntry == null
                            || DefaultsUtil.toBool(defaultsEntry.getValue());

                    // DAO beans are looked up by origin plus "Dao", for example an origin "Foo"
                    // becomes "FooDao".
                    if (!StringUtils.endsWith(origin, "Dao")) {
                        origin += "Dao";
                    }

                    Object dao = AclObjectUtil.getDaoForOrigin(origin);

                    // Fallback: if "FooDao" isn't found, the code tries "FoosDao", built from the
                    // dto's origin plus "s". The origin variable keeps that plural form for all
                    // later lookups and checks.
                    if (dao == null && !StringUtils.endsWith(dto.getOrigin(), "s")) {
                        // some origins don't end with an 's', the DAO does

                        origin = dto.getOrigin() + "s";

                        if (!StringUtils.endsWith(origin, "Dao")) {
                            origin += "Dao";
                        }

                        dao = AclObjectUtil.getDaoForOrigin(origin);
                    }

                    out.append(prefix);
                    out.append("Origin DAO Class: ");
                    // The class name is printed even when no bean is found, marked "(missing)", so
                    // the looked-up name is visible.
                    out.append(AclObjectUtil.getDaoFullNameForOrigin(origin));

                    if (dao == null) {
                        out.append(" (missing)");
                    }

                    out.append("\n");

                    // Only DAOs that implement IAclEnabledDao can resolve the object and its
                    // parents; any other DAO ends the report here.
                    if (dao instanceof IAclEnabledDao) {
                        IAclEnabledDao enabledDao = (IAclEnabledDao) dao;

                        // The object id is resolved through the DAO; the entity must be an
                        // IAclEntity for the ACL checks.
                        Object item = AclObjectUtil.getDaoEntity(enabledDao, object);

                        if (item == null) {
                            out.append("\n");
                            out.append(prefix);
                            out.append("No object matching the given object ID found.\n");
                        } else {
                            if (item instanceof IAclEntity) {
                                out.append(prefix);
                                out.append("Display Label: ");
                                if (item instanceof IDisplayLabelProvider
                                        && StringUtils.isNotBlank(((IDisplayLabelProvider) item).getDisplayLabel())) {
                                    out.append(((IDisplayLabelProvider) item).getDisplayLabel());
                                } else {
                                    out.append("N/A");
                                }
                                out.append("\n");

                                out.append("\n");

                                out.append(prefix);
                                out.append("Associated ACL:\n");

                                // Show current ACL
                                AclsFilter filter = new AclsFilter();
                                filter.setObject(object);
                                filter.setOrigin(origin);
                                // Goes through the AclsDaoServer service rather than this, and
                                // filters by the resolved origin that ends in "Dao".
                                List<Acls> candidates = daos.getService(AclsDaoServer.class).filter(filter);

                                // When no ACL is stored, the default that would apply is shown
                                // instead: top-level locations, media pools, task groups and
                                // schedules take the stored Locations default, and anything else,
                                // or no stored default, falls back to one built from all groups.
                                if (candidates == null || candidates.size() == 0) {
                                    // show default ACL

                                    Acls defaultAcl = null;

                                    if (item instanceof Locations && ((Locations) item).getParentId() == null) {
                                        // top-level locations use the Locations default ACL

                                        defaultAcl = DefaultAclProvider.getDefaultAclFromDB(daos.getService(AclsDaoServer.class), LocationsDao.class.getSimpleName());
                                    } else if (item instanceof MediaPools || item instanceof TaskGroups
                                            || item instanceof Schedules) {
                                        // media pools, task groups and schedules use the Locations default ACL as well

                                        defaultAcl = DefaultAclProvider.getDefaultAclFromDB(daos.getService(AclsDaoServer.class), LocationsDao.class.getSimpleName());
                                    }

                                    // The last argument tells the provider whether the DAO applies
                                    // a root ACL to this item.
                                    if (defaultAcl == null) {
                                        defaultAcl = DefaultAclProvider.getDefaultAcl((IAclEntity<?>) item,
                                                daos.getService(GroupsDaoServer.class).getAll(),
                                                enabledDao.isRootAclApplicable((IAclEntity<?>) item));
                                    }

                                    // The default is added to the filter's result list, so it is
                                    // printed in the same way as a stored ACL.
                                    if (defaultAcl != null) {
                                        candidates.add(defaultAcl);
                                    }
                                }

                                if (candidates != null && candidates.size() > 0) {
                                    for (Acls acl : candidates) {
                                        // Each ACL's own object and origin are resolved again, so
                                        // the debug text can describe the entity it guards.
                                        Object entity = AclObjectUtil.getDaoEntity(acl.getObject(), acl.getOrigin());

                                        // Nested three spaces deeper than the section. User names
                                        // are resolved lazily through the DAOs for each entry.
                                        out.append(acl.toDebugString(prefix + "   ", entity,
                                                user -> AclObjectUtil.getAclUserName(daos, user)));

                                        out.append("\n");
                                    }
                                } else {
                                    out.append(prefix);
                                    out.append("   N/A\n");
                                }

                                out.append("\n");

                                // Show permissions of given session

                                boolean canRead = AclManager.getInstance().canRead(session, (IAclEntity<?>) item,
                                        origin);

                                finalState.append(prefix);
                                // With the full permission set disabled, read access is shown as a
                                // plain "Access" flag.
                                finalState.append(aclFullPermissionSetDisabled ? "Access: " : "Can Read: ");
                                finalState.append(canRead ? "YES" : "NO");
                                finalState.append("\n");

                                if (!aclFullPermissionSetDisabled) {
                                    boolean canWrite = AclManager.getInstance().canWrite(session, (IAclEntity<?>) item,
                                            origin);

                                    boolean canExecute = AclManager.getInstance().canExecute(session,
                                            (IAclEntity<?>) item, origin);

                                    finalState.append(prefix);
                                    finalState.append("Can Write: ");
                                    finalState.append(canWrite ? "YES" : "NO");
                                    finalState.append("\n");

                                    finalState.append(prefix);
                                    finalState.append("Can Execute: ");
                                    finalState.append(canExecute ? "YES" : "NO");
                                    finalState.append("\n");
                                }

                                // The first copy of the permission lines; finalState keeps its
                                // contents for the second printing below.
                                out.append(finalState);

                                // Show parents

                                out.append(prefix);
                                out.append("\n   Parent Information\n");

                                // printParents sets the flag at any depth of the recursion, which
                                // is why it is a mutable holder and not a return value.
                                AtomicBoolean hasParents = new AtomicBoolean(false);

                                // Inheritance is on when the system default is blank or "1"; any
                                // other value skips the parent walk, and "N/A" is printed instead.
                                String enableInheritance = daos.getService(DefaultsDaoServer.class).getSystemDefault("gui.enable.acls.inheritance");

                                if (StringUtils.isBlank(enableInheritance) || StringUtils.equals(enableInheritance, "1")) {
                                    this.printParents(session, out, (IAclEntity<?>) item, origin, enabledDao, daos,
                                            prefix + "   ", hasParents, aclFullPermissionSetDisabled);
                                }

                                if (!hasParents.get()) {
                                    out.append(prefix);
                                    out.append("\nN/A\n");
                                }

                                // finalState is non-empty here, since the read line is always
                                // added above, so "Effective Access" always repeats the object's
                                // permissions.
                                if (finalState.length() > 0) {
                                    out.append("\n   Effective Access\n");
                                    out.append(finalState);
                                }
                            } else {
                                out.append("\n");
                                out.append(prefix);
                                out.append("Object is not an ACL entity.\n");
                            }
                        }
                    } else {
                        out.append(prefix);
                        out.append("Origin DAO is not an ACL enabled DAO.\n");
                    }
                }
            }

            // Every report with a session returns here, whether or not the object could be
            // resolved.
            return out.toString();
        } else {
            // Without a session only the header and "N/A" are returned.
            out.append("   N/A\n");
        }

        return out.toString();
    }

    /**
     * Writes one block for each parent of item into out and recurses into each parent's parents,
     * indenting three more spaces per level. The walk ends where getParentObjects returns null or
     * a parent can't be resolved as an ACL entity.
     */
    private void printParents(final SessionContext session, final StringBuilder out, final IAclEntity<?> item,
            final String origin, final IAclEnabledDao enabledDao, final DaoAccessor daos, final String prefix,
            final AtomicBoolean hasParents, final boolean aclFullPermissionSetDisabled) throws ServiceException {

        assert session != null;
        assert out != null;
        assert item != null;
        assert enabledDao != null;
        assert daos != null;
        assert prefix != null;
        assert hasParents != null;

        // Parents are resolved by AclManager for the given session through the child's DAO.
        List<IAclEnabledDao.ParentObject> parentObjs = AclManager.getInstance().getParentObjects(session, enabledDao,
                item);

        // Any non-null result, even an empty list, marks the chain as having parents, so the "N/A"
        // note is skipped.
        if (parentObjs != null) {
            hasParents.set(true);

            for (IAclEnabledDao.ParentObject parentObj : parentObjs) {
                String parentObject = parentObj.object;
                String parentOrigin = parentObj.origin;

                // A parent with no origin of its own is assumed to share the child's origin.
                if (StringUtils.isBlank(parentOrigin)) {
                    parentOrigin = origin;
                }

                out.append("\n");

                out.append(prefix);
                out.append("Parent Object ID: ");
                out.append(StringUtils.isNotBlank(parentObject) ? parentObject : "N/A");
                out.append("\n");
                out.append(prefix);
                out.append("Parent Object Origin: ");
                out.append(StringUtils.isNotBlank(parentOrigin) ? parentOrigin : "N/A");
                out.append("\n");

                // Without both an id and an origin, only the id and origin lines are printed for
                // that parent.
                if (!StringUtils.isBlank(parentObject) && !StringUtils.isBlank(parentOrigin)) {
                    if (!StringUtils.endsWith(parentOrigin, "Dao")) {
                        parentOrigin += "Dao";
                    }

                    // The same "Dao" suffix lookup as in check, with a plural "s" fallback built
                    // from the parent's own origin.
                    Object dao = AclObjectUtil.getDaoForOrigin(parentOrigin);

                    if (dao == null) {
                        String po = parentObj.origin;
                        if (StringUtils.isBlank(po)) {
                            po = parentObj.origin;
                        }

                        if (!StringUtils.endsWith(po, "s")) {
                            // some origins don't end with an 's', the DAO does
                            parentOrigin = po + "s";
                        }

                        if (!StringUtils.endsWith(parentOrigin, "Dao")) {
                            parentOrigin += "Dao";
                        }

                        dao = AclObjectUtil.getDaoForOrigin(parentOrigin);
                    }

                    out.append(prefix);
                    out.append("Parent Origin DAO Class: ");
                    out.append(AclObjectUtil.getDaoFullNameForOrigin(parentOrigin));

                    if (dao == null) {
                        out.append(" (missing)");
                    }

                    out.append("\n");

                    if (dao instanceof IAclEnabledDao) {
                        IAclEnabledDao parentEnabledDao = (IAclEnabledDao) dao;

                        // Looked up through the parent's DAO, not the child's.
                        Object parentItem = AclObjectUtil.getDaoEntity(parentEnabledDao, parentObject);

                        if (parentItem == null) {
                            out.append("\n");
                            out.append(prefix);
                            out.append("No parent object matching the given parent object ID found.\n");
                            // An unresolved parent is reported and skipped; its siblings are still
                            // processed.
                            continue;
                        }

                        if (parentItem instanceof IAclEntity) {
                            out.append(prefix);
                            out.append("Display Label: ");
                            if (parentItem instanceof IDisplayLabelProvider
                                    && StringUtils
                                            .isNotBlank(((IDisplayLabelProvider) parentItem).getDisplayLabel())) {
                                out.append(((IDisplayLabelProvider) parentItem).getDisplayLabel());
                            } else {
                                out.append("N/A");
                            }
                            out.append("\n");

                            out.append("\n");

                            out.append(prefix);
                            out.append("Associated ACL:\n");

                            // get ACLS of parent
                            AclsFilter filter = new AclsFilter();
                            filter.setObject(parentObject);
                            filter.setOrigin(parentOrigin);
                            // A parent's stored ACLs are found by its id and resolved origin, as
                            // for the object in check.
                            List<Acls> candidates = daos.getService(AclsDaoServer.class).filter(filter);

                            // When the parent has no stored ACL, a default one is listed in its
                            // place.
                            if (candidates == null || candidates.size() == 0) {
                                // show default ACL

                                Acls defaultAcl = null;

                                if (item instanceof Locations && ((Locations) item).getParentId() == null) {
                                    // top-level locations use the Locations default ACL

                                    defaultAcl = DefaultAclProvider.getDefaultAclFromDB(daos.getService(AclsDaoServer.class), LocationsDao.class.getSimpleName());
                                } else if (item instanceof MediaPools || item instanceof TaskGroups
                                        || item instanceof Schedules) {
                                    // media pools, task groups and schedules use the Locations default ACL as well

                                    defaultAcl = DefaultAclProvider.getDefaultAclFromDB(daos.getService(AclsDaoServer.class), LocationsDao.class.getSimpleName());
                                }

                                if (defaultAcl == null) {
                                    // For parents the root-ACL flag is always false.
                                    defaultAcl = DefaultAclProvider.getDefaultAcl((IAclEntity<?>) parentItem,
                                            daos.getService(GroupsDaoServer.class).getAll(), false);
                                }

                                if (defaultAcl != null) {
                                    candidates.add(defaultAcl);
                                }
                            }

                            if (candidates != null && candidates.size() > 0) {
                                // show ACLs of parent

                                for (Acls acl : candidates) {
                                    Object entity = AclObjectUtil.getDaoEntity(acl.getObject(), acl.getOrigin());

                                    out.append(acl.toDebugString(prefix + "   ", entity,
                                            user -> AclObjectUtil.getAclUserName(daos, user)));

                                    out.append("\n");
                                }
                            } else {
                                out.append(prefix);
                                out.append("   N/A\n");
                            }

                            out.append("\n");

                            // Show permissions of given session

                            boolean canRead = AclManager.getInstance().canRead(session, (IAclEntity<?>) parentItem,
                                    parentOrigin);

                            // Parent permissions go straight into out, not into finalState, so
                            // they don't appear under "Effective Access".
                            out.append(prefix);
                            out.append(aclFullPermissionSetDisabled ? "Access: " : "Can Read: ");
                            out.append(canRead ? "YES" : "NO");
                            out.append("\n");

                            if (!aclFullPermissionSetDisabled) {
                                boolean canWrite = AclManager.getInstance().canWrite(session, (IAclEntity<?>) parentItem,
                                        parentOrigin);

                                boolean canExecute = AclManager.getInstance().canExecute(session,
                                        (IAclEntity<?>) parentItem, parentOrigin);

                                out.append(prefix);
                                out.append("Can Write: ");
                                out.append(canWrite ? "YES" : "NO");
                                out.append("\n");

                                out.append(prefix);
                                out.append("Can Execute: ");
                                out.append(canExecute ? "YES" : "NO");
                                out.append("\n");
                            }

                            // Recurses with the parent as the new child, using its resolved origin
                            // and DAO.
                            printParents(session, out, (IAclEntity<?>) parentItem, parentOrigin, parentEnabledDao, daos,
                                    prefix + "   ", hasParents, aclFullPermissionSetDisabled);
                        } else {
                            out.append("\n");
                            out.append(prefix);
                            out.append("Parent object is not an ACL entity.\n");
                        }
                    } else {
                        out.append(prefix);
                        out.append("Parent origin DAO is not an ACL enabled DAO.\n");
                    }
                }
            }
        }
    }

    /**
     * Returns the ACLs that apply to the item for the current session; a null parentsOnly counts
     * as false.
     */
    @Override
    public <T extends IAclEntity<?>> List<Acls> getAcls(final T item, final String origin,
            final Boolean parentsOnly) throws ServiceException {
        return AclManager.getInstance().getAcls(this.getSession(), item, origin, Boolean.TRUE.equals(parentsOnly));
    }

    /**
     * Whether the current session may read the item, decided by AclManager.
     */
    @Override
    public <T extends IAclEntity<?>> Boolean canRead(final T item, final String origin) throws ServiceException {
        return AclManager.getInstance().canRead(this.getSession(), item, origin);
    }

    /**
     * Whether the current session may write the item, decided by AclManager.
     */
    @Override
    public <T extends IAclEntity<?>> Boolean canWrite(final T item, final String origin) throws ServiceException {
        return AclManager.getInstance().canWrite(this.getSession(), item, origin);
    }

    /**
     * Whether the current session may execute the item, decided by AclManager.
     */
    @Override
    public <T extends IAclEntity<?>> Boolean canExecute(final T item, final String origin) throws ServiceException {
        return AclManager.getInstance().canExecute(this.getSession(), item, origin);
    }
}
