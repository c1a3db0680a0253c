package de.dorrora.sesam.restapi.authentication;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.uuid.UuidUtils;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Permissions;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.auth.SessionType;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.type.AuthenticationType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.interfaces.IExternalSessionHandler;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.GroupsDaoServer;
import de.dorrora.sesam.restapi.dao.PermissionsDaoServer;
import de.dorrora.sesam.restapi.dao.RolesDaoServer;
import de.dorrora.sesam.restapi.v2.login.impl.LoginServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

/*! \class SessionContext
 *  \brief SessionContext is a special session class (hidden behind the Authentication interface) */
public final class SessionContext extends AbstractSerializableObject implements Authentication {

    @JsonIgnore
    private static final long serialVersionUID = 3038880396153348160L;

    /** 10 minutes */
    private static final long SESSION_INACTIVE_TIMEOUT = 10 * 60 * 1000;

    /** SEP sesam authority that identifies superuser roles */
    public static final String SKIPRIGHT_AUTH = "SUPERUSER";

    @Getter
    private final String id;

    @Getter
    private transient long created;

    @Getter
    private transient long lastAccessed;

    @Getter
    private Users user;

    private List<Groups> groups;

    @Getter
    private final String loginName;

    @Getter
    private final SessionType sessionType;

    @Getter
    private final AuthenticationType loginType;

    @Setter
    @Getter
    private String ip;

    private transient boolean authenticated;

    @Getter
    private final transient DaoAccessor daos;

    private transient Collection<SimpleGrantedAuthority> authorities;

    private transient HashSet<Roles> roles;

    @Getter
    private transient boolean skipRights = false;

    private transient HashSet<String> permissionLookup;

    @JsonIgnore
    private transient IExternalSessionHandler externalSessionHandler;

    /**
     * Creates a new SessionContext
     * @param daos the DaoAccessor
     * @param sessionType The session type of this session
     * @param loginType The type of login this session describes
     * @param user The associated authenticated user object
     * @param ip The IP the user logged in from
     * @param loginName The original loginName used to perform the login
     */
    public SessionContext(final DaoAccessor daos, final SessionType sessionType, final AuthenticationType loginType,
            final Users user, final String ip, final String loginName) {
        assert daos != null;
        assert loginType != null;
        assert user != null;

        this.id = UuidUtils.generate().toString();
        this.created = System.currentTimeMillis();
        this.lastAccessed = this.created;
        this.user = user;
        this.loginName = StringUtils.isNotBlank(loginName) ? loginName : user.getName();
        this.authorities = new ArrayList<>();
        this.permissionLookup = new HashSet<>();
        this.roles = new HashSet<>();
        this.authenticated = true;
        this.ip = ip;
        this.loginType = loginType;
        this.sessionType = sessionType;
        this.daos = daos;
        this.collectPermissions();
        if (CollectionUtils.containsAny(permissionLookup, SKIPRIGHT_AUTH) || LoginServiceImpl.isUnitTestMode()) {
            skipRights = true;
        }
        for (final String s : permissionLookup) {
            authorities.add(new SimpleGrantedAuthority(s));
        }
    }

    /**
     * Copy constructor with option to change the authenticated user
     * @param original The original session to copy from
     * @param sessionType The type of this session
     * @param newUser The new user of this session, mandatory in case copying from different session in order to avoid groups query with the original user
     */
    public SessionContext(final SessionContext original, final SessionType sessionType, final Users newUser) {
        assert original != null;
        assert sessionType != null;

        this.id = UuidUtils.generate().toString();
        this.created = System.currentTimeMillis();
        this.lastAccessed = this.created;
        this.sessionType = sessionType;
        this.user = original.user;
        this.groups = original.groups;
        this.loginName = original.loginName;
        this.authorities = original.authorities;
        this.permissionLookup = original.permissionLookup;
        this.roles = original.roles;
        this.authenticated = original.authenticated;
        this.ip = original.ip;
        this.loginType = original.loginType;
        this.daos = original.daos;
        this.skipRights = original.skipRights;
        if (newUser != null) {
            this.user = newUser;
            this.groups = null;
            this.skipRights = false;
            this.authorities = new ArrayList<>();
            this.permissionLookup = new HashSet<>();
            this.roles = new HashSet<>();
            this.collectPermissions();
            if (CollectionUtils.containsAny(permissionLookup, SKIPRIGHT_AUTH) || LoginServiceImpl.isUnitTestMode()) {
                skipRights = true;
            }
            for (final String s : permissionLookup) {
                authorities.add(new SimpleGrantedAuthority(s));
            }
        }
    }

    /**
     * Resets the last used time to the current time to prevent the session from getting invalid (timed out)
     */
    public void touch() {
        this.lastAccessed = System.currentTimeMillis();
    }

    public void setExternalSessionHandler(final IExternalSessionHandler externalSessionHandler) {
        if (externalSessionHandler == null) {
            this.externalSessionHandler = null;
            return;
        }
        if (!Strings.CS.equals(id, externalSessionHandler.getSessionId())) {
            return;
        }
        this.externalSessionHandler = externalSessionHandler;
    }

    public boolean isTimedOut() {
        if (externalSessionHandler != null) {
            if (Strings.CS.equals(id, externalSessionHandler.getSessionId()) && !externalSessionHandler.validateSession(this.getId())) {
                return true;
            }
        }
        return (lastAccessed + SESSION_INACTIVE_TIMEOUT < System.currentTimeMillis());
    }

    public List<Groups> getGroups() {
        collectGroups();
        return groups;
    }

    @Override
    public String getName() {
        // from interface java.security.Principal
        assert user != null;
        return user.getName();
    }

    public Set<Roles> getRoles() {
        return Collections.unmodifiableSet(roles);
    }

    @Override
    public Collection<SimpleGrantedAuthority> getAuthorities() {
        return Collections.unmodifiableCollection(authorities);
    }

    @Override
    public Object getCredentials() {
        // from interface org.springframework.security.core.Authentication
        return user;
    }

    @Override
    public Object getDetails() {
        // from interface org.springframework.security.core.Authentication
        return user;
    }

    @Override
    public Object getPrincipal() {
        // from interface org.springframework.security.core.Authentication
        return user;
    }

    @Override
    public boolean isAuthenticated() {
        // from interface org.springframework.security.core.Authentication
        return authenticated;
    }

    @Override
    public void setAuthenticated(final boolean isAuth) throws IllegalArgumentException {
        //from interface org.springframework.security.core.Authentication
        this.authenticated = isAuth;
    }

    /**
     * Collects the user's groups from the database
     * To reduce overhead and lower the required work by refresh from database the groups are not refreshed once they are assumed to be valid
     */
    private void collectGroups() {
        if (CollectionUtils.isEmpty(groups) && this.daos != null) {
            try {
                if( this.user != null) {
                    this.groups = this.daos.getService(GroupsDaoServer.class).getGroupsByUser(this.user);
                }
            } catch (ServiceException e) { // NOSONAR
                //NOPMD
            }
            if (CollectionUtils.isEmpty(this.groups) && Strings.CS.equalsAny(this.getLoginName(), "Administrator", "root", "sesam")) {
                try {
                    Groups g = this.daos.getService(GroupsDaoServer.class).getByName("SUPERUSER");
                    if (g != null) {
                        this.groups = List.of(g);
                    }
                } catch (ServiceException e) { // NOSONAR
                //NOPMD
                }
            }
        }
    }

    /**
     * Collects the user's permissions from the database
     * To reduce overhead and lower the required work by refresh from database the permissions are not refreshed once they are assumed to be valid
     */
    private void collectPermissions() {
        //this is only done once
        if (CollectionUtils.isEmpty(permissionLookup) && this.daos != null) {
            final ReentrantLock checkLock = LoginServiceImpl.getCheckLock();
            assert checkLock != null;
            //the permission collection is serialized with other threads via the shared check lock
            try {
                checkLock.lock();
                this.collectGroups();
                if (CollectionUtils.isNotEmpty(groups)) {
                    try {
                        Map<Long, Set<Long>> mapped = this.daos.getService(RolesDaoServer.class).getAllMappedPermissions();
                        Permissions perm;
                        for (Groups g : groups) {
                            for (Roles role : this.daos.getService(RolesDaoServer.class).getByGroup(g)) {
                                roles.add(role);
                                Set<Long> perRole = mapped.get(role.getId());
                                if (perRole != null) {
                                    for (Long cur : perRole) {
                                        perm = this.daos.getService(PermissionsDaoServer.class).get(cur);
                                        permissionLookup.add(perm.getName());
                                    }
                                }
                            }
                        }
                    } catch (ServiceException e) { // NOSONAR
                        //NOPMD
                    }
                }
                if (CollectionUtils.isEmpty(permissionLookup) && Strings.CS.equalsAny(this.getLoginName(), "Administrator", "root", "sesam")) {
                    //to grant superuser access in case the dependencies were not set properly
                    permissionLookup.add("SuperUser"); // NOPMD
                }
            } finally {
                checkLock.unlock();
            }
        }
    }

    /**
     * Check if the session contains any of the provided roles
     *
     * @param roles The roles to check (as vararg)
     * @return true if the user has one or more of the required roles
     */
    @SuppressWarnings("squid:S3655")
    public boolean hasAnyRole(final String... roles) {
        if (ArrayUtils.isEmpty(roles) || isSkipRights()) {
            return true;
        }

        collectPermissions();
        Set<String> roleNames = null;
        if (CollectionUtils.isNotEmpty(this.roles)) {
            roleNames = this.roles.stream().map(Roles::getName).filter(StringUtils::isNotBlank).collect(Collectors.toSet());
        }
        Set<String> finRoleNames = (roleNames != null) ? roleNames : Collections.emptySet();
        return Arrays.stream(roles).filter(StringUtils::isNotBlank).anyMatch(r -> CollectionUtils.containsAny(finRoleNames, r)
                || CollectionUtils.containsAny(finRoleNames, "All") && !Strings.CS.equalsAny(r, "SuperUser"));
    }

    /**
     * Check if the session contains any of the provided permissions
     *
     * @param perms The permission to check (vararg)
     * @return true if the user has one or more of the required permissions
     */
    @SuppressWarnings("squid:S3655")
    public boolean hasAnyPermission(final String... perms) {
        if (ArrayUtils.isEmpty(perms) || isSkipRights()) {
            return true;
        }

        collectPermissions();
        return Arrays.stream(perms).filter(StringUtils::isNotBlank).anyMatch(p -> CollectionUtils.containsAny(permissionLookup, p));
    }


}
