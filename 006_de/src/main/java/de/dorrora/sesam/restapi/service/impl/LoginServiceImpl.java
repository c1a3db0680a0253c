/*
 * Authenticates REST API login requests and returns the id of a session registered with
 * SessionHandler. Before each attempt, authenticate syncs the users, groups and allowed hosts
 * taken from the Java security policy file into the database (checkPolicyUsers), then rebuilds the
 * rank-ordered list of AD/LDAP login providers from the stored credentials
 * (checkExternalAuthenticationSources); both hold the shared checkLock. A background thread
 * started when the class loads collects the local IPs and host names. isLocal reads them under
 * dnsLock to decide whether the local-full-access fallbacks apply. Server switches come from a
 * static GUIServerParam that setParam can replace, and the all-permission flag is refreshed by
 * initialize and by each policy reload.
 */
package de.dorrora.sesam.restapi.service.impl;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.RecurringLogFilter;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.UserAllowedHosts;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.dto.GroupsDto;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.restapi.authentication.AbstractExternalCredentialsLogin;
import de.dorrora.sesam.restapi.authentication.ActiveDirectoryCredentialsLogin;
import de.dorrora.sesam.restapi.authentication.DatabaseCredentialsLogin;
import de.dorrora.sesam.restapi.authentication.LDAPCredentialsLogin;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.authentication.SessionHandler;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.LoginService;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.ContextLoggable;
import de.dorrora.sesam.model.auth.dto.LoginDto;
import de.dorrora.sesam.server.impl.GUIServerParam;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.AllPermission;
import java.security.Policy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

/**
 * As a Spring service this is normally a single shared instance, so policyFileMtime,
 * policyFileName, allPermissionPolicySet and externalLoginSources keep their values across all
 * login requests.
 */
@Service
public class LoginServiceImpl implements ContextLoggable, LoginService {

    private ContextLogger logger = new ContextLogger(LoginService.class, SesamComponent.RESTAPI);

    @Autowired
    private DatabaseCredentialsLogin dbCredentialLogin;

    @Autowired
    private DaoAccessor daos;

    /** List of IPs which are local for this server */
    private static final HashSet<String> localIps = new HashSet<>();

    /** List of host names which are local for this server */
    private static final HashSet<String> localNames = new HashSet<>();

    /** Lock for policy and authentication source checks */
    private final ReentrantLock checkLock = new ReentrantLock();

    /** True if all permissions policy entry is found in sm_java.policy file. */
    private boolean allPermissionPolicySet;

    /** The time stamp of the last modification of the policy file. */
    private long policyFileMtime = -1;

    /** The name of the policy file, if found. */
    private String policyFileName;

    /** Flag for unit testing */
    private static boolean unitTestMode;

    /**
     * Starts as a default GUIServerParam and is swapped by either setParam overload; every
     * instance and all static helpers read this one shared reference.
     */
    private static GUIServerParam param = new GUIServerParam();

    /**
     * Used only for checkPermission, which tests the current access control context against the
     * installed policy, so the outcome follows the grants in the policy file.
     */
    private final SecurityManager securityManager = new SecurityManager();

    /**
     * Kept in credential rank order after each rebuild, and that order decides which external
     * source authenticate tries first.
     */
    private final List<AbstractExternalCredentialsLogin> externalLoginSources = new ArrayList<>();

    /** Static lock for local name definitions */
    private static final ReentrantLock dnsLock = new ReentrantLock();

    /** Thread collecting the local IPs and host names */
    private static final Thread dnsThread = new Thread(new Runnable() {

        @Override
        public void run() {
            // isLocal takes the same lock, so a lookup made while collection is running waits and
            // then sees the completed sets.
            dnsLock.lock();
            try {
                // Fill local ips and names lists
                // Default for local host
                localIps.add("127.0.0.1");
                // Addresses are compared as plain strings, so both the compressed and the expanded
                // IPv6 loopback forms are listed.
                localIps.add("::1");
                localIps.add("0:0:0:0:0:0:0:1");
                Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
                while (e.hasMoreElements()) {
                    NetworkInterface n = e.nextElement();
                    Enumeration<InetAddress> ee = n.getInetAddresses();
                    while (ee.hasMoreElements()) {
                        InetAddress i = ee.nextElement();
                        assert i != null;
                        String ip = i.getHostAddress();
                        // Drops an IPv6 zone suffix, e.g. "fe80::1%eth0" becomes "fe80::1";
                        // isLocal strips caller addresses the same way so the two forms compare
                        // equal.
                        int idx = StringUtils.lastIndexOf(ip, "%");
                        if (idx != -1) {
                            ip = StringUtils.substring(ip, 0, idx);
                        }
                        localIps.add(ip);
                        // getHostName and getCanonicalHostName may perform reverse DNS lookups;
                        // running them on this thread keeps class initialization from waiting on
                        // them.
                        String hostname = i.getHostName();
                        if (!localNames.contains(hostname)) {
                            localNames.add(hostname);
                        }
                        String canonical = i.getCanonicalHostName();
                        if (!localNames.contains(canonical)) {
                            localNames.add(canonical);
                        }
                        // Skips purely numeric IPv4 results; for a name such as "srv01.lan" the
                        // short form "srv01" is added as well.
                        if (!canonical.matches("[0-9.]+")) {
                            int index = canonical.indexOf('.');
                            if (index != -1) {
                                String shortname = canonical.substring(0, index);
                                if (!localNames.contains(shortname)) {
                                    localNames.add(shortname);
                                }
                            }
                        }
                    }
                }
            } catch (SocketException e) {
                // If interfaces cannot be enumerated, the sets keep only what was added so far, at
                // least the loopback addresses; finally still releases the lock.
                return;
            } finally {
                dnsLock.unlock();
            }
        }
    });

    static {
        // Runs once per class load and is never joined, so the sets fill asynchronously.
        dnsThread.start();
    }

    @Override
    public void initialize() {
        // A SecurityException from checkPermission means AllPermission is not granted, which is
        // recorded as false rather than propagated.
        final String METHOD = "initialize";
        try {
            // Check if 'all permission' is set in sm_java.policy
            logger.info(METHOD, LogGroup.SECURITY, new SimpleMessage("Checking for all permissions policy in sm_java.policy"));
            // Reloads the policy so that edits made since it was last read affect the check.
            Policy.getPolicy().refresh();
            securityManager.checkPermission(new AllPermission());
            allPermissionPolicySet = true;
            logger.info(METHOD, LogGroup.SECURITY, new SimpleMessage("Found all permission policy set"));
        } catch (SecurityException se) {
            allPermissionPolicySet = false;
        }
    }

    @Override
    public String authenticate(LoginDto credentials, boolean force) throws AuthenticationException {
        // Requests are resolved in two stages. The first handles an empty secret, disabled
        // authentication or a forced login. The second handles DB and then external providers when
        // a secret is present and authentication is enabled. Without a session, the request ends
        // with CREDENTIALS_INVALID or the last provider failure.
        assert credentials != null;
        final String METHOD = "authenticate";

        // Paired with RecurringLogFilter.done in the finally block, so the marker is cleared on
        // every exit path, including thrown exceptions.
        RecurringLogFilter.skip();

        // Log the login request
        logger.info(METHOD, LogGroup.SECURITY, new SimpleMessage("Login request of user {0} from {1} "
                + "(policy based = {2}, authEnabled = {3}, local full access = {4}, all permission = {5})"),
                credentials.getUsername(), credentials.getIp(), param.policyBasedPermissions,
                param.authEnabled, param.localFullAccess, allPermissionPolicySet);

        // The policy sync runs first so the users and groups that DB authentication looks up
        // reflect the current policy file.
        try {
            // Synchronize the policy users with the DB
            checkPolicyUsers();

            // First load all defined external authentication sources if DB based authentication is enabled
            checkExternalAuthenticationSources();

            // Authenticate the user. If success update session context.
            SessionContext session = null;

            // No password sent, DB authentication disabled or forced login requested
            if (StringUtils.isEmpty(credentials.getSecret()) || !param.authEnabled || force) {
                // If DB Authentication switched off and policy-based permissions are off:
                // authenticate as Administrator
                if (!param.authEnabled && !param.policyBasedPermissions) {
                    // With both authentication and policy permissions off, every request becomes
                    // Administrator whatever name was sent; overwriting the name also makes the
                    // final log line report Administrator.
                    credentials.setUsername("Administrator");
                    session = dbCredentialLogin.forceCreateAndAuthenticateAdmin(credentials);
                } else {
                    // If forced connect is requested the connect will be done with administrator rights
                    if (force) {
                        // A forced login keeps the submitted user name, unlike the other
                        // administrator paths, and a failure here is not caught locally but
                        // reaches the outer catch.
                        session = dbCredentialLogin.forceCreateAndAuthenticateAdmin(credentials);
                    } else {
                        // Check if username entered on login dialog has a defined policy
                        if (StringUtils.isNotEmpty(credentials.getUsername()) && param.policyBasedPermissions) {
                            try {
                                // The failure is swallowed so the all-permission and
                                // local-full-access fallbacks below still get a chance.
                                session = dbCredentialLogin.createAndAuthenticateUser(credentials);
                            } catch (AuthenticationException aue) {
                                logger.info(METHOD, LogGroup.SECURITY,
                                        new SimpleMessage("DB based authentication method failed for user {0}."),
                                        credentials.getUsername());
                            }
                            // session is null here both when createAndAuthenticateUser threw and
                            // when it returned null.
                            if (session == null) {
                                if (allPermissionPolicySet) {
                                    // First authentication attempt failed, but ALL permission is set.
                                    // Force login as Administrator.
                                    try {
                                        credentials.setUsername("Administrator");
                                        session = dbCredentialLogin.forceCreateAndAuthenticateAdmin(credentials);
                                    } catch (AuthenticationException aue) {
                                        logger.info(METHOD, LogGroup.SECURITY,
                                                new SimpleMessage("Failed forced authentication as administrator for "
                                                        + "user {0} with ALL permission set."),
                                                credentials.getUsername());
                                    }
                                } else {
                                    logger.info(METHOD, LogGroup.SECURITY, new SimpleMessage("Attempt to authenticate user "
                                            + "{0} failed and ALL permission is not set."), credentials.getUsername());
                                }
                            }
                        }
                    }
                }
                // Also reached when authentication is on, the secret is empty and policy
                // permissions are off, because none of the branches above ran.
                if (session == null) {
                    // Fall back to a forced administrator login for local clients if local full access is enabled
                    if (param.localFullAccess) {
                        if (isLocal(credentials.getIp())) {
                            try {
                                credentials.setUsername("Administrator");
                                session = dbCredentialLogin.forceCreateAndAuthenticateAdmin(credentials);
                            } catch (AuthenticationException aue) {
                                logger.info(METHOD, LogGroup.SECURITY,
                                        new SimpleMessage("Failed forced authentication as administrator for "
                                                + "user {0} with local full access enabled."),
                                        credentials.getUsername());
                                // The administrator failure is rethrown only when no enabled
                                // external source exists. Otherwise it is dropped so the second
                                // stage can try external providers if a secret was sent; with an
                                // empty secret the final guard then throws CREDENTIALS_INVALID.
                                boolean hasExternalLoginSources = externalLoginSources.stream()
                                        .filter(s -> s.isEnabled()).count() > 0;
                                if (!hasExternalLoginSources) {
                                    throw aue;
                                }
                            }
                        } else {
                            logger.info(METHOD, LogGroup.SECURITY,
                                    new SimpleMessage("Attempt to authenticate user {0} failed, "
                                            + "local full access is enabled but IP {1} is a remote address."),
                                    credentials.getUsername(), credentials.getIp());
                        }
                    } else {
                        logger.info(METHOD, LogGroup.SECURITY,
                                new SimpleMessage("Attempt to authenticate user {0} failed "
                                        + "and local full access is disabled."),
                                credentials.getUsername());
                    }
                }
            }

            // If user was not yet authenticated...
            if (session == null && StringUtils.isNotEmpty(credentials.getSecret())) {
                if (param.authEnabled) {
                    // Holds the most recent failure, so when every source fails the exception
                    // thrown is that of the last provider that raised one.
                    AuthenticationException aue = null;
                    try {
                        session = dbCredentialLogin.createAndAuthenticateUser(credentials);
                    } catch (AuthenticationException e) {
                        logger.info(METHOD, LogGroup.SECURITY, new SimpleMessage("DB based authentication "
                                + "method failed for user {0}."), credentials.getUsername());
                        aue = e;
                    }
                    if (session == null) {
                        for (AbstractExternalCredentialsLogin login : externalLoginSources) {
                            if (login.isEnabled()) {
                                // Each provider type can be switched off in the UI section, e.g.
                                // type "LDAP" reads key "auth.ldap.enabled".
                                String enabled = SesamIni.getInstance().get("UI", "auth."
                                        + login.getCredentialsType().toLowerCase() + ".enabled");
                                // A missing or blank value counts as enabled; Boolean.valueOf is
                                // true only for "true" in any case, so a value such as "yes"
                                // disables the provider.
                                if (StringUtils.isBlank(enabled) || Boolean.valueOf(enabled)) {
                                    try {
                                        session = login.createAndAuthenticateUser(credentials);
                                    } catch (AuthenticationException e) {
                                        logger.info(METHOD, LogGroup.SECURITY, new SimpleMessage(login.getCredentialsType()
                                                + " based authentication method failed for user {0}."),
                                                credentials.getUsername());
                                        aue = e;
                                    }
                                    // The first provider that returns a session wins, in the rank
                                    // order built by checkExternalAuthenticationSources.
                                    if (session != null) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Unlike the first stage, a failed forced administrator login here is only
                    // logged, and aue keeps the earlier provider failure.
                    if (session == null) {
                        // Fall back to a forced administrator login for local clients if local full access is enabled
                        if (param.localFullAccess) {
                            if (isLocal(credentials.getIp())) {
                                try {
                                    credentials.setUsername("Administrator");
                                    session = dbCredentialLogin.forceCreateAndAuthenticateAdmin(credentials);
                                } catch (AuthenticationException e) {
                                    logger.info(METHOD, LogGroup.SECURITY, new SimpleMessage("Failed forced authentication "
                                            + "as administrator for user {0} with local full access enabled."), credentials.getUsername());
                                }
                            } else {
                                logger.info(METHOD, LogGroup.SECURITY, new SimpleMessage("Attempt to authenticate user {0} failed, "
                                        + "local full access is enabled but IP {1} is a remote address."), credentials.getUsername(), credentials.getIp());
                            }
                        } else {
                            logger.info(METHOD, LogGroup.SECURITY, new SimpleMessage("Attempt to authenticate user {0} failed "
                                    + "and local full access is disabled."), credentials.getUsername());
                        }
                        // Rethrows the real provider failure; if every source returned null
                        // without throwing, control falls through to the generic
                        // CREDENTIALS_INVALID below.
                        if (session == null && aue != null) {
                            throw aue;
                        }
                    }
                }
            }

            // Single exit for all unauthenticated outcomes, including an empty secret with no
            // applicable fallback.
            if (session == null) {
                logger.error(METHOD, LogGroup.SECURITY, AuthenticationException.AuthMessage.CREDENTIALS_INVALID,
                        credentials.getUsername());
                throw new AuthenticationException(AuthenticationException.AuthMessage.CREDENTIALS_INVALID, credentials.getUsername());
            }

            // Registers the session and hands its id back as the login result.
            String sessionId = SessionHandler.put(session);
            logger.info(METHOD, LogGroup.SECURITY, new SimpleMessage("User {1} logged in with session {0} from {2}"),
                    sessionId, credentials.getUsername(), credentials.getIp());
            return sessionId;
        } catch (Exception e) {
            if (!(e instanceof AuthenticationException)) {
                logger.error(METHOD, e);
            }
            throw e;
        } finally {
            RecurringLogFilter.done();
        }
    }

    /**
     * Reads the defined policies and stores the policy users in the DB.
     */
    private void checkPolicyUsers() {
        final String METHOD = "checkPolicyUsers";
        logger.start(METHOD);
        // Serializes concurrent logins so the mtime bookkeeping and the DB sync of one request
        // never interleave with another's.
        checkLock.lock();
        try {
            if (param.policyBasedPermissions) {
                boolean policyChanged = false;
                // Check if the policy file has changed since our last check
                String policy = System.getProperty("java.security.policy");
                logger.debug(METHOD, "Policy file: {0}", policy);
                if (StringUtils.isNotBlank(policyFileName)) {
                    // A different path resets the stored mtime to -1, which forces a full reload
                    // of the new file below.
                    if (!StringUtils.equals(policyFileName, policy)) {
                        logger.debug(METHOD, "Policy file name changed. Resetting.");
                        policyFileMtime = -1;
                        policyFileName = policy;
                    }
                } else {
                    policyFileName = policy;
                }
                // With no property or no regular file, policyChanged stays false and the method
                // returns below, leaving previously synced users unchanged.
                if (policy != null) {
                    File policyFile = new File(policy);
                    if (policyFile.isFile()) {
                        logger.debug(METHOD, "policyFileMtime = {0}, policyFile.lastModified() = {1}",
                                policyFileMtime, policyFile.lastModified());
                        // -1 means nothing has been loaded yet, so the first check after startup,
                        // a path change or a failure always syncs.
                        if (policyFileMtime == -1) {
                            policyChanged = true;
                            policyFileMtime = policyFile.lastModified();
                        } else if (policyFile.lastModified() > policyFileMtime) {
                            policyChanged = true;
                            policyFileMtime = policyFile.lastModified();
                        }
                    } else {
                        logger.debug(METHOD, "Policy file does not exist or is not a file.");
                    }
                }

                // If the policy file was not changed since the last check, there is no reason
                // to detect a new policy setting, so get out of here.
                if (!policyChanged) {
                    logger.debug(METHOD, new SimpleMessage("Dropping out because policy file didn't changed."));
                    return;
                }

                // Check if 'all permission' is set in sm_java.policy
                try {
                    logger.info(METHOD, LogGroup.SECURITY, new SimpleMessage("Checking for all permissions policy in sm_java.policy"));
                    // Repeats the check from initialize so a changed policy file also updates the
                    // all-permission flag.
                    Policy.getPolicy().refresh();
                    securityManager.checkPermission(new AllPermission());
                    allPermissionPolicySet = true;
                    logger.info(METHOD, LogGroup.SECURITY, new SimpleMessage("Found all permission policy set"));
                } catch (SecurityException se) {
                    allPermissionPolicySet = false;
                }

                // Load the server permission into a temporary store
                String result = "";
                try {
                    logger.info(METHOD, LogGroup.SECURITY, new SimpleMessage("Loading SEP server permissions from sm_java.policy"));
                    result = executeSMSetupGetPolicy();
                    // Normalizing line ends lets the tokenizer below split on "\n" alone, without
                    // a trailing "\r" in the last field.
                    result = result.replaceAll("\r\n", "\n");   // Change Windows to un*x line ends
                } catch (ServiceException se) {
                    logger.error(METHOD, LogGroup.SECURITY, new SimpleMessage("Failed to load SEP server permissions "
                            + "from sm_java.policy. Cause: {0}"), se.getMessage());
                    // Resetting the mtime makes the next login retry the load instead of treating
                    // the file as already processed.
                    policyFileMtime = -1;
                    return;
                }

                // Prepare default user/groups
                checkPolicyGroups(param);

                // Remove host entries for default policy users
                removeAllHostsFromDefaultPolicyUsers();

                // Process policy users
                List<String> users = new ArrayList<>();
                // Seeding with the four default names keeps them from being cleaned in the loop
                // and from being removed by removeAllPolicyUsersBut.
                users.add(param.defaultAdminUser);
                users.add(param.defaultOperatorUser);
                users.add(param.defaultRestoreUser);
                users.add(param.defaultBackupUser);
                // StringTokenizer skips empty tokens, so blank lines in the output produce no
                // entries.
                StringTokenizer st = new StringTokenizer(result, "\n");
                while (st.hasMoreTokens()) {
                    String elem = st.nextToken();
                    // Format of element is "username" "allowed-host" "permission"
                    int p1 = elem.indexOf("\" \"");
                    int p2 = elem.lastIndexOf("\" \"");
                    String user = elem.substring(1, p1);
                    String client = elem.substring(p1 + 3, p2);
                    String perm = elem.substring(p2 + 3, elem.length() - 1);
                    logger.info(METHOD, LogGroup.SECURITY, new SimpleMessage("Found permission entry {0}@{1}:{2}"),
                            user, client, perm);
                    // A "*" user assigns the host to the default user of that permission instead
                    // of creating a user.
                    if (user.equals("*")) {
                        addHostToDefaultPolicyUser(perm, client);
                        continue;
                    }
                    // Only the first line naming a user clears its old groups and hosts; later
                    // lines for the same user add to what earlier lines set, so two lines with
                    // different permissions put the user in both groups.
                    if (!users.contains(user)) {
                        cleanUser(user);
                    }
                    checkPolicyUser(user, perm);
                    addHostToUser(user, client);
                    // Names can be added more than once; the list is only used for contains
                    // checks.
                    users.add(user);
                }

                // New users are created. Now remove old ones...
                removeAllPolicyUsersBut(users);
            } else {
                // Remove all policy users
                logger.debug(METHOD, LogGroup.SECURITY, new SimpleMessage("Policy based permissions are disabled. "
                        + "Removing all registered policy users."));
                // null keeps nobody, so every POLICY-origin user is removed and every other user
                // loses its policy flag.
                removeAllPolicyUsersBut(null);
                // cleanUser leaves Administrator untouched unless it is still flagged as coming
                // from the policy.
                cleanUser("Administrator");
                allPermissionPolicySet = false;
                // Resetting the mtime ensures that turning policy permissions back on triggers a
                // full reload.
                policyFileMtime = -1;
            }
        } catch (ServiceException e) {
            // DB errors are logged and swallowed, so authentication continues against whatever
            // state the database already holds.
            logger.error(METHOD, e);
        } finally {
            checkLock.unlock();
            logger.success(METHOD);
        }
    }

    private void checkExternalAuthenticationSources() {
        final String METHOD = "checkExternalAuthenticationSources";
        logger.start(METHOD);
        // Shares checkLock with the policy sync, so the provider list is never rebuilt while
        // another login is resyncing.
        checkLock.lock();
        try {
            if (param.authEnabled) {
                // 1st: Collect possible external credentials
                List<Credentials> credentials = daos.getCredentialsDao().getAll();
                if (credentials == null) {
                    logger.debug(METHOD, new SimpleMessage("Dropping out because no matching credentials are defined."));
                    // With no credentials at all, every previously built provider is dropped.
                    externalLoginSources.clear();
                    return;
                }
                credentials = credentials.stream().filter(c -> UserOrigin.AD.name().equals(c.getType())
                        || UserOrigin.LDAP.name().equals(c.getType())).collect(Collectors.toList());
                if (credentials == null || credentials.isEmpty()) {
                    // Nothing to do...
                    logger.debug(METHOD, new SimpleMessage("Dropping out because no matching credentials are defined."));
                    externalLoginSources.clear();
                    return;
                }
                List<Long> credentialIds = credentials.stream().map(c -> c.getId()).collect(Collectors.toList());
                // 2nd: Remove from source provider list all unneeded entries
                List<AbstractExternalCredentialsLogin> removed =
                        externalLoginSources.stream().filter(s -> s.getCredentials() == null
                        || !credentialIds.contains(s.getCredentials().getId())).collect(Collectors.toList());
                externalLoginSources.removeAll(removed);
                // 3rd: Adapt credentials of all existing and matching providers regarding rank order
                // and create providers for unseen credentials
                Map<Long, List<AbstractExternalCredentialsLogin>> sources =
                        externalLoginSources.stream().collect(Collectors.groupingBy(s -> s.getCredentials().getId()));
                // The list is emptied and refilled in rank order, so the order of the old list
                // does not survive.
                externalLoginSources.clear();
                Collections.sort(credentials, Credentials.rankSorter());
                credentials.stream().forEach(c -> {
                    List<AbstractExternalCredentialsLogin> s = sources.get(c.getId());
                    // A credential without a provider gets a new one chosen by its type string,
                    // which matches the UserOrigin names used in the filter above.
                    if (s == null || s.isEmpty() || s.get(0) == null) {
                        AbstractExternalCredentialsLogin p = null;
                        switch (c.getType()) {
                        case "AD":
                            p = new ActiveDirectoryCredentialsLogin(c);
                            break;
                        case "LDAP":
                            p = new LDAPCredentialsLogin(c);
                            break;
                        default:
                        }
                        if (p != null) {
                            externalLoginSources.add(p);
                        }
                    } else {
                        // Each credential id is expected to map to exactly one provider.
                        assert s.size() == 1;
                        AbstractExternalCredentialsLogin p = s.get(0);
                        assert p != null;
                        // Refreshes the reused provider with the credential just loaded, so
                        // changed settings or rank take effect.
                        p.setCredentials(c);
                        externalLoginSources.add(p);
                    }
                });
            } else {
                logger.debug(METHOD, LogGroup.SECURITY, new SimpleMessage("DB based authentication is disabled. Removing all external authentication source providers."));
                externalLoginSources.clear();
            }
        } catch (ServiceException e) {
            // Failures are logged and swallowed; the provider list then stays as far as it was
            // rebuilt.
            logger.error(METHOD, e);
        } finally {
            checkLock.unlock();
            logger.success(METHOD);
        }
    }

    /**
     * Loads the policy entries via executeSMSetup "get_policy".
     *
     * @return the policy entries, one per line
     * @throws ServiceException
     */
    private String executeSMSetupGetPolicy() throws ServiceException {
        assert daos != null;
        assert daos.getRemoteAccess() != null;
        // The returned text holds one policy entry per line in the quoted three-field form parsed
        // by checkPolicyUsers.
        return daos.getRemoteAccess().executeSMSetup(true, "get_policy", null, null, null, null, null, null).getRetVal();
    }

    /**
     * Ensures the user exists and is associated with the group matching the given permission.
     *
     * @param user
     *            User name which has to exist
     * @param perm
     *            User permission as string (admin, backup, restore, otherwise operator)
     */
    private void checkPolicyUser(String user, String perm) throws ServiceException {
        // The group is looked up by name, so it must already exist; checkPolicyGroups runs earlier
        // in each sync to ensure ADMIN, OPERATOR and RESTORE exist.
        String groupName = findPolicyGroup(perm);
        // Make sure the user is member of the group
        Groups g = daos.getGroupsDao().getByName(groupName);
        GroupsDto group = verifyPolicyUser(user, groupName, g);
        daos.getGroupsDao().persistGroup(group);
    }

    /**
     * Translates the policy to a policy group.
     *
     * @param perm
     *            User permission as string (admin, backup, restore, otherwise operator)
     * @return the name of the policy group
     */
    private String findPolicyGroup(String perm) {
        assert StringUtils.isNotBlank(perm);
        // Matching ignores case, and any other value, e.g. "foo", falls through to "OPERATOR".
        if (perm.equalsIgnoreCase("admin")) {
            return "ADMIN";
        }
        if (perm.equalsIgnoreCase("backup")) {
            return "BACKUP";
        }
        if (perm.equalsIgnoreCase("restore")) {
            return "RESTORE";
        }
        return "OPERATOR";
    }

    /**
     * Checks the default policy groups and creates them if necessary.
     *
     * @throws ServiceException
     */
    private void checkPolicyGroups(GUIServerParam param) throws ServiceException {
        assert param != null;
        // First ADMIN
        Groups g = daos.getGroupsDao().getByName("ADMIN");
        // ADMIN is only looked up, never created here, and verifyPolicyUser requires a non-null
        // group.
        GroupsDto group = verifyPolicyUser(param.defaultAdminUser, "ADMIN", g);
        daos.getGroupsDao().persistGroup(group);
        // Then operator
        g = daos.getGroupsDao().getByName("OPERATOR");
        if (g == null) {
            g = new Groups();
            g.setName("OPERATOR");
            g.setUsercomment("Automatically generated operator group");
            g.setEnabled(true);
            daos.getGroupsDao().create(g);
        } else {
            g.setEnabled(true);
            daos.getGroupsDao().update(g);
        }
        group = verifyPolicyUser(param.defaultOperatorUser, "OPERATOR", g);
        // The role list is replaced, not merged, so each sync leaves OPERATOR with exactly the
        // ReadOnly role.
        group.setRoles(new ArrayList<>());
        group.getRoles().add(daos.getRolesDao().getByName("ReadOnly"));
        daos.getGroupsDao().persistGroup(group);
        // Then restore
        g = daos.getGroupsDao().getByName("RESTORE");
        if (g == null) {
            g = new Groups();
            g.setName("RESTORE");
            g.setUsercomment("Automatically generated restore group");
            g.setEnabled(true);
            daos.getGroupsDao().create(g);
        } else {
            g.setEnabled(true);
            daos.getGroupsDao().update(g);
        }
        group = verifyPolicyUser(param.defaultRestoreUser, "RESTORE", g);
        // Likewise, RESTORE is reset to exactly the Restore role on each sync.
        group.setRoles(new ArrayList<>());
        group.getRoles().add(daos.getRolesDao().getByName("Restore"));
        daos.getGroupsDao().persistGroup(group);
    }

    /**
     * Ensures the corresponding policy user exists and is associated with the defined group.
     *
     * @param name
     *            User name
     * @param type
     *            Group type
     * @param group
     *            DAO group to associate user with
     * @throws ServiceException
     */
    private GroupsDto verifyPolicyUser(String name, String type, Groups group) throws ServiceException {
        assert StringUtils.isNotBlank(type);
        assert group != null;
        final String method = "verifyPolicyUser";
        // Check if user exists as policy user
        Users user = daos.getUsersDao().getByNameInternal(name);
        if (user == null) {
            // Generate default policy user
            user = new Users();
            user.setName(name);
            user.setEnabled(true);
            user.setPasswordExpired(false);
            user.setAllowHostAuth(true);
            user.setOrigin(UserOrigin.POLICY);
            user.setFromJavaPolicy(true);
            user.setPassword("");
            user.setUsercomment("Default " + type + " user from java_policy");
            logger.warn(method, LogGroup.SECURITY, "GENERATED NEW POLICY " + type
                    + " USER: name={0} password={1}", name,
                    user.getPassword());
            user.setLocked(false);
            user = daos.getUsersDao().create(user);
        } else {
            // An existing user is re-enabled and unlocked but keeps its origin unless none is set;
            // only POLICY-origin users are later deleted, others just lose the policy flag.
            user.setEnabled(true);
            if (user.getOrigin() == null) {
                user.setOrigin(UserOrigin.POLICY);
            }
            user.setAllowHostAuth(true);
            user.setFromJavaPolicy(true);
            user.setLocked(false);
        }
        daos.getUsersDao().update(user);
        // Make sure the default user is member of the default group
        GroupsDto g = daos.getGroupsDao().getDetails(group.getId());
        boolean isUserInGroup = false;
        if (g != null) {
            for (Users u : g.getUsers()) {
                if (user.getPK().equals(u.getPK())) {
                    isUserInGroup = true;
                    break;
                }
            }
        }
        if (!isUserInGroup) {
            g.getUsers().add(user);
        }
        // The returned DTO is not saved here; every caller passes it to persistGroup.
        return g;
    }

    /**
     * Adds the given host to the default permission user as allowed hosts.
     *
     * @param perm
     *            Permission string for default user
     * @param host
     *            Host to be appended to allowed hosts of policy user
     * @throws ServiceException
     */
    private void addHostToDefaultPolicyUser(String perm, String host) throws ServiceException {
        assert StringUtils.isNotBlank(perm);
        assert StringUtils.isNotBlank(host);
        // A null parameter set means the server settings are not loaded yet, and the host is
        // skipped.
        GUIServerParam params = getParams();
        if (params == null) {
            // Not yet loaded
            return;
        }
        String user = null;
        if ("admin".equalsIgnoreCase(perm)) {
            user = params.defaultAdminUser;
        } else if ("operator".equalsIgnoreCase(perm)) {
            user = params.defaultOperatorUser;
        } else if ("restore".equalsIgnoreCase(perm)) {
            user = params.defaultRestoreUser;
        } else if ("backup".equalsIgnoreCase(perm)) {
            user = params.defaultBackupUser;
        }
        // For a permission other than the four known ones, user stays null and addHostToUser
        // returns without effect.
        addHostToUser(user, host);
    }

    /**
     * Adds the given host to the allowed hosts list of the given user.
     *
     * @param user
     *            User to be extended
     * @param host
     *            Host to add to allowed login hosts
     * @throws ServiceException
     */
    private void addHostToUser(String user, String host) throws ServiceException {
        assert StringUtils.isNotBlank(host);
        if (StringUtils.isBlank(user)) {
            return;
        }
        // Unknown user names are ignored; each call creates one new allowed-host row flagged as
        // coming from the policy.
        Users u = daos.getUsersDao().getByNameInternal(user);
        if (u != null) {
            UserAllowedHosts entry = new UserAllowedHosts();
            entry.setHost(host);
            entry.setUserId(u.getId());
            entry.setFromJavaPolicy(true);
            daos.getUserAllowedHostsDao().create(entry);
        }
    }

    /**
     * Removes all policy users but not the given ones.
     *
     * @param usersToKeep
     *            List of policy usernames which will not be deleted
     */
    private void removeAllPolicyUsersBut(List<String> usersToKeep) throws ServiceException {
        List<Users> users = daos.getUsersDao().getAll();
        for (Users u : users) {
            // POLICY-origin users not kept are deleted outright.
            if (UserOrigin.POLICY.equals(u.getOrigin())
                    && (usersToKeep == null || !usersToKeep.contains(u.getName()))) {
                daos.getUsersDao().removeByObject(u);
            }
            // Users of other origins that were only flagged by the policy keep their account, e.g.
            // an LDAP user "alice" absent from the file just has fromJavaPolicy cleared.
            if (!UserOrigin.POLICY.equals(u.getOrigin())
                    && u.isFromJavaPolicy()
                    && (usersToKeep == null || !usersToKeep.contains(u.getName()))) {
                u.setFromJavaPolicy(false);
                daos.getUsersDao().update(u);
            }
        }
    }

    private void removeAllHostsFromDefaultPolicyUsers() throws ServiceException {
        GUIServerParam params = getParams();
        if (params == null) {
            return;
        }
        // Covers all four default users, including the backup user, whose hosts come only from
        // wildcard lines.
        String[] users = new String[] { params.defaultAdminUser, params.defaultOperatorUser,
                params.defaultRestoreUser, params.defaultBackupUser };
        for (String user : users) {
            Users u = daos.getUsersDao().getByNameInternal(user);
            if (u != null) {
                // Removes every allowed-host row of the user, not only rows marked as coming from
                // the policy.
                daos.getUserAllowedHostsDao().removeByUser(u.getPK());
            }
        }
    }

    private void cleanUser(String name) throws ServiceException {
        assert name != null;
        assert daos != null;
        Users u = daos.getUsersDao().getByNameInternal(name);
        if (u != null) {
            // Administrator and sesam are left alone unless they came from the policy.
            if (!u.isFromJavaPolicy() && ("Administrator".equals(name) || "sesam".equals(name))) {
                // Administrator or sesam cannot be converted to external user
                return;
            }
            // Clears the user's group memberships and allowed hosts so the current policy lines
            // can rebuild them from scratch.
            daos.getUserGroupRelationsDao().removeByUser(u.getPK());
            daos.getUserAllowedHostsDao().removeByUser(u.getPK());
            // Administrator or sesam, once stripped of their groups, are put back into ADMIN so
            // they keep administrative rights.
            if ("Administrator".equals(name) || "sesam".equals(name)) {
                // if old default admin user, add it to ADMIN group
                Groups g = daos.getGroupsDao().getByName("ADMIN");
                if (g != null) {
                    GroupsDto groupDetails = daos.getGroupsDao().getDetails(g.getId());
                    if (groupDetails != null) {
                        groupDetails.getUsers().add(u);
                        daos.getGroupsDao().persistGroup(groupDetails);
                    }
                }
            }
        }
    }

    public static final GUIServerParam getParams() {
        return param;
    }

    public static final boolean isAuthEnabled() {
        // The null check covers setParam having been called with null.
        return param != null && param.authEnabled;
    }

    public static final boolean isPolicyBasedPermissions() {
        return param != null && param.policyBasedPermissions;
    }

    public static final boolean isLocalFullAccess() {
        return param != null && param.localFullAccess;
    }

    @Override
    public final boolean isAllPermissionPolicySet() {
        return allPermissionPolicySet;
    }

    /**
     * Returns a list of local system names.
     *
     * @return Names for this system as string array
     */
    public static final String[] getLocalNames() {
        // Returns a new array, so callers cannot change the shared set through it.
        return localNames.toArray(new String[localNames.size()]);
    }

    @Override
    public ContextLogger logger() {
        return logger;
    }

    public static void setParam(GUIServerParam sparam) {
        param = sparam;
    }

    /**
     * The settings of the older Netty start gui.server.GUIServerImpl that the login and its readers take.
     */
    public static void setParam(de.dorrora.sesam.gui.server.GUIServerParam gparam) {
        // Only the listed fields are copied; any others keep the values of a newly constructed
        // GUIServerParam.
        GUIServerParam sparam = new GUIServerParam();
        sparam.authEnabled = gparam.authEnabled;
        sparam.localFullAccess = gparam.localFullAccess;
        sparam.policyBasedPermissions = gparam.policyBasedPermissions;
        sparam.resetRoot = gparam.resetRoot;
        sparam.gv_port_rmi = gparam.gv_port_rmi;
        sparam.resources = gparam.resources;
        sparam.startVmBuffer = gparam.startVmBuffer;
        setParam(sparam);
    }

    /**
     * Gets the current unit test mode.
     *
     * @return true if unit test mode is on
     */
    public static final boolean isUnitTestMode() {
        return unitTestMode;
    }

    /**
     * Sets unit test mode on and off.
     *
     * @param value
     *            the new unit test mode
     */
    public static final void setUnitTestMode(boolean value) {
        unitTestMode = value;
    }

    public static boolean allowAll() {
        // In unit test mode every caller is allowed without consulting the security context.
        if (isUnitTestMode()) {
            return true;
        }
        // The current Spring Security authentication is expected to be a SessionContext, so
        // another Authentication type here would fail the cast.
        SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
        // Requires an authenticated session from a local address, and then the SUPERUSER
        // permission.
        if (session != null && session.isAuthenticated() && isLocal(session.getIp())) {
            return session.hasAnyPermission("SUPERUSER");
        }
        return false;
    }

    public static final boolean isLocal(String ip) {
        dnsLock.lock();
        try {
            // Clean IPv6 interface number
            int idx = StringUtils.lastIndexOf(ip, "%");
            if (idx != -1) {
                ip = StringUtils.substring(ip, 0, idx);
            }
            // Only IP strings are matched; host names such as "localhost" are not looked up in
            // localNames and so count as remote.
            return localIps.contains(ip);
        } finally {
            dnsLock.unlock();
        }
    }


}
