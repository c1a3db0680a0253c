/*
 * Authenticates login requests and returns a session id registered with SessionHandler. Depending
 * on the static GUIServerParam flags authEnabled, policyBasedPermissions and localFullAccess, a
 * session comes from an API key, database login, external directory or OpenID sources, or a forced
 * administrator session. Before every non-API-key login, authenticate calls checkPolicyUsers and
 * checkExternalAuthenticationSources, both serialized by the shared static checkLock. The first
 * keeps database users, groups and allowed hosts in line with the permission entries from the
 * remote get_policy setup call; the second keeps the external login source list in line with the
 * stored credentials, ordered by rank. Whether a client is local is decided against static sets of
 * loopback addresses and host names, which a background thread started at class load extends with
 * every network interface address.
 */
package de.dorrora.sesam.restapi.v2.login.impl;

import de.dorrora.sesam.common.ini.IniUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.RecurringLogFilter;
import de.dorrora.sesam.common.logging.interfaces.IContextLoggerProvider;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.exec.core.impl.RemoteExec;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.UserAllowedHosts;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.auth.dto.LoginDto;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.dto.GroupsDto;
import de.dorrora.sesam.model.type.AuthenticationType;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.AbstractCredentialsLogin;
import de.dorrora.sesam.restapi.authentication.AbstractExternalCredentialsLogin;
import de.dorrora.sesam.restapi.authentication.ActiveDirectoryCredentialsLogin;
import de.dorrora.sesam.restapi.authentication.DatabaseCredentialsLogin;
import de.dorrora.sesam.restapi.authentication.LDAPCredentialsLogin;
import de.dorrora.sesam.restapi.authentication.OpenIDDirectAccessGrantCredentialsLogin;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.authentication.SessionHandler;
import de.dorrora.sesam.restapi.core.defaults.DefaultsUtil;
import de.dorrora.sesam.restapi.dao.CredentialsDaoServer;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.GroupsDaoServer;
import de.dorrora.sesam.restapi.dao.RolesDaoServer;
import de.dorrora.sesam.restapi.dao.UserAllowedHostsDaoServer;
import de.dorrora.sesam.restapi.dao.UserGroupRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.UsersDaoServer;
import de.dorrora.sesam.restapi.service.ConsistencyCheckService;
import de.dorrora.sesam.restapi.v2.access.AccessKeyApiService;
import de.dorrora.sesam.restapi.v2.login.LoginService;
import de.dorrora.sesam.restapi.v2.login.LoginServiceServer;
import de.dorrora.sesam.server.impl.state.GUIServerParam;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

/**
 * Spring singleton whose instance state (externalLoginSources, policyFileMtime, policyFileName,
 * allPermissionPolicySet) is rewritten inside the lock-guarded check methods, while param,
 * localIps, localNames and the locks are static and shared by the static helpers at the bottom.
 */
@Service
public class LoginServiceImpl implements IContextLoggerProvider, LoginServiceServer {
    /**
     * The logger context is the LoginService interface, not this class, so log lines appear under
     * that name.
     */
    private final ContextLogger logger = new ContextLogger(LoginService.class);
    /**
     * Ordered by credential rank, rebuilt on every login by checkExternalAuthenticationSources;
     * authenticate tries the enabled entries in this order after database login fails.
     */
    private final List<AbstractExternalCredentialsLogin> externalLoginSources = new ArrayList<>();
    /**
     * Used both for ordinary database login and for the forced administrator sessions that the
     * fallbacks create.
     */
    private final DatabaseCredentialsLogin dbCredentialLogin;
    private final DaoAccessor daos;
    private final AccessKeyApiService sesamApiKeyService;
    private final ConsistencyCheckService consistencyCheckService;
    /**
     * Loopback addresses plus every interface address, each with any IPv6 zone suffix removed;
     * static, so every instance and isLocal see the same set.
     */
    private static final Set<String> localIps = new HashSet<>();
    /**
     * Holds "localhost" and this machine's host name; the shown code adds nothing after class
     * initialization.
     */
    private static final Set<String> localNames = new HashSet<>();
    /**
     * Static, so the policy and external-source refreshes of concurrent logins run one at a time;
     * Lombok generates a public static getCheckLock for outside callers.
     */
    @Getter
    private static final ReentrantLock checkLock = new ReentrantLock();
    /**
     * True when the policy file has an uncommented line containing ".AllPermission;". Set by
     * initialize, recomputed on every policy reload and cleared when policy-based permissions are
     * off; it enables the administrator fallback for policy users that fail database login.
     */
    @Getter
    private boolean allPermissionPolicySet;
    /**
     * Last seen modification time of the policy file; -1 means nothing seen yet, which makes the
     * next checkPolicyUsers reload the policy regardless of the file's date.
     */
    private long policyFileMtime = -1;
    /**
     * Path seen by the previous checkPolicyUsers call; a different path resets policyFileMtime so
     * the new file is always loaded once.
     */
    private String policyFileName;
    /**
     * Static and replaceable through setParam; authenticate and the policy code read its flags
     * directly, while the static is* helpers check it for null first.
     */
    private static GUIServerParam param = new GUIServerParam();
    /**
     * Held by dnsThread for its whole interface scan, so isLocal can block on it to wait until the
     * scan has finished before its second lookup.
     */
    private static final ReentrantLock dnsLock = new ReentrantLock();
    /**
     * isLocal only waits on dnsLock while this is true; once the scan ends, a miss in the sets is
     * final.
     */
    private static boolean dnsThreadRunning = false;
    /**
     * Scans every address of every network interface once and adds it to localIps.
     */
    private static final Thread dnsThread = new Thread(() -> {
        dnsThreadRunning = true;
        dnsLock.lock();
        try {
            Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
            while (e.hasMoreElements()) {
                NetworkInterface n = e.nextElement();
                Enumeration<InetAddress> ee = n.getInetAddresses();
                while (ee.hasMoreElements()) {
                    InetAddress i = ee.nextElement();
                    assert i != null;
                    String ip = i.getHostAddress();
                    // Cuts off an IPv6 scope after the last '%', e.g. "fe80:0:0:0:0:0:0:1%eth0"
                    // becomes "fe80:0:0:0:0:0:0:1", so it matches client addresses reported
                    // without a scope; isLocal strips its input the same way.
                    int idx = Strings.CS.lastIndexOf(ip, "%");
                    if (idx != -1) {
                        ip = StringUtils.substring(ip, 0, idx);
                    }
                    localIps.add(ip);
                }
            }
        } catch (SocketException e) {
            // On an enumeration failure the set keeps the static loopback entries and whatever was
            // added before the failure.
            ;
        } finally {
            // The lock is released before the flag drops, so an isLocal caller that saw the flag
            // set and then acquires the lock sees the finished set.
            dnsLock.unlock();
            dnsThreadRunning = false;
        }
    });
    static {
        // IPv6 loopback is listed in both short and full form because InetAddress.getHostAddress
        // reports the full form while clients may send either.
        localIps.add("127.0.0.1");
        localIps.add("::1");
        localIps.add("0:0:0:0:0:0:0:1");
        localNames.add("localhost");
        localNames.add(HostUtils.getHostname());
        // With the unitTestMode system property set, no scan runs; isLocal then returns true for
        // every address anyway.
        if (!Boolean.getBoolean("unitTestMode")) {
            dnsThread.start();
        }
    }

    /**
     * Only stores the injected collaborators; no policy check runs here, so allPermissionPolicySet
     * stays false until initialize or a policy reload sets it.
     */
    @Autowired
    public LoginServiceImpl(final DatabaseCredentialsLogin dbCredentialLogin,
            final DaoAccessor daos, AccessKeyApiService sesamApiKeyService,
            ConsistencyCheckService consistencyCheckService) {
        this.dbCredentialLogin = dbCredentialLogin;
        this.daos = daos;
        this.sesamApiKeyService = sesamApiKeyService;
        this.consistencyCheckService = consistencyCheckService;
    }

    @Override
    public void initialize() {
        final String METHOD = "initialize";
        try {
            logger.info(METHOD, LogGroup.SECURITY, new SimpleMessage("Checking for all permissions policy in sm_java.policy"));
            checkAllPermission();
            allPermissionPolicySet = true;
            logger.info(METHOD, LogGroup.SECURITY, new SimpleMessage("Found all permission policy set"));
        } catch (SecurityException se) {
            allPermissionPolicySet = false;
        }
    }

    /**
     * Scans the file line by line and stops at the first line that contains ".AllPermission;" and,
     * once trimmed, does not start with "//". For example "  // grant AllPermission;" is skipped
     * and "permission java.security.AllPermission;" counts. A blank path, an IOException or no
     * match all end in SecurityException, which callers turn into false.
     */
    private void checkAllPermission() {
        boolean allPermission = false;
        String policy = IniUtils.getPolicyFilePath();
        if (StringUtils.isNotBlank(policy)) {
            try {
                List<String> lines = Files.readAllLines(new File(policy).toPath().normalize());
                for (String line : lines) {
                    if (Strings.CS.contains(line, ".AllPermission;")) {
                        if (Strings.CS.startsWith(StringUtils.trim(line), "//")) {
                            continue;
                        }
                        allPermission = true;
                        break;
                    }
                }
            } catch (IOException ioe) {
                // Ignore
            }
        }
        if (!allPermission) {
            throw new SecurityException("All permission policy is not set.");
        }
    }

    @Override
    public String authenticate(final LoginDto credentials, final boolean force)
            throws AuthenticationException {
        assert credentials != null;
        final String METHOD = "authenticate";

        RecurringLogFilter.skip();
        logger.info(METHOD, LogGroup.SECURITY,
                new SimpleMessage("Login request of user {0} from {1} (policy based = {2}, authEnabled = {3}, local full access = {4}, all permission = {5})"),
                credentials.getUsername(), credentials.getIp(), param.policyBasedPermissions, param.authEnabled,
                param.localFullAccess, allPermissionPolicySet);

        // An API key bypasses the policy refresh, the secret checks and every param flag; any
        // ServiceException from validation becomes API_KEY_INVALID, and the session is typed as DB
        // authentication.
        if (StringUtils.isNotBlank(credentials.getSesamApiKey())) {
            try {
                String key = credentials.getSesamApiKey();
                Users u = sesamApiKeyService.validate(key);
                SessionContext sessionContext = new SessionContext(daos, credentials.getType(),
                        AuthenticationType.DB, u, credentials.getIp(), credentials.getLoginName());
                String sessionId = SessionHandler.put(sessionContext);
                logger.info(METHOD, LogGroup.SECURITY,
                        new SimpleMessage("User {1} logged in with session {0} from {2}"), sessionId,
                        credentials.getUsername(), credentials.getIp());
                return sessionId;
            } catch (ServiceException se) {
                AuthenticationException aue = new AuthenticationException(
                        AuthenticationException.AuthMessage.API_KEY_INVALID, credentials.getUsername());
                // Failures from requests that carry only a user name are not reported through
                // error, see isPossiblyAttemptToGetExistingSession.
                if (!isPossiblyAttemptToGetExistingSession(credentials)) {
                    error(METHOD, aue.getMessage(), credentials.getIp());
                }
                throw aue;
            }
        }
        try {
            // Check if anything changed in sm_java.policy and the users that can authenticate.
            checkPolicyUsers();
            checkExternalAuthenticationSources();

            SessionContext session = null;

            // Entered when (no secret, no certificate and not pre-authenticated) or authentication
            // is off or (force and not pre-authenticated). Example: authEnabled true, secret "pw",
            // force false gives false here and the login goes to the credential branch further
            // down.
            if (((StringUtils.isBlank(credentials.getSecret()) && credentials.getCertificate() == null) && !Boolean.TRUE
                    .equals(credentials.getPreAuthenticated())) || ((!param.authEnabled
                            || (force && !Boolean.TRUE.equals(credentials.getPreAuthenticated()))))) {
                // No user credentials available, authentication disabled or forced - try to
                // authenticate as administrator.
                // If we still have no user in the session context we fall back to local
                // full access.

                if (!param.authEnabled && !param.policyBasedPermissions) {
                    credentials.setUsername("Administrator");
                    session = dbCredentialLogin.forceCreateAndAuthenticateAdmin(credentials);
                } else if (force) {
                    session = dbCredentialLogin.forceCreateAndAuthenticateAdmin(credentials);
                } else if (StringUtils.isNotEmpty(credentials.getUsername()) && param.policyBasedPermissions) {
                    try {
                        session = dbCredentialLogin.createAndAuthenticateUser(credentials);
                    } catch (AuthenticationException aue) {
                        logger.info(METHOD, LogGroup.SECURITY,
                                new SimpleMessage("DB based authentication method failed for user {0}."),
                                credentials.getUsername());
                    }
                    if (session == null) {
                        if (allPermissionPolicySet) {
                            try {
                                credentials.setUsername("Administrator");
                                session = dbCredentialLogin.forceCreateAndAuthenticateAdmin(credentials);
                            } catch (AuthenticationException aue) {
                                logger.info(METHOD, LogGroup.SECURITY,
                                        new SimpleMessage(
                                                "Failed forced authentication as administrator for user {0} with ALL permission set."),
                                        credentials.getUsername());
                            }
                        } else {
                            logger.info(METHOD, LogGroup.SECURITY,
                                    new SimpleMessage(
                                            "Attempt to authenticate user {0} failed and ALL permission is not set."),
                                    credentials.getUsername());
                        }
                    }
                }
                // Local full access is the last resort of this branch. A failed forced login is
                // rethrown only when no external source is enabled; otherwise session stays null
                // and, without a secret, the CREDENTIALS_INVALID check at the end fires.
                if (session == null) {
                    if (param.localFullAccess) {
                        if (isLocal(credentials.getIp())) {
                            try {
                                credentials.setUsername("Administrator");
                                session = dbCredentialLogin.forceCreateAndAuthenticateAdmin(credentials);
                            } catch (AuthenticationException aue) {
                                logger.info(METHOD, LogGroup.SECURITY,
                                        new SimpleMessage(
                                                "Failed forced authentication as administrator for user {0} with local full access enabled."),
                                        credentials.getUsername());
                                boolean hasExternalLoginSources = externalLoginSources.stream()
                                        .anyMatch(AbstractCredentialsLogin::isEnabled);
                                if (!hasExternalLoginSources) {
                                    throw aue;
                                }
                            }
                        } else {
                            logger.info(METHOD, LogGroup.SECURITY,
                                    new SimpleMessage(
                                            "Attempt to authenticate user {0} failed, local full access is enabled but IP {1} is a remote address."),
                                    credentials.getUsername(), credentials.getIp());
                        }
                    } else {
                        logger.info(METHOD, LogGroup.SECURITY,
                                new SimpleMessage("Attempt to authenticate user {0} failed and local full access is disabled."),
                                credentials.getUsername());
                    }
                }
            }
            // Pre-authenticated users skip everything beyond and only need to authenticate
            // against the database
            if (session == null && ((StringUtils.isBlank(credentials.getSecret())
                    && credentials.getCertificate() == null) && param.authEnabled)
                    && Boolean.TRUE.equals(credentials.getPreAuthenticated())) {
                try {
                    session = dbCredentialLogin.createAndAuthenticateUser(credentials);
                } catch (AuthenticationException e) {
                    logger.info(METHOD, LogGroup.SECURITY,
                            new SimpleMessage(
                                    "User {0} marked to be pre-authenticated by an external instance, but DB based authentication method failed."),
                            credentials.getUsername());
                }
            }

            // With a secret or certificate, DB login comes first, then each enabled external
            // source in rank order, stopping at the first session; aue keeps the most recent
            // failure so it can be rethrown.
            if (session == null && (StringUtils.isNotBlank(credentials.getSecret())
                    || credentials.getCertificate() != null) && param.authEnabled) {
                // Proper credentials - try to authenticate via DB auth and all enabled external
                // login sources.
                AuthenticationException aue = null;
                try {
                    session = dbCredentialLogin.createAndAuthenticateUser(credentials);
                } catch (AuthenticationException e) {
                    logger.info(METHOD, LogGroup.SECURITY,
                            new SimpleMessage("DB based authentication method failed for user {0}."),
                            credentials.getUsername());
                    aue = e;
                }
                if (session == null) {
                    // Iterates over a snapshot array rather than the shared list, which
                    // checkExternalAuthenticationSources clears and refills under checkLock.
                    AbstractExternalCredentialsLogin[] loginSources = externalLoginSources
                            .toArray(new AbstractExternalCredentialsLogin[0]);
                    for (AbstractExternalCredentialsLogin login : loginSources) {
                        // Only enabled login sources.
                        if (login.isEnabled()) {
                            try {
                                session = login.createAndAuthenticateUser(credentials);
                            } catch (AuthenticationException e) {
                                logger.info(METHOD, LogGroup.SECURITY,
                                        new SimpleMessage(
                                                login.getCredentialsType() + " based authentication method failed for user {0}."),
                                        credentials.getUsername());
                                aue = e;
                            }
                            if (session != null) {
                                break;
                            }
                        }
                    }
                }
                // Only if all credentials methods above failed we attempt to authenticate the
                // client as Administrator!
                if (session == null) {
                    if (param.localFullAccess) {
                        if (isLocal(credentials.getIp())) {
                            try {
                                credentials.setUsername("Administrator");
                                session = dbCredentialLogin.forceCreateAndAuthenticateAdmin(credentials);
                            } catch (AuthenticationException e) {
                                logger.info(METHOD, LogGroup.SECURITY,
                                        new SimpleMessage(
                                                "Failed forced authentication as administrator for user {0} with local full access enabled."),
                                        credentials.getUsername());
                            }
                        } else {
                            logger.info(METHOD, LogGroup.SECURITY,
                                    new SimpleMessage("Attempt to authenticate user {0} failed, local full access is enabled but IP {1} is a remote address."),
                                    credentials.getUsername(), credentials.getIp());
                        }
                    } else {
                        logger.info(METHOD, LogGroup.SECURITY,
                                new SimpleMessage("Attempt to authenticate user {0} failed and local full access is disabled."),
                                credentials.getUsername());
                    }
                    // When no credential method threw, aue is null and the generic
                    // CREDENTIALS_INVALID below is thrown instead.
                    if (session == null && aue != null) {
                        throw aue;
                    }
                }
            }
            if (session == null) {
                throw new AuthenticationException(AuthenticationException.AuthMessage.CREDENTIALS_INVALID,
                        credentials.getUsername());
            }

            // SessionHandler assigns the id returned to the caller; credentials.getUsername() may
            // now read "Administrator" after the fallbacks rewrote it.
            String sessionId = SessionHandler.put(session);
            logger.info(METHOD, LogGroup.SECURITY,
                    new SimpleMessage("User {1} logged in with session {0} from {2}"), sessionId,
                    credentials.getUsername(), credentials.getIp());
            return sessionId;
        } catch (Exception e) {
            if (e instanceof AuthenticationException aue) {
                if (!isPossiblyAttemptToGetExistingSession(credentials)) {
                    error(METHOD, aue.getMessage(), credentials.getIp());
                }
            } else {
                logger.error(METHOD, e);
            }
            throw e;
        } finally {
            RecurringLogFilter.done();
        }
    }

    private boolean isPossiblyAttemptToGetExistingSession(final LoginDto credentials) {
        // True for a request that names a user but carries no secret, no certificate and no
        // pre-authentication flag while authentication is on. Example: username "bob", empty
        // secret gives true, and the resulting failure stays out of the sm_prot report.
        return param.authEnabled && (StringUtils.isNotBlank(credentials.getUsername())
                && (StringUtils.isBlank(credentials.getSecret()) && credentials.getCertificate() == null)
                && !Boolean.TRUE.equals(credentials.getPreAuthenticated()));
    }

    /**
     * Syncs policy users with the policy only when the file's path or date changed or a policy
     * user has lost all groups, so most logins return early. A reload rebuilds default groups,
     * default-user hosts, per-user groups and hosts, and drops policy users no longer listed.
     * Every return path, including the early one, releases checkLock in the finally block.
     */
    private void checkPolicyUsers() {
        final String METHOD = "checkPolicyUsers";
        logger.start(METHOD);
        checkLock.lock();
        try {
            if (param.policyBasedPermissions) {
                // Computed before the date check so that a policy user left without groups forces
                // a reload even when the file is unchanged.
                boolean forceRefresh = checkPolicyUserGroupRelations();

                // If the policy or file names didn't change, return here as there are no
                // changes to expect
                boolean policyChanged = false;
                String policy = IniUtils.getPolicyFilePath();
                logger.debug(METHOD, "Policy file: {0}", policy);

                if (StringUtils.isNotBlank(policyFileName)) {
                    if (!Strings.CS.equals(policyFileName, policy)) {
                        logger.debug(METHOD, "Policy file name changed. Resetting.");
                        policyFileMtime = -1;
                        policyFileName = policy;
                        // policyChanged stays false here because we check the modification date in the
                        // next lines.
                    }
                } else {
                    policyFileName = policy;
                }
                // Example: first call with policyFileMtime -1 marks a change and stores, say,
                // 1000; a later call seeing 1000 changes nothing, one seeing 1500 reloads and
                // stores 1500. A missing file never marks a change.
                if (policy != null) {
                    File policyFile = new File(policy);
                    if (policyFile.isFile()) {
                        logger.debug(METHOD,
                                "policyFileMtime = {0}, policyFile.lastModified() = {1}", policyFileMtime,
                                policyFile.lastModified());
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
                if (!policyChanged && !forceRefresh) {
                    logger.debug(METHOD, new SimpleMessage("Dropping out because policy file didn't changed."));
                    return;
                }

                try {
                    logger.info(METHOD, LogGroup.SECURITY, new SimpleMessage("Checking for all permissions policy in sm_java.policy"));
                    // Recomputed on each reload so edits that add or comment out AllPermission
                    // take effect without a restart.
                    checkAllPermission();
                    allPermissionPolicySet = true;
                    logger.info(METHOD, LogGroup.SECURITY, new SimpleMessage("Found all permission policy set"));
                } catch (SecurityException se) {
                    allPermissionPolicySet = false;
                }

                String result = "";
                try {
                    logger.info(METHOD, LogGroup.SECURITY, new SimpleMessage("Loading SEP server permissions from sm_java.policy"));
                    // Expected output is one line per entry of the form "user" "client" "perm";
                    // Windows line ends are normalized so the tokenizer below splits on "\n" only.
                    result = executeSMSetupGetPolicy();
                    // Normalize
                    result = result.replaceAll("\r\n", "\n");
                } catch (ServiceException e) {
                    logger.error(METHOD, LogGroup.SECURITY, new SimpleMessage("Failed to load SEP server permissions from sm_java.policy. Cause: {0}"),
                            e.getMessage());
                    // Resetting the date makes the next login retry the load instead of treating
                    // the file as already processed.
                    policyFileMtime = -1;
                    return;
                }

                // Ensure the default policy based groups are present.
                checkPolicyGroups(param);
                // Wildcard entries below add the default users' hosts again, so each reload leaves
                // exactly the hosts listed in the current policy.
                removeAllHostsFromDefaultPolicyUsers();

                // Verify all users mentioned in the current policy setting exist and have
                // groups and roles.
                List<String> users = new ArrayList<>();
                users.add(param.defaultAdminUser);
                users.add(param.defaultOperatorUser);
                users.add(param.defaultRestoreUser);
                users.add(param.defaultBackupUser);

                var st = new StringTokenizer(result, "\n");
                while (st.hasMoreTokens()) {
                    String elem = st.nextToken();
                    // Example: "bob" "host1" "backup" gives p1 = 4 and p2 = 12, so user = "bob",
                    // client = "host1" and perm = "backup".
                    int p1 = elem.indexOf("\" \"");
                    int p2 = elem.lastIndexOf("\" \"");
                    String user = elem.substring(1, p1);
                    String client = elem.substring(p1 + 3, p2);
                    String perm = elem.substring(p2 + 3, elem.length() - 1);
                    logger.info(METHOD, LogGroup.SECURITY,
                            new SimpleMessage("Found permission entry {0}@{1}:{2}"), user, client,
                            perm);
                    // This is a wildcard - add the host to the allowed hosts of the default
                    // policy user for this permission
                    if (user.equals("*")) {
                        addHostToDefaultPolicyUser(perm, client);
                        continue;
                    }
                    // First entry for a user: its old group and host links are removed so only the
                    // current policy's entries remain.
                    if (!users.contains(user)) {
                        cleanUser(user);
                    }
                    checkPolicyUser(user, perm);
                    addHostToUser(user, client);
                    users.add(user);
                }
                // Deletes policy-origin users missing from this policy and clears the policy flag
                // on other users missing from it.
                removeAllPolicyUsersBut(users);
            } else {
                logger.debug(METHOD, LogGroup.SECURITY,
                        new SimpleMessage(
                                "Policy based permissions are disabled. Removing all registered policy users."));
                // A null list keeps nobody: every policy-origin user is deleted and every other
                // user loses its policy flag.
                removeAllPolicyUsersBut(null);
                // Remove the policy relations from Administrator
                cleanUser("Administrator");
                // Drop the all permission set flag
                allPermissionPolicySet = false;
                // Reset the policy file modification time stamp
                policyFileMtime = -1;
            }
        } catch (ServiceException e) {
            logger.error(METHOD, e);
        } finally {
            checkLock.unlock();
            logger.success(METHOD);
        }
    }

    /**
     * Reconciles externalLoginSources with the stored credentials: sources whose credential is
     * gone are dropped, existing login objects are reused with their fresh Credentials, missing
     * ones are created, and the final list follows credential rank.
     */
    private void checkExternalAuthenticationSources() {
        final String METHOD = "checkExternalAuthenticationSources";
        logger.start(METHOD);
        checkLock.lock();
        try {
            if (param.authEnabled) {
                List<Credentials> credentials = daos.getService(CredentialsDaoServer.class).internalGetAll();
                // A null result returns without touching the list, so the previous sources stay in
                // use; an empty filtered result clears it.
                if (credentials == null) {
                    logger.debug(METHOD, new SimpleMessage("Dropping out because no matching credentials are defined."));
                    return;
                }
                // OpenID_Standard credentials pass this filter, but the switch below has no case
                // for them, so no login source is created for that type.
                credentials = credentials.stream()
                        .filter(c -> UserOrigin.AD.name().equals(c.getType()) ||
                                UserOrigin.LDAP.name().equals(c.getType()) ||
                                UserOrigin.OpenID_Grant.name().equals(c.getType()) ||
                                UserOrigin.OpenID_Standard.name().equals(c.getType()))
                        .collect(Collectors.toList());
                if (credentials == null || credentials.isEmpty()) {
                    logger.debug(METHOD, new SimpleMessage("Dropping out because no matching credentials are defined."));
                    externalLoginSources.clear();
                    return;
                }
                // Sources without credentials or whose credential id no longer exists are
                // discarded before the rest are grouped by id.
                List<Long> credentialIds = credentials.stream().map(Credentials::getId).toList();
                List<AbstractExternalCredentialsLogin> removed = externalLoginSources.stream()
                        .filter(s -> s.getCredentials() == null || !credentialIds.contains(s.getCredentials().getId()))
                        .toList();
                externalLoginSources.removeAll(removed);
                // Grouping by credential id lets the loop below reuse an existing login object
                // instead of constructing a new one.
                Map<Long, List<AbstractExternalCredentialsLogin>> sources = externalLoginSources.stream()
                        .collect(Collectors.groupingBy(s -> s.getCredentials().getId()));
                externalLoginSources.clear();
                // The sort fixes the order in which authenticate tries the external sources.
                credentials.sort(Credentials.rankSorter());
                credentials.forEach(c -> {
                    List<AbstractExternalCredentialsLogin> s = sources.get(c.getId());
                    if (s == null || s.isEmpty() || s.get(0) == null) {
                        AbstractExternalCredentialsLogin p = null;
                        switch (c.getType()) {
                        case "AD" -> p = new ActiveDirectoryCredentialsLogin(c);
                        case "LDAP" -> p = new LDAPCredentialsLogin(c);
                        case "OpenID_Grant" -> p = new OpenIDDirectAccessGrantCredentialsLogin(c);
                        default -> { }
                        }
                        if (p != null) {
                            externalLoginSources.add(p);
                        }
                    } else {
                        // Expects at most one login object per credential id; the list is rebuilt
                        // from the credential list each time, so one per id is kept.
                        assert s.size() == 1;
                        AbstractExternalCredentialsLogin p = s.get(0);
                        assert p != null;
                        p.setCredentials(c);
                        externalLoginSources.add(p);
                    }
                });
            } else {
                logger.debug(METHOD, LogGroup.SECURITY,
                        new SimpleMessage("DB based authentication is disabled. Removing all external authentication source providers."));
                externalLoginSources.clear();
            }
        } catch (ServiceException e) {
            logger.error(METHOD, e);
        } finally {
            checkLock.unlock();
            logger.success(METHOD);
        }
    }

    private String executeSMSetupGetPolicy() throws ServiceException {
        assert daos != null;
        assert daos.getRemoteAccess() != null;
        // Returns the retVal text of the remote get_policy setup call, which checkPolicyUsers
        // parses line by line.
        return daos.getRemoteAccess().executeSMSetup(true, "get_policy", null, null, null, null, null, null)
                .getRetVal();
    }

    /**
     * Ensures the given user from sm_java.policy exists and is a member of the
     * group matching the permission.
     */
    private void checkPolicyUser(final String user, final String perm)
            throws ServiceException {
        // Example: user "root" with perm "admin" maps to SUPERUSER. The looked-up group goes
        // straight to verifyPolicyUser, whose assert requires a group; the result is saved with
        // the user added.
        String groupName = findPolicyGroup(user, perm);
        Groups g = daos.getService(GroupsDaoServer.class).getByName(groupName);
        GroupsDto group = verifyPolicyUser(user, groupName, g);
        daos.getService(GroupsDaoServer.class).persistGroup(group);
    }

    private String findPolicyGroup(final String user, final String perm) {
        // Case-insensitive mapping: "Backup" gives BACKUP, "admin" gives SUPERUSER for
        // Administrator, root or sesam and ADMIN for others, and any unknown value such as "foo"
        // gives OPERATOR.
        assert StringUtils.isNotBlank(perm);
        if (perm.equalsIgnoreCase("admin")) {
            // Built-in top users belong to the superuser group
            if (Strings.CS.equalsAny(user, "Administrator", "root", "sesam")) {
                return "SUPERUSER";
            } else {
                return "ADMIN";
            }
        } else if (perm.equalsIgnoreCase("backup")) {
            return "BACKUP";
        } else if (perm.equalsIgnoreCase("restore")) {
            return "RESTORE";
        }
        return "OPERATOR";
    }

    private void checkPolicyGroups(final GUIServerParam param)
            throws ServiceException {
        assert param != null;
        Groups g = daos.getService(GroupsDaoServer.class).getByName("ADMIN");
        GroupsDto group = verifyPolicyUser(param.defaultAdminUser, "ADMIN", g);
        daos.getService(GroupsDaoServer.class).persistGroup(group);
        g = daos.getService(GroupsDaoServer.class).getByName("OPERATOR");
        if (g == null) {
            g = new Groups();
            g.setName("OPERATOR");
            g.setUsercomment("Automatically generated operator group");
            g.setEnabled(true);
            daos.getService(GroupsDaoServer.class).create(g);
        } else {
            g.setEnabled(true);
            daos.getService(GroupsDaoServer.class).update(g);
        }
        group = verifyPolicyUser(param.defaultOperatorUser, "OPERATOR", g);
        // Replacing the list drops any other roles assigned to the group since the last reload.
        group.setRoles(new ArrayList<>());
        group.getRoles().add(daos.getService(RolesDaoServer.class).getByName("ReadOnly"));
        daos.getService(GroupsDaoServer.class).persistGroup(group);
        g = daos.getService(GroupsDaoServer.class).getByName("RESTORE");
        if (g == null) {
            g = new Groups();
            g.setName("RESTORE");
            g.setUsercomment("Automatically generated restore group");
            g.setEnabled(true);
            daos.getService(GroupsDaoServer.class).create(g);
        } else {
            g.setEnabled(true);
            daos.getService(GroupsDaoServer.class).update(g);
        }
        group = verifyPolicyUser(param.defaultRestoreUser, "RESTORE", g);
        group.setRoles(new ArrayList<>());
        group.getRoles().add(daos.getService(RolesDaoServer.class).getByName("Restore"));
        daos.getService(GroupsDaoServer.class).persistGroup(group);
        g = daos.getService(GroupsDaoServer.class).getByName("BACKUP");
        if (g == null) {
            g = new Groups();
            g.setName("BACKUP");
            g.setUsercomment("Automatically generated backup group");
            g.setEnabled(true);
            daos.getService(GroupsDaoServer.class).create(g);
        } else {
            g.setEnabled(true);
            daos.getService(GroupsDaoServer.class).update(g);
        }
        group = verifyPolicyUser(param.defaultBackupUser, "BACKUP", g);
        group.setRoles(new ArrayList<>());
        group.getRoles().add(daos.getService(RolesDaoServer.class).getByName("Backup"));
        daos.getService(GroupsDaoServer.class).persistGroup(group);
    }

    /**
     * Creates the policy based user if it doesn't exist yet, otherwise marks it as
     * enabled policy user. Adds the user to the given group.
     *
     * @param name
     *            the user name
     * @param type
     *            the group name, used in the user comment
     * @param group
     *            the group to add the user to
     * @return the group details including the user
     */
    private GroupsDto verifyPolicyUser(final String name, final String type, final Groups group)
            throws ServiceException {
        assert StringUtils.isNotBlank(type);
        assert group != null;
        final String method = "verifyPolicyUser";
        Users user;
        assert consistencyCheckService != null;
        // An unknown name gets a new enabled, unlocked policy user with an empty password,
        // host-based authentication and, when the system default is positive, a password expiry
        // date; a known user is re-enabled, unlocked and flagged as coming from the policy.
        user = consistencyCheckService.getByNameInternal(name);
        if (user == null) {
            user = new Users();
            user.setName(name);
            user.setEnabled(true);
            user.setPasswordExpired(false);
            // Set the password expiration date
            final int expireInDays = DefaultsUtil.toInt(daos.getService(DefaultsDaoServer.class)
                    .getSystemDefault("gui.auth.pw.password_expire_in_days"));
            // A configured value of zero or less leaves the new user without an expiry date.
            if (expireInDays > 0) {
                user.setPasswordExpireDate(daos.getService(ConsistencyCheckService.class)
                        .getPasswordExpiredAt(null, expireInDays));
            }
            user.setAllowHostAuth(true);
            user.setOrigin(UserOrigin.POLICY);
            user.setFromJavaPolicy(true);
            user.setPassword("");
            user.setUsercomment("Default " + type + " user from java_policy");
            logger.warn(method, LogGroup.SECURITY,
                    "GENERATED NEW POLICY " + type + " USER: name={0} password={1}", name,
                    user.getPassword());
            user.setLocked(false);
            user = consistencyCheckService.createUser(user);
        } else {
            user.setEnabled(true);
            // Users without an origin are treated as policy users
            if (user.getOrigin() == null) {
                user.setOrigin(UserOrigin.POLICY);
            }
            user.setAllowHostAuth(true);
            user.setFromJavaPolicy(true);
            user.setLocked(false);
            daos.getService(UsersDaoServer.class).update(user);
        }

        // Membership is compared by primary key so a user already in the group is not added twice;
        // the returned dto is not saved here, callers persist it.
        GroupsDto g = daos.getService(GroupsDaoServer.class).getDetails(group.getId());
        // Add the user to the group if not yet a member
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
        return g;
    }

    private boolean checkPolicyUserGroupRelations() {
        // Returns true on the first policy-origin user with no groups, and also when the group
        // lookup for such a user fails, since groups then stays null. A failure to list users
        // returns false.
        boolean forceRefresh = false;
        final String method = "checkPolicyUserGroupRelations";
        List<Users> users = null;
        try {
            users = daos.getService(UsersDaoServer.class).getAll();
        } catch (ServiceException e) {
            // just fall through
        }
        if (CollectionUtils.isNotEmpty(users)) {
            for (Users u : users) {
                if (!UserOrigin.POLICY.equals(u.getOrigin())) {
                    continue;
                }
                List<Groups> groups = null;
                try {
                    groups = daos.getService(GroupsDaoServer.class).getGroupsByUser(u);
                } catch (ServiceException e) {
                    // just fall through
                }
                if (CollectionUtils.isEmpty(groups)) {
                    forceRefresh = true;
                    logger.warn(method, LogGroup.SECURITY,
                            new SimpleMessage("Policy user ''{0}'' has not group associations. Forcing a reload of the policy file."),
                            u.getName());
                    break;
                }
            }
        }
        return forceRefresh;
    }

    /**
     * Adds the given host to the allowed hosts of the default policy user for the
     * permission perm.
     */
    private void addHostToDefaultPolicyUser(final String perm, final String host)
            throws ServiceException {
        // Maps the permission to one of the four default users; any other permission leaves user
        // null and addHostToUser then does nothing.
        assert StringUtils.isNotBlank(perm);
        assert StringUtils.isNotBlank(host);
        GUIServerParam p = getParams();
        if (p == null) {
            return;
        }
        String user = null;
        if ("admin".equalsIgnoreCase(perm)) {
            user = p.defaultAdminUser;
        } else if ("operator".equalsIgnoreCase(perm)) {
            user = p.defaultOperatorUser;
        } else if ("restore".equalsIgnoreCase(perm)) {
            user = p.defaultRestoreUser;
        } else if ("backup".equalsIgnoreCase(perm)) {
            user = p.defaultBackupUser;
        }
        addHostToUser(user, host);
    }

    private void addHostToUser(final String user, final String host)
            throws ServiceException {
        assert StringUtils.isNotBlank(host);
        if (StringUtils.isBlank(user)) {
            return;
        }
        Users u = daos.getService(UsersDaoServer.class).getByNameInternal(user);
        if (u != null) {
            UserAllowedHosts entry = new UserAllowedHosts();
            entry.setHost(host);
            entry.setUserId(u.getId());
            entry.setFromJavaPolicy(true);
            daos.getService(UserAllowedHostsDaoServer.class).create(entry);
        }
    }

    /**
     * Removes all users whose origin is POLICY but whose name is not in the usersToKeep list.
     * Other users not in the list lose their java policy flag.
     */
    private void removeAllPolicyUsersBut(final List<String> usersToKeep)
            throws ServiceException {
        List<Users> users = daos.getService(UsersDaoServer.class).getAll();
        for (Users u : users) {
            if (UserOrigin.POLICY.equals(u.getOrigin())
                    && (usersToKeep == null || !usersToKeep.contains(u.getName()))) {
                daos.getService(UsersDaoServer.class).removeByObject(u);
            }
            if (!UserOrigin.POLICY.equals(u.getOrigin()) && u.isFromJavaPolicy()
                    && (usersToKeep == null || !usersToKeep.contains(u.getName()))) {
                u.setFromJavaPolicy(false);
                daos.getService(UsersDaoServer.class).update(u);
            }

        }
    }

    /**
     * Removes all defined allowed hosts from the default admin, operator, backup
     * and restore users.
     */
    private void removeAllHostsFromDefaultPolicyUsers()
            throws ServiceException {
        // Clears allowed hosts only for the four default names; users with other names lose their
        // hosts through cleanUser.
        GUIServerParam p = getParams();
        if (p == null) {
            return;
        }
        String[] users = { p.defaultAdminUser, p.defaultOperatorUser, p.defaultRestoreUser, p.defaultBackupUser };
        for (String user : users) {
            Users u = daos.getService(UsersDaoServer.class).getByNameInternal(user);
            if (u != null) {
                daos.getService(UserAllowedHostsDaoServer.class).removeByUser(u.getPK());
            }
        }
    }

    /**
     * Removes all group and allowed-host links of a user, except for Administrator, root or sesam
     * when they are not flagged as coming from the policy. Administrator and sesam, but not root,
     * are then put back into SUPERUSER so the cleanup does not strip their superuser membership.
     */
    private void cleanUser(final String name) throws ServiceException {
        assert name != null;
        assert daos != null;
        final String method = "cleanUser";
        Users u = daos.getService(UsersDaoServer.class).getByNameInternal(name);
        if (u != null) {
            if (!u.isFromJavaPolicy() && Strings.CS.equalsAny(name, "Administrator", "root", "sesam")) {
                return;
            }
            logger.info(method, LogGroup.SECURITY,
                    new SimpleMessage("Cleaning the group and allowed host relations for user ''{0}''.", name));
            daos.getService(UserGroupRelationsDaoServer.class).removeByUser(u.getPK());
            daos.getService(UserAllowedHostsDaoServer.class).removeByUser(u.getPK());
            if ("Administrator".equals(name) || "sesam".equals(name)) {
                Groups g = daos.getService(GroupsDaoServer.class).getByName("SUPERUSER");
                if (g != null) {
                    GroupsDto groupDetails = daos.getService(GroupsDaoServer.class).getDetails(g.getId());
                    if (groupDetails != null) {
                        groupDetails.getUsers().add(u);
                        daos.getService(GroupsDaoServer.class).persistGroup(groupDetails);
                    }
                }
            }
        }
    }

    /**
     * Returns the shared instance itself, so changes made through it are visible to every caller.
     */
    public static GUIServerParam getParams() {
        return param;
    }

    /**
     * The three flag helpers return false while no param is set.
     */
    public static boolean isAuthEnabled() {
        return param != null && param.authEnabled;
    }

    public static boolean isPolicyBasedPermissions() {
        return param != null && param.policyBasedPermissions;
    }

    public static boolean isLocalFullAccess() {
        return param != null && param.localFullAccess;
    }

    /**
     * Returns a new array, so callers cannot change the shared set.
     */
    public static String[] getLocalNames() {
        return localNames.toArray(new String[0]);
    }

    @Override
    public ContextLogger getLogger() {
        return logger;
    }

    /**
     * Writes the message to the security log and, outside unitTestMode, runs sm_prot with fixed
     * arguments, the message plus a hint to the security log, and "-c client" when a client is
     * known. Exceptions from running the command are dropped, so the caller's rethrow of the login
     * failure is unaffected.
     */
    public void error(final String method, final String message, final String client) {
        assert StringUtils.isNotBlank(method);
        assert StringUtils.isNotBlank(message);
        logger.error(method, LogGroup.SECURITY, new SimpleMessage(message));
        if (!Boolean.getBoolean("unitTestMode")) {
            try {
                ArrayList<String> cmd = new ArrayList<>(List.of("sm_prot", "-l", "W001", "-m",
                        "AUTH", "-A", "login", "-u", "Sesam", "-I", "1", "-E", "1", "-w",
                        message + " Check the security log for more details."));
                if (StringUtils.isNotBlank(client)) {
                    cmd.add("-c");
                    cmd.add(client);
                }
                ExeInfo exeInfo = new RemoteExec(true).executeProcess(cmd, null);
                assert exeInfo != null;
                logger.info(method, exeInfo.getRetVal());
            } catch (Exception e) {
                ;
            }
        }
    }

    /**
     * Replaces the flags for every instance and every static helper at once; logins that have
     * already started read their flags from param directly.
     */
    public static void setParam(final GUIServerParam param) {
        LoginServiceImpl.param = param;
    }

    /**
     * Checks whether the logged in user has the permission to do everything in
     * SEP.
     *
     * @param enforceLocal
     *            If enforceLocal is true, allow only the approval from local users.
     * @return true if the logged in user is a superuser
     */
    public static boolean allowAll(final boolean enforceLocal) {
        // This reads the Lombok-generated unitTestMode field, which only setUnitTestMode changes,
        // not the system property that isLocal and error read.
        if (isUnitTestMode()) {
            return true;
        }
        // The current Spring Security authentication is expected to be a SessionContext; a
        // missing, unauthenticated or, with enforceLocal, remote session gives false.
        SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
        if (session == null || !session.isAuthenticated() || (enforceLocal && !isLocal(session.getIp()))) {
            return false;
        }
        return session.hasAnyPermission("SUPERUSER");
    }

    /**
     * Checks whether the logged in IP address is the localhost.
     *
     * @param ip
     *            the IP address or host name to check
     * @return true if the address is local
     */
    public static boolean isLocal(final String ip) {
        if (Boolean.getBoolean("unitTestMode")) {
            return true;
        }
        String address = ip;
        int idx = Strings.CS.lastIndexOf(address, "%");
        if (idx != -1) {
            address = StringUtils.substring(address, 0, idx);
        }
        if (localIps.contains(address) || localNames.contains(address)) {
            return true;
        }
        if (!dnsThreadRunning) {
            return false;
        }
        dnsLock.lock();
        try {
            return localIps.contains(address) || localNames.contains(address);
        } finally {
            dnsLock.unlock();
        }
    }
    /**
     * Static Lombok flag that only allowAll consults; isLocal and error read the unitTestMode
     * system property instead.
     */
    @Getter @Setter
    private static boolean unitTestMode;
}
