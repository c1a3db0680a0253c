/*
 * Authenticates logins against the database user store and, on success, wraps the matched user in
 * a SessionContext; returning null means this source did not authenticate the login. When
 * policy-based permissions are on and the client IP is known, a policy user is admitted by its
 * allowed-host list, and failing that the first default role user whose host list matches is used.
 * Otherwise the users DAO checks a certificate or secret, or a preauthenticated user is accepted
 * when a system default enables it. checkAllowedHosts compares the IP and then reverse-resolved
 * names, caching lookups for an hour in a static map shared by all instances.
 */
package de.dorrora.sesam.restapi.authentication;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.logging.messages.SecurityMessages;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.UserAllowedHosts;
import de.dorrora.sesam.model.UserGroupRelations;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.auth.dto.LoginDto;
import de.dorrora.sesam.model.dto.SEPAuthentication;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.type.AuthenticationType;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.AuthenticationException.AuthMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.GroupsDaoServer;
import de.dorrora.sesam.restapi.dao.UserAllowedHostsDaoServer;
import de.dorrora.sesam.restapi.dao.UserGroupRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.UsersDaoServer;
import de.dorrora.sesam.restapi.v2.login.impl.LoginServiceImpl;
import de.dorrora.sesam.server.impl.state.GUIServerParam;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.security.authentication.AuthenticationProvider;
import org.xbill.DNS.Address;

public class DatabaseCredentialsLogin extends AbstractCredentialsLogin {

    private final ContextLogger logger = new ContextLogger(DatabaseCredentialsLogin.class);

    /**
     * Time to live of reverse lookup cache entries in milliseconds.
     */
    private static final long REVERSE_LOOKUP_TTL = 3600_000;
    /**
     * Names resolved for one IP; ts is set at construction, so the cache lifetime counts from when
     * the lookup started.
     */
    private static class HostList {
        List<String> hosts = new ArrayList<>();
        long ts = System.currentTimeMillis();
    }
    /**
     * Shared by every instance and thread; each get, remove and put is done inside a synchronized
     * block on the map itself.
     */
    private static final HashMap<String, HostList> reverseLookupCache = new HashMap<>();

    @Override
    public String getCredentialsType() {
        return AuthenticationType.DB.name();
    }

    @Override
    public AuthenticationType getAuthenticationType() {
        return AuthenticationType.DB;
    }

    @Override
    public SessionContext createAndAuthenticateUser(final LoginDto credential) throws AuthenticationException {
        String method = "createAndAuthenticateUser";
        logger.start(method, SepLogLevel.INFO, LogGroup.SECURITY, credential.getUsername(), credential.getIp());
        // The client IP must stay at index 0: checkAllowedHosts compares it exactly and appends
        // resolved names after it.
        List<String> hostNames = new ArrayList<>();
        if (credential.getIp() != null) {
            hostNames.add(credential.getIp());
        }
        // Check DB
        Users u = null;

        // With policy permissions on but no IP, this branch is skipped and every else-branch
        // condition also fails, so u stays null and the login returns null.
        if (LoginServiceImpl.isPolicyBasedPermissions() && !hostNames.isEmpty()) {
            // The last argument is true only for AD or LDAP login types, so it is false while the
            // type is DB.
            u = getUser(credential.getUsername(), null, getAuthenticationType(), AuthenticationType.AD.equals(getAuthenticationType()) || AuthenticationType.LDAP.equals(getAuthenticationType()));
            if (u != null && u.getOrigin() != null) {
                // LDAP and AD users, and any user neither of POLICY origin nor from the Java
                // policy, return null so another login source can handle them.
                switch (u.getOrigin()) {
                case LDAP:
                case AD:
                    return null;
                default :
                    if (!UserOrigin.POLICY.equals(u.getOrigin()) && !u.isFromJavaPolicy()) {
                        return null;
                    }
                }
            }
            if (u != null) { // originates from policy file
                if (!u.getEnabled()) {
                    logger.info(method, LogGroup.SECURITY, new SimpleMessage("Account for user {0} is disabled."), credential.getUsername());
                    throw new AuthenticationException(AuthMessage.USER_DISABLED, credential.getUsername());
                } else if(u.getAccountExpired()) {
                    logger.info(method, LogGroup.SECURITY, new SimpleMessage("Account for user {0} is expired."), credential.getUsername());
                    throw new AuthenticationException(AuthMessage.ACCOUNT_INVALID, credential.getUsername());
                } else if (u.getAllowHostAuth() != null && u.getAllowHostAuth() || LoginServiceImpl.isLocalFullAccess()) {
                    // Definitively based on allowed host list, however, also check list for amended
                    // host name found above
                    if (!checkAllowedHosts(u, hostNames)) {
                        // Clearing u on a host mismatch sends the login to the default-user
                        // fallback below.
                        u = null;
                    } else {
                        if (u != null && u.getId() != null) {
                            List<UserGroupRelations> relations = null;
                            // A failed or empty group lookup only logs a warning; the login still
                            // succeeds.
                            try {
                                relations = getDaos().getService(UserGroupRelationsDaoServer.class).getByUserId(u.getId());
                            } catch (ServiceException e) {
                            }
                            if (CollectionUtils.isEmpty(relations)) {
                                logger.warn(method, LogGroup.SECURITY, new SimpleMessage("User ''{0}'' exist in database but no groups are associated with the user!"), credential.getUsername());
                            }
                        }
                    }
                } else if (StringUtils.isEmpty(u.getPassword())) {
                    throw new AuthenticationException(AuthMessage.PASSWORD_EXPIRED, credential.getUsername());
                } else {
                    throw new AuthenticationException(AuthMessage.CREDENTIALS_INVALID, credential.getUsername());
                }
            }

            // Tries the admin, operator, restore and backup defaults in that order and stops at
            // the first whose hosts match. The first checkAllowedHosts call appends resolved names
            // to hostNames, so later calls see more than one entry and reuse those names without
            // resolving again.
            if (u == null && LoginServiceImpl.getParams() != null) {
                GUIServerParam gparams = LoginServiceImpl.getParams();
                String[] users = new String[] { gparams.defaultAdminUser, gparams.defaultOperatorUser,
                        gparams.defaultRestoreUser, gparams.defaultBackupUser };
                logger.info(method, LogGroup.SECURITY, new SimpleMessage("Checking for user wild card permission rules..."));
                for (String name : users) {
                    u = getUser(name, null, getAuthenticationType(), AuthenticationType.AD.equals(getAuthenticationType()) || AuthenticationType.LDAP.equals(getAuthenticationType()));
                    if (u != null) {
                        if (!checkAllowedHosts(u, hostNames)) {
                            u = null;
                        } else {
                            break;
                        }
                    }
                }
            }
        } else {
            // A certificate takes precedence over a secret; the optional hash algorithm chooses
            // which DAO login overload checks the secret.
            if ((credential.getCertificate() != null) && !LoginServiceImpl.isPolicyBasedPermissions()) {
                u = getDaos().getService(UsersDaoServer.class).login(credential.getUsername(), credential.getSecret(), credential.getCertificate());
            } else if (StringUtils.isNotBlank(credential.getSecret()) && !LoginServiceImpl.isPolicyBasedPermissions()) {
                if (StringUtils.isNotBlank(credential.getPassHashAlg())) {
                    u = getDaos().getService(UsersDaoServer.class).login(credential.getUsername(), credential.getSecret(), credential.getPassHashAlg(), null);
                } else {
                    u = getDaos().getService(UsersDaoServer.class).login(credential.getUsername(), credential.getSecret(), null);
                }
            } else if (StringUtils.isBlank(credential.getSecret()) && (credential.getCertificate() == null) && !LoginServiceImpl.isPolicyBasedPermissions()) {
                // Only honoured when the system default is "1" after trimming; a missing default
                // or a ServiceException leaves it null, which does not match.
                if (Boolean.TRUE.equals(credential.getPreAuthenticated())) {
                    String enablePreAuthenticated = null;
                    try {
                        enablePreAuthenticated = StringUtils.trim(getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.enable.credentials.preauthenticated"));
                    } catch (ServiceException e) {
                    }
                    if (Strings.CI.equals(enablePreAuthenticated, "1")) {
                        u = getUser(credential.getUsername(), null, getAuthenticationType(), AuthenticationType.AD.equals(getAuthenticationType()) || AuthenticationType.LDAP.equals(getAuthenticationType()));
                        // Policy users are never admitted through a preauthenticated login.
                        if (u != null && (UserOrigin.POLICY.equals(u.getOrigin()) || u.isFromJavaPolicy())) {
                            u = null;
                        }
                    }
                }
            }
        }

        // A failed lookup is logged and returns null rather than throwing, unlike the disabled,
        // expired and password cases above.
        if (u == null) {
            logger.error(method, LogGroup.SECURITY, AuthMessage.CREDENTIALS_INVALID, credential.getUsername());
            return null;
        }

        logger.info(method, LogGroup.SECURITY, SecurityMessages.LOGIN_SUCCESS, u.getName(), credential.getIp());
        List<Groups> groups = null;
        // Groups are fetched only for the success log; a ServiceException just logs null.
        try {
            groups = getDaos().getService(GroupsDaoServer.class).getGroupsByUser(u);
        } catch (ServiceException e) {
        }
        logger.success(method, SepLogLevel.INFO, LogGroup.SECURITY, credential.getUsername(), groups);
        AuthenticationType authenticationType = getAuthenticationType();
        assert authenticationType != null;
        return new SessionContext(getDaos(), credential.getType(), authenticationType, u, credential.getIp(), credential.getLoginName());
    }

    /**
     * Returns true if an allowed host is "*" or equals the IP exactly, otherwise if a resolved
     * name matches case-insensitively. An empty or unreadable list denies. Resolved names are
     * appended to the caller's list. The asserts run only when assertions are enabled.
     */
    private boolean checkAllowedHosts(final Users u, final List<String> hostNames) {
        assert u != null;
        assert (hostNames != null);
        assert (hostNames.size() > 0);
        final String method = "checkAllowedHosts";

        List<UserAllowedHosts> allowedHosts = null;
        try {
            allowedHosts = getDaos().getService(UserAllowedHostsDaoServer.class).getByUser(u.getId());
        } catch (ServiceException e) {
        }
        if ((allowedHosts == null) || allowedHosts.isEmpty()) {
            return false; // Do NOT allow - this is implicit deny!!!
        }
        String ip = hostNames.get(0);

        // Check if host, which originated from ip, contained in allowed host list
        for (UserAllowedHosts host : allowedHosts) {
            // The IP comparison is exact and case-sensitive.
            if (host.getHost().equals("*") || ip.equals(host.getHost())) {
                return true; // Now access is OK!
            }
        }

        // Otherwise try to resolve into full name
        if (hostNames.size() == 1) {
            HostList lookup;
            synchronized (reverseLookupCache) {
                lookup = reverseLookupCache.get(ip);
            }
            if (lookup != null) {
                // REVERSE_LOOKUP_TTL is 3,600,000 ms, one hour: an entry made at time t is
                // discarded from t + 3,600,001 onward and resolved again.
                if (System.currentTimeMillis() > lookup.ts + REVERSE_LOOKUP_TTL) {
                    // Cache entry expired so remove from cache
                    synchronized (reverseLookupCache) {
                        reverseLookupCache.remove(ip);
                    }
                    lookup = null;
                }
            }
            if (lookup == null) {
                lookup = new HostList();
                try {
                    // dnsjava parses the address literal. If parsing fails, the catch leaves this
                    // lookup uncached, and whatever names were gathered are still appended below.
                    InetAddress addr = Address.getByAddress(ip);
                    String hostname = addr.getHostName();
                    if (!lookup.hosts.contains(hostname)) {
                        lookup.hosts.add(hostname);
                    }
                    String canonical = addr.getCanonicalHostName();
                    if (!lookup.hosts.contains(canonical)) {
                        lookup.hosts.add(canonical);
                    }

                    // Short form...
                    if (!canonical.matches("[0-9.]+")) {
                        int index = canonical.indexOf('.');
                        if (index != -1) {
                            String shortname = canonical.substring(0, index);
                            if (!lookup.hosts.contains(shortname) && resolvesTo(shortname, addr)) {
                                lookup.hosts.add(shortname);
                            }
                        }
                    }
                    // If host is any local address add the local host names
					if (addr.isAnyLocalAddress() || addr.isLoopbackAddress()) {
						String[] localNames = LoginServiceImpl.getLocalNames();
						for (String name : localNames) {
							if (!lookup.hosts.contains(name)) {
								lookup.hosts.add(name);
							}
						}
					}
                    // Only completed lookups are cached.
                    synchronized (reverseLookupCache) {
                        reverseLookupCache.put(ip, lookup);
                    }
                } catch (UnknownHostException e) {
                }
            }
            hostNames.addAll(lookup.hosts);
        }
        // Starts at index 1 because the IP at index 0 was already compared exactly.
        for (int i = 1; i < hostNames.size(); ++i) {
            String cur = hostNames.get(i);
            for (UserAllowedHosts host : allowedHosts) {
                if (cur.equalsIgnoreCase(host.getHost())) {
                    return true; // Now access is OK!
                }
            }
        }

        // Otherwise deny...
        final StringBuilder sb = new StringBuilder("[");
        for (UserAllowedHosts host : allowedHosts) {
            if (sb.length() > 1) {
                sb.append(",");
            }
            sb.append(" ").append(host.getHost());
        }
        if (sb.length() > 1) {
            sb.append(" ");
        }
        sb.append("]");
        logger.info(method, LogGroup.SECURITY, new SimpleMessage("None of the resolved host names ({0}) matched the list of allowed hosts for user {1}. ({2})"), hostNames.toString(), u.getName(), sb);
        return false;
    }

    /**
     * Forward-resolves name and reports whether any of its addresses equals addr; a lookup failure
     * counts as false.
     */
    private static boolean resolvesTo(final String name, final InetAddress addr) {
        try {
            for (InetAddress a : InetAddress.getAllByName(name)) {
                if (a.equals(addr)) {
                    return true;
                }
            }
        } catch (UnknownHostException e) {
        }
        return false;
    }

    /**
     * The older form of restapi.service.LoginService (see createAndAuthenticateUser(SEPAuthentication)).
     */
    public SessionContext forceCreateAndAuthenticateAdmin(final SEPAuthentication auth) throws AuthenticationException {
        return forceCreateAndAuthenticateAdmin(toLoginDto(auth));
    }

    /**
     * Checks no secret or host: the user only has to exist and be enabled.
     */
    public SessionContext forceCreateAndAuthenticateAdmin(final LoginDto credential) throws AuthenticationException {
        String method = "forceCreateAndAuthenticateAdmin";
        logger.start(method, SepLogLevel.INFO, LogGroup.SECURITY, credential.getUsername(), credential.getIp());
        // Check DB
        Users u = null;
        try {
            u = getUser(credential.getUsername(), null, getAuthenticationType(), AuthenticationType.AD.equals(getAuthenticationType()) || AuthenticationType.LDAP.equals(getAuthenticationType()));
            // An "Administrator" login with no such user falls back to the "root" user.
            if ((u == null) && StringUtils.equals("Administrator", credential.getUsername())) {
                u = getUser("root", null, getAuthenticationType(), AuthenticationType.AD.equals(getAuthenticationType()) || AuthenticationType.LDAP.equals(getAuthenticationType()));
            }
        } catch (UncategorizedSQLException sqle) {
            // An SQL error leaves u null, so the login ends with CREDENTIALS_INVALID below.
            sqle.printStackTrace();
        }
        // A null enabled flag counts as disabled.
        if ((u == null) || !Boolean.TRUE.equals(u.getEnabled())) {
            throw new AuthenticationException(AuthMessage.CREDENTIALS_INVALID, credential.getUsername());
        }

        List<Groups> groups = null;
        try {
            groups = getDaos().getService(GroupsDaoServer.class).getGroupsByUser(u);
        } catch (ServiceException e) {
        }
        logger.success(method, SepLogLevel.INFO, LogGroup.SECURITY, credential.getUsername(), groups);
        AuthenticationType authenticationType = getAuthenticationType();
        assert authenticationType != null;
        return new SessionContext(getDaos(), credential.getType(), authenticationType, u, credential.getIp(), credential.getLoginName());
    }

    @Override
    public AuthenticationProvider createAuthenticationProvider(final Credentials settings) {
        return null;
    }

}
