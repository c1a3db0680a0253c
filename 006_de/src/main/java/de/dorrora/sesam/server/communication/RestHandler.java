/*
 * Routes every HTTP request of the server's web interface to the right handler. The requests are
 * static UI files under /sep/ui, the API help page, and REST services under /sep/api (v1) and
 * /sep/api/v2. RestHandler.init fills the shared static restlets map with one restlet per Spring
 * service bean and looks up the login and MFA services. The handle method then finds or creates a
 * session for each request, in a fixed order: an existing session, then an API key, a
 * pre-authenticated header, an X509 certificate, Basic/Hash credentials, local full access and an
 * application header. After an optional MFA check it passes the request to doHandle, which chooses
 * the target by path prefix. One static lock guards both init and every lookup in the restlets
 * map.
 */
package de.dorrora.sesam.server.communication;

import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogContext;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.model.auth.MfaStatus;
import de.dorrora.sesam.model.auth.SessionType;
import de.dorrora.sesam.model.auth.dto.LoginDto;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.utils.HttpStatus;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.authentication.SessionHandler;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.IGenericDao;
import de.dorrora.sesam.restapi.v2.login.LoginServiceServer;
import de.dorrora.sesam.restapi.v2.login.impl.LoginServiceImpl;
import de.dorrora.sesam.restapi.v2.mfa.impl.MfaAuthExceptionFactory;
import de.dorrora.sesam.restapi.v2.mfa.impl.MfaServiceImpl;
import de.dorrora.sesam.security.CertificateAuthenticationHandler;
import de.dorrora.sesam.server.communication.restlet.AbstractRestServiceRestlet;
import de.dorrora.sesam.server.communication.restlet.RestServiceRestlet;
import de.dorrora.sesam.server.communication.restlet.file.StaticFileDeliveryRestlet;
import de.dorrora.sesam.server.netty.NettyServerUtils;
import de.dorrora.sesam.server.netty.SepHttpRequest;
import de.dorrora.sesam.server.utils.SpringUtils;

import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.cookie.CookieHeaderNames;
import io.netty.handler.codec.http.cookie.DefaultCookie;
import io.netty.handler.codec.http.cookie.ServerCookieEncoder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.util.ClassUtils;

/**
 * Provides the SESAM server web application with a static UI and the JSON REST API services.
 */
public class RestHandler {

    private final ContextLogger logger = new ContextLogger(RestHandler.class);
    private static final String ORIGINAL_IP_HEADER = "Sep-address";
    /**
     * File name looked up under "html/" in the help directory. The bare help URLs /sep/api,
     * /sep/api/ and /sep/api/info are rewritten to this file.
     */
    private static final String API_HELP_FILE = "Sesam-REST-API-V2.html";

    /**
     * Handles all UI requests which include scripts, styles, images etc. All requests starting with "/sep/ui".
     */
    private final StaticFileDeliveryRestlet staticFileDeliveryRestlet;

    /**
     * Handles all API requests for the API help file. All requests starting with "/sep/api". May be null if API help file
     * was not found.
     */
    private StaticFileDeliveryRestlet apiRestlet;
    /**
     * Set in init. Used by handle to turn credentials into a session ID. Every authentication
     * branch in handle needs it, so init must have run before any request arrives.
     */
    private LoginServiceServer loginService;
    /**
     * Set in init. Its checkUserAuth decides whether an authenticated CLI or default session still
     * needs a second factor.
     */
    private MfaServiceImpl mfaService;
    /**
     * Becomes true only at the end of a successful init. Together with a non-empty restlets map,
     * it lets later init calls return early.
     */
    private boolean initialized = false;
    /**
     * Static, so it is shared by all instances. It serializes init, the registration of restlets
     * and the lookups in getRestlet.
     */
    private static final Lock lock = new ReentrantLock();
    /**
     * Maps a lookup key to its restlet. V1 services are keyed by plain service name and V2
     * services by "v2-" plus the name. Registering a second service under the same key replaces
     * the first.
     */
    public static final HashMap<String, AbstractRestServiceRestlet> restlets = new HashMap<>();

    /**
     * Creates the REST handler. The services are initialized only if the Spring facilities are available.
     *
     * @param staticLocation specifies where the GUI static files are located
     */
    public RestHandler(final File staticLocation) {
        final String METHOD = "RestHandler";
        logger.info(METHOD, "Starting the dashboard web application");
        this.staticFileDeliveryRestlet = new StaticFileDeliveryRestlet("/sep/ui", staticLocation, "/html");
        // Without Spring the REST services are not loaded here. Only static UI delivery is set up
        // until init is called separately.
        if (SpringUtils.isAvailable()) {
            init();
        }
    }

    /**
     * Safe to call more than once. It returns at once when an earlier run completed and registered
     * at least one restlet. Otherwise it repeats all steps under the lock.
     */
    public void init() {
        final String METHOD = "init";
        if (this.initialized && MapUtils.isNotEmpty(restlets)) {
            return;
        }
        lock.lock();
        try {
            logger.info(METHOD, "Starting the API help web application");

            // Configured GUI directory from the PATHES section of the ini file. It is the starting
            // point of the search for the API help file.
            String value = SesamIni.getInstance().get("PATHES", "gv_ro_gui");

            // On Windows the configured value is used unchecked. On other hosts the loop tries
            // fallback directories until one holds a readable html/ help file or none is left.
            if (!HostUtils.isWindowsHost()) {
                while (StringUtils.isNotBlank(value)) {
                    File f = new File(value, "html/" + API_HELP_FILE);
                    if (f.canRead()) {
                        break;
                    }

                    // Each pass moves one step down a fixed chain, so the loop always ends. Trace
                    // for "/opt/gui", assuming no help file is found: it becomes
                    // "/usr/share/doc/packages/sesam", then "/usr/share/doc/sesam" (it starts with
                    // /usr/share/doc and contains /packages/), then null (it starts with
                    // /usr/share/doc and has no /packages/).
                    if (!Strings.CS.startsWith(value, "/usr/share/doc")) {
                        value = "/usr/share/doc/packages/sesam";
                    }
                    else if (Strings.CS.contains(value, "/packages/")) {
                        value = "/usr/share/doc/sesam";
                    }
                    else {
                        value = null;
                    }
                }
            }

            // A blank value leaves apiRestlet null. doHandle then answers the help URLs with a
            // bad-request error instead of the file.
            if (StringUtils.isNotBlank(value)) {
                this.apiRestlet = new StaticFileDeliveryRestlet("/sep/api", new File(value, "html"), "/html");
            }
            else {
                logger.info(METHOD, "API help web application disabled. Cannot determine location of API help file.");
            }

            logger.info(METHOD, "Loading REST API services...");
            List<Class<? extends IRestService>> services = SpringUtils.listServiceBeans();
            int v1Daos = 0, v1Services = 0, v2Services = 0;
            if (CollectionUtils.isNotEmpty(services)) {
                for (Class<? extends IRestService> clazz : services) {
                    // V2 is checked first. A V2 service that is also a generic DAO is therefore
                    // counted only as a V2 service, and the counters serve only the log line
                    // below.
                    boolean isV2 = SpringUtils.isV2Services(clazz);
                    if (isV2) {
                        v2Services++;
                    }
                    else if (ClassUtils.isAssignable(IGenericDao.class, clazz)) {
                        v1Daos++;
                    }
                    else {
                        v1Services++;
                    }
                    // The V2 flag decides the "v2-" prefix of the map key, which getRestlet adds
                    // back at lookup time.
                    registerRestService(clazz, isV2);
                }
            }
            logger.info(METHOD, "Loading REST API services completed (Total # of services = " + restlets.size()
                    + ", # of V1 DAOs = " + v1Daos + ", # of V1 services = " + v1Services + ", # of V2 service = "
                    + v2Services + ")");

            logger.info(METHOD, "Loading log in service...");
            // The assert only fires when assertions are enabled. Without them a missing bean shows
            // up as a NullPointerException on the next line.
            this.loginService = SpringUtils.getBean(LoginServiceServer.class);
            assert this.loginService != null;
            this.loginService.initialize();
            this.mfaService = SpringUtils.getBean(MfaServiceImpl.class);
            assert this.mfaService != null;
            logger.info(METHOD, "Loading log in service completed");
            // Set last, so a failure in any earlier step leaves the handler not initialized.
            this.initialized = true;
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * Dispatches an already authenticated request by path. Routing failures only record a status
     * and message; the single block at the end turns them into an error response. A path that
     * matches none of the branches, such as "/other", leaves the response untouched.
     */
    private void doHandle(final SepHttpRequest request, final FullHttpResponse response) {
        String path = request.getUri();
        HttpStatus status = HttpStatus.NONE;
        OperationNotPossibleException.ONPMessage onpMessage = null;
        Exception exception = null;

        if (Strings.CI.startsWith(path, "/sep/api/mailer/")) {
            // Old mailer URLs are served by the V2 mailer service, so they are rewritten before
            // routing. Example: "/sep/api/mailer/send" becomes "/sep/api/v2/mailer/send".
            path = Strings.CS.replace(path, "/sep/api/mailer/", "/sep/api/v2/mailer/");
        }
        if (!StringUtils.isBlank(path) && !Strings.CI.equalsAny(path, "/", "/sep", "/sep/")) {
            // Is this an API request?
            if (Strings.CI.equalsAny(path, "/sep/api", "/sep/api/", "/sep/api/info")) {
                if (this.apiRestlet != null) {
                    // The request is replaced by one for the help file. The static restlet
                    // therefore serves the same page for all three help URLs.
                    this.apiRestlet.handle(new SepHttpRequest("/sep/api/" + API_HELP_FILE), response);
                }
                else {
                    status = HttpStatus.CLIENT_ERROR_BAD_REQUEST;
                    onpMessage = OperationNotPossibleException.ONPMessage.FORBIDDEN;
                }
            }
            else if (Strings.CI.startsWith(path, "/sep/api/v2/")) {
                // Get first element of uri.
                String name = path.substring(12);
                if (name.indexOf('/') != -1) {
                    name = name.substring(0, name.indexOf('/'));
                }
                // Find the Restlet for this request.
                AbstractRestServiceRestlet restlet = getRestlet(name,true);
                if (restlet != null) {
                    restlet.handle(request, response);
                }
                else {
                    status = HttpStatus.CLIENT_ERROR_NOT_FOUND;
                    onpMessage = OperationNotPossibleException.ONPMessage.INVALID_API;
                }
            }
            else if (Strings.CI.startsWith(path, "/sep/api/")) {
                // Get first element of uri.
                String name = path.substring(9);
                if (name.indexOf('/') != -1) {
                    name = name.substring(0, name.indexOf('/'));
                }
                // Find the Restlet for this request.
                AbstractRestServiceRestlet restlet = getRestlet(name, false);
                if (restlet != null) {
                    restlet.handle(request, response);
                }
                else {
                    status = HttpStatus.CLIENT_ERROR_NOT_FOUND;
                    onpMessage = OperationNotPossibleException.ONPMessage.INVALID_API;
                }
            }
            else if (Strings.CI.equalsAny(path, "/sep/ui", "/sep/ui/restore")) {
                // Send redirect answer
                response.setStatus(HttpResponseStatus.MOVED_PERMANENTLY);
                // Adds the trailing slash so that relative links in the UI pages resolve below the
                // directory. "/sep/ui" becomes "/sep/ui/".
                response.headers().add("Location", path + "/");
            }
            else if (Strings.CI.startsWith(path, "/sep/ui/")) {
                // Serve static file
                assert this.staticFileDeliveryRestlet != null;
                this.staticFileDeliveryRestlet.handle(request, response);
            }
        }
        else {
            // Send redirect answer
            response.setStatus(HttpResponseStatus.MOVED_PERMANENTLY);
            // Existing headers are dropped before the redirect is written. Cookies set earlier in
            // handle on this response are removed as well.
            response.headers().clear();
            response.headers().add(HttpHeaderNames.CONTENT_TYPE, "text/plain; charset=UTF-8");
            response.headers().add("Location", "https://" + request.getHeaders().get(HttpHeaderNames.HOST)
                    + "/sep/ui/home/" + (StringUtils.isNotBlank(request.getUriParam()) ? request.getUriParam() : ""));
        }

        // Write error response if any error occurred during routing.
        if (status != HttpStatus.NONE) {
            // Any routing error that did not pick a message is reported as an invalid API.
            if (onpMessage == null) {
                onpMessage = OperationNotPossibleException.ONPMessage.INVALID_API;
            }
            OperationNotPossibleException onpe
                = exception == null
                    ? new OperationNotPossibleException(onpMessage, path)
                    : new OperationNotPossibleException(onpMessage, path, exception.getMessage());
            NettyServerUtils.writeError(response, request, status, onpe.toError());
        }
    }

    /**
     * Builds the restlet outside the lock. Only the map insert is locked. If the restlet cannot be
     * built, the class is logged and skipped, and the remaining services still get registered.
     */
    private void registerRestService(final Class<?> eclazz, final boolean isV2) {
        final String METHOD = "registerRestService";
        RestServiceRestlet restlet;
        try {
            restlet = new RestServiceRestlet(eclazz);
        }
        catch (ClassNotFoundException e) {
            logger.error(METHOD, LogGroup.ERROR, new SimpleMessage("Unable to attach REST service restlet {0}"), e, new Object[] { eclazz.getCanonicalName() });
            return;
        }
        lock.lock();
        String s = isV2 ? "v2-" : "";
        try {
            String lookupName = s + restlet.getServiceName();
            restlets.put(lookupName,restlet);
        }
        finally {
            lock.unlock();
        }
    }

    private String getIp(final String requestIp, final SepHttpRequest req) {
        if (requestIp.equals("127.0.0.1")) {
            String oip = req.getHeaders().get(ORIGINAL_IP_HEADER);
            if (oip != null) {
                return oip;
            }
        }
        return requestIp;
    }

    /**
     * Handles the web request in request.
     * <p>
     * If the request is a UI request it gets forwarded to and handled by {@link StaticFileDeliveryRestlet#handle(SepHttpRequest, FullHttpResponse)}.
     * <p>
     * If the request is an API request it gets forwarded to the {@link RestServiceRestlet} registered for the requested
     * service name.
     */
    public void handle(final SepHttpRequest req, final FullHttpResponse response) {
        assert req != null;
        assert response != null;

        boolean singleRequest = false;
        String ip = req.getIp();

        SessionContext seso = null;
        String sessionId = req.getSessionId();
        LogContext original = LogContext.getContext();
        // The log context is switched to this request's session, user and address only for the log
        // line below. Afterwards the caller's earlier context is restored if there was one.
        LogContext.updateContext(sessionId, getUsername(req), ip);
        // Cyclic requests and CLI process calls are left out of the debug request log.
        if (!req.isCyclic() && !Strings.CI.endsWith(req.getUri(), "/cli/process")) {
            // Log the incoming request
            logger.debug(req.method().name(), LogGroup.REQUEST, formatLogMessage(req), formatMessageParams(req));
        }
        if (original != null) {
            LogContext.updateContext(original.getSessionId(), original.getUserId(), original.getUserIp());
        }

        LoginDto auth = new LoginDto();

        // check if the client has an established session
        if (StringUtils.isNotBlank(sessionId)) {
            seso = SessionHandler.get(sessionId);
            if (seso != null) {
                // check if the session is still valid
                if (!seso.isTimedOut()) {
                    // set authentication
                    SecurityContextHolder.getContext().setAuthentication(seso);
                    auth.setUsername(seso.getName());
                    auth.setIp(seso.getIp());
                    auth.setType(seso.getSessionType());
                }
                else {
                    // An expired session is dropped and treated as if no session ID had been sent.
                    // When the ID came from a cookie, an empty SEPSESSION cookie is sent back.
                    SessionHandler.remove(sessionId);
                    sessionId = null;
                    if (req.isSessionCookie()) {
                        DefaultCookie cookie = new DefaultCookie("SEPSESSION", "");
                        cookie.setMaxAge(-1L);
                        cookie.setPath("/");
                        cookie.setSameSite(CookieHeaderNames.SameSite.Lax);
                        cookie.setHttpOnly(true);
                        response.headers().add(HttpHeaderNames.SET_COOKIE, ServerCookieEncoder.STRICT.encode(cookie));
                    }
                }
            }
            else {
                // Unknown session
                sessionId = null;
            }
        }
        // Taking and releasing the lock blocks until an init running on another thread has
        // finished. This way loginService is set before it is used below.
        if (!this.initialized) {
            try {
                lock.lock();
            }
            finally {
                lock.unlock();
            }
        }

        assert this.loginService != null;
        // Computed once. It decides whether failed credentials may fall back to the anonymous
        // session and whether the MFA check is skipped.
        boolean bypassAllowed = isBypassAuthenticationAllowed(req.getUri(), req.method());

        // Session is invalid or we got no session id
        // Check authentication and establish a new session
        if (seso == null) {
            SecurityContextHolder.getContext().setAuthentication(SessionHandler.ANONYMOUS);
            LogContext.updateContext(null, SessionHandler.ANONYMOUS.getName(), ip);
            // Requests that may bypass authentication are treated as single requests. At the end
            // their authentication is cleared even if no session was created.
            singleRequest = bypassAllowed;

            String authorization = req.getAuthorizationHeader();
            String preAuthenticated = req.getHeaders().get("X-SEP-Authenticated");
            String enablePreAuthenticated = null;

            try {
                DefaultsDaoServer defaultsDaoBean = SpringUtils.getBean(DefaultsDaoServer.class);
                if (defaultsDaoBean != null) {
                    // Pre-authentication by header is enabled only when this system default, after
                    // trimming, equals "1" (case-insensitive). If the bean is missing or the
                    // lookup fails, it stays disabled.
                    enablePreAuthenticated = StringUtils.trim(defaultsDaoBean.getSystemDefault("gui.enable.credentials.preauthenticated"));
                }
            }
            catch (ServiceException e) {
                // ignore, pre-authentication stays disabled
            }

            auth.setIp(getIp(ip, req));
            // Must run before authenticate, so that sessions for CLI process calls get the CLI
            // type.
            setSessionType(auth, req);
            // Only the first matching credential source is tried. If it fails and bypass is
            // allowed, the request continues as anonymous instead of being rejected.
            if (StringUtils.isNotBlank(req.getSesamApiKey())) {
                try {
                    auth.setSesamApiKey(req.getSesamApiKey());
                    sessionId = this.loginService.authenticate(auth, false);
                    // Sessions created from credentials sent with the request last only for this
                    // request. They are removed after handling.
                    singleRequest = true;
                }
                catch (AuthenticationException e) {
                    if (!bypassAllowed) {
                        logger.info("login", LogGroup.SECURITY, new SimpleMessage(e.getMessage()));
                        NettyServerUtils.writeError(response, req, e.getStatusCode(), e.toError());
                        LogContext.destroy();
                        return;
                    }
                }
            }
            else if (StringUtils.isNotBlank(preAuthenticated) && Strings.CI.equals(enablePreAuthenticated, "1")) {
                // Use username from header and get it authenticated with
                try {
                    auth.setUsername(StringUtils.trim(preAuthenticated));
                    auth.setPreAuthenticated(Boolean.TRUE);
                    sessionId = this.loginService.authenticate(auth, false);
                    singleRequest = true;
                }
                catch (AuthenticationException e) {
                    if (!bypassAllowed) {
                        logger.info("login", LogGroup.SECURITY, new SimpleMessage(e.getMessage()));
                        NettyServerUtils.writeError(response, req, e.getStatusCode(), e.toError());
                        LogContext.destroy();
                        return;
                    }
                }
            }
            else if (Strings.CS.startsWith(authorization, "X509") && CertificateAuthenticationHandler.getInstance().isInitialized()) {
                // X509
                try {
                    this.decodeAuthorization(auth, authorization);
                    CertificateAuthenticationHandler handler = CertificateAuthenticationHandler.getInstance();
                    assert handler != null;
                    handler.validate(auth.getUsername(), auth.getCertificate());
                    // Only the user "sesam" gets true as the second argument of authenticate. The
                    // same argument is always true in the Administrator branch below and false in
                    // the other branches.
                    sessionId = loginService.authenticate(auth, Strings.CS.equals(auth.getUsername(), "sesam"));
                    singleRequest = true;
                }
                catch (AuthenticationException e) {
                    if (!bypassAllowed) {
                        logger.info("login", LogGroup.SECURITY, new SimpleMessage(e.getMessage()));
                        NettyServerUtils.writeError(response, req, e.getStatusCode(), e.toError());
                        LogContext.destroy();
                        return;
                    }
                }
            }
            else if (Strings.CS.startsWith(authorization, "Basic") || Strings.CS.startsWith(authorization, "Hash")) {
                // Get username and password from authorization header
                this.decodeAuthorization(auth, authorization);
                try {
                    sessionId = loginService.authenticate(auth, false);
                    singleRequest = true;
                }
                catch (AuthenticationException e) {
                    if (!bypassAllowed) {
                        logger.info("login", LogGroup.SECURITY, new SimpleMessage(e.getMessage()));
                        NettyServerUtils.writeError(response, req, e.getStatusCode(), e.toError());
                        LogContext.destroy();
                        return;
                    }
                }
            }
            else if (LoginServiceImpl.isLocalFullAccess() && LoginServiceImpl.isLocal(getIp(ip, req)) || loginService.isAllPermissionPolicySet()) {
                // with special settings LocalFullAccess or AllPermissionPolicy authenticate as administrator
                auth.setUsername("Administrator");
                try {
                    // This session is not marked as single, so unless bypass already set
                    // singleRequest it stays registered after the request. A failed login is only
                    // logged, and the request continues without a session.
                    sessionId = loginService.authenticate(auth, true);
                }
                catch (AuthenticationException e) {
                    logger.info("login", LogGroup.SECURITY,
                            new SimpleMessage("Authentication of administrator user for " + (loginService.isAllPermissionPolicySet() ? "all permission" : "local full access") + " failed."));
                }
            }
            else if (req.getHeaders().contains("X-SEP-Application") && !LoginServiceImpl.isAuthEnabled()) {
                // authenticate user from application
                String app = req.getHeaders().get("X-SEP-Application");
                auth.setUsername(app);
                try {
                    sessionId = this.loginService.authenticate(auth, false);
                }
                catch (AuthenticationException e) {
                    // ignore, continue without session
                }
            }
        }

        // Each successful authentication returns only an ID. The session object is fetched here. A
        // missing session is logged, and the request is then treated as unauthenticated.
        if (seso == null && sessionId != null) {
            seso = SessionHandler.get(sessionId);
            if (seso == null) {
                logger.info("login", LogGroup.SECURITY, new SimpleMessage("Got session ID '" + sessionId + "', but session handler did not return session."));
            }
        }

        // An ID without a session also sends an empty SEPSESSION cookie back to cookie-based
        // clients.
        if (seso == null && req.isSessionCookie() && sessionId != null) {
            DefaultCookie cookie = new DefaultCookie("SEPSESSION", "");
            cookie.setMaxAge(-1L);
            cookie.setPath("/");
            cookie.setSameSite(CookieHeaderNames.SameSite.Lax);
            cookie.setHttpOnly(true);
            response.headers().add(HttpHeaderNames.SET_COOKIE, ServerCookieEncoder.STRICT.encode(cookie));
        }

        if (seso != null && !seso.equals(SessionHandler.ANONYMOUS)) {
            // we got a (new) session here, set it to the thread...
            LogContext.updateContext(sessionId, seso.getName(), ip);
            SecurityContextHolder.getContext().setAuthentication(seso);
        }

        // Anonymous access is used only as a last resort, for bypass paths, when no branch above
        // replaced the anonymous authentication.
        if (seso == null && SessionHandler.ANONYMOUS.equals(SecurityContextHolder.getContext().getAuthentication()) && bypassAllowed) {
            seso = SessionHandler.ANONYMOUS;
        }

        if (seso == null) {
            // not able to authenticate the user
            AuthenticationException ex = new AuthenticationException(AuthenticationException.AuthMessage.NO_SESSION, req.getUri());
            NettyServerUtils.writeError(response, req, ex.getStatusCode(), ex.toError());
        }
        else {
            // user was authenticated
            // send request...
            try {
                // check multi-factor authentication
                if ((SessionType.CLI.equals(seso.getSessionType()) || SessionType.DEFAULT.equals(seso.getSessionType())) && !bypassAllowed && !Boolean.TRUE.equals(auth.getPreAuthenticated())
                        && seso.getUser() != null && !Boolean.TRUE.equals(seso.getUser().getPasswordExpired())) {
                    MfaStatus status = mfaService.checkUserAuth(auth, seso.getId(), seso.getUser(),req.getOriginal());
                    assert status != null;
                    // Local clients with local full access are exempt. For anyone else, a pending
                    // validation or a mail/database error removes the session before the request
                    // is rejected. The "mail" hint is passed only for the error case.
                    if ((MfaStatus.VALIDATION_NEED.equals(status) || MfaStatus.MAIL_DB_ERROR.equals(status)) && (!LoginServiceImpl.isLocalFullAccess() || !LoginServiceImpl.isLocal(getIp(ip,req)))) {
                        SessionHandler.remove(seso.getId());
                        throw MfaAuthExceptionFactory.getAuthException(status, seso.getName(), MfaStatus.MAIL_DB_ERROR.equals(status) ? "mail" : null);
                    }
                }
                doHandle(req, response);
            }
           
            catch (RuntimeException e) {
                logger.error("handle", e);
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));

                OperationNotPossibleException exc = new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INTERNAL_ERROR, e.getMessage());
                NettyServerUtils.writeError(response, req, HttpStatus.SERVER_ERROR_INTERNAL, exc.toError());
            }
            catch (AuthenticationException e) {
                // MFA rejections end here. This path returns early, so the single-request cleanup
                // below is skipped.
                logger.info("login", LogGroup.SECURITY, new SimpleMessage(e.getMessage()));
                NettyServerUtils.writeError(response, req, e.getStatusCode(), e.toError());
                LogContext.destroy();
                return;
            }
        }
        // Cleans up the log context on the normal path. Each early return calls destroy itself.
        LogContext.destroy();
        if (singleRequest) {
            // Clears the thread's authentication. A session created for this one request is
            // removed, so it cannot be reused with the returned ID.
            SecurityContextHolder.getContext().setAuthentication(null);
            if (sessionId != null) {
                SessionHandler.remove(sessionId);
            }
        }
    }

    /**
     * Extracts the user name from the Authorization header for logging only. No credentials are
     * checked. For an X509 header this also parses the certificate. The result is null without a
     * header.
     */
    private String getUsername(final SepHttpRequest req) {
        String user = null;
        if (req != null && StringUtils.isNotBlank(req.getAuthorizationHeader())) {
            String authorization = req.getAuthorizationHeader();
            LoginDto auth = new LoginDto();
            this.decodeAuthorization(auth, authorization);
            user = auth.getUsername();
        }
        return user;
    }

    /**
     * Decodes the <code>Authorization</code> header field from the request and fills the {@link LoginDto} supplied in
     * dto.
     *
     * @param dto the {@link LoginDto} to fill with the access information
     * @param authorization the <code>Authorization</code> header field from the request to decode
     */
    private void decodeAuthorization(final LoginDto dto, final String authorization) {
        assert dto != null;
        // Only the leading scheme word is compared (case-sensitive). An unknown scheme leaves dto
        // unchanged.
        if (Strings.CS.startsWith(authorization, "Basic")) {
            // Authorization: Basic base64credentials
            String base64Credentials = StringUtils.substring(authorization, "Basic".length()).trim();
            String credentials = new String(new Base64().decode(base64Credentials), StandardCharsets.UTF_8);
            // credentials = username:password
            final String[] values = credentials.split(":", 2);
            if (values.length > 0) {
                dto.setUsername(values[0]);
            }
            if (values.length > 1) {
                // The literal text "null" as a password is stored as a null secret.
                dto.setSecret(!"null".equals(values[1]) ? values[1] : null);
            }
        }
        else if (Strings.CS.startsWith(authorization, "X509")) {
            // Authorization: X509 base64credentials
            String base64Credentials = StringUtils.substring(authorization, "X509".length()).trim();
            String credentials = new String(new Base64().decode(base64Credentials), StandardCharsets.UTF_8);
            // credentials = username:base64 certificate:certificate password
            final String[] values = credentials.split(":");
            if (values.length > 0) {
                dto.setUsername(values[0]);
            }
            if (values.length > 1) {
                try {
                    X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                            .generateCertificate(new ByteArrayInputStream(Base64.decodeBase64(values[1])));
                    dto.setCertificate(certificate);
                }
                catch (CertificateException e) {
                    // A certificate that cannot be parsed is only logged. dto keeps no
                    // certificate, and validation in handle works with that.
                    logger.error("decodeAuthorization", e);
                }
            }
            // The secret is reset first, so a blank or missing certificate password always ends up
            // as null.
            dto.setSecret(null);
            if (values.length > 2 && StringUtils.isNotBlank(values[2])) {
                // certificate password
                dto.setSecret(values[2]);
            }
        }
        else if (Strings.CS.startsWith(authorization, "Hash")) {
            // Authorization: Hash base64credentials
            String base64Creds = StringUtils.substring(authorization, "Hash".length()).trim();
            String creds = new String(new Base64().decode(base64Creds), StandardCharsets.UTF_8);
            // credentials = hash algorithm:username:hashed password
            final String[] values = creds.split(":");
            if (values.length > 0) {
                dto.setPassHashAlg(values[0]);
            }
            if (values.length > 1) {
                dto.setUsername(values[1]);
            }
            if (values.length > 2 && StringUtils.isNotBlank(values[2])) {
                dto.setSecret(values[2]);
            }
        }
    }

    /**
     * Picks the log template to match formatMessageParams: four placeholders without a body, five
     * with a body shown on a second line.
     */
    private LogMessage formatLogMessage(final SepHttpRequest req) {
        assert req != null;
        if (StringUtils.isBlank(req.getBodyAsString())) {
            return new SimpleMessage("request." + req.method().name(), "[{0}] {1} [User: {2}, IP: {3}]");
        }
        else {
            return new SimpleMessage("request." + req.method().name(), "[{0}] {1} [User: {2}, IP: {3}]\n:: {4}");
        }
    }

    private Object[] formatMessageParams(final SepHttpRequest req) {
        assert req != null;
        // Prefers the name from the current Spring authentication. If that is blank, it falls back
        // to the name in the Authorization header.
        String user = SecurityContextHolder.getContext() != null && SecurityContextHolder.getContext().getAuthentication() != null
                ? SecurityContextHolder.getContext().getAuthentication().getName()
                : null;
        if (StringUtils.isBlank(user)) {
            user = getUsername(req);
        }
        Object[] result = new Object[5];
        result[0] = req.method().name();
        result[1] = req.getUri();
        result[2] = user;
        result[3] = formatAddress(req.getAddress());
        if (StringUtils.isBlank(req.getBodyAsString())) {
            // Drops the unused body slot, so the array length matches the four-placeholder
            // template.
            return Arrays.copyOfRange(result, 0, 4);
        }
        else {
            final String SERVER_LOGIN_URI = "/sep/api/server/login";
            final String AUTH_LOGIN_URI = "/sep/api/v2/auth/login";
            // Bodies of the two login URIs are masked so that passwords are kept out of the log.
            // The URI must match exactly.
            if (req.getUri().equals(SERVER_LOGIN_URI) || req.getUri().equals(AUTH_LOGIN_URI)) {
                result[4] = "*****";
            }
            else {
                try {
                    // A body that is not valid JSON is logged as plain text instead.
                    result[4] = JsonUtil.prettyLog(req.getBodyAsJson());
                }
                catch (ServiceException e) {
                    // Use body text as-is
                    result[4] = req.getBodyAsString();
                }
            }
            return result;
        }
    }

    private String formatAddress(final SocketAddress socketAddress) {
        String address = socketAddress.toString();
        if (address.startsWith("/")) {
            return address.substring(1);
        }
        return address;
    }

    /**
     *
     * @param uri the request URI
     * @param method the request method
     * @return true if the request can be processed without current authentication or without current session.
     */
    private boolean isBypassAuthenticationAllowed(final String uri, final HttpMethod method) {
        // Some V2 paths are compared with one trailing slash removed, so "/sep/api/v2/auth/login/"
        // also matches. The v1 help root is allowed only for GET. The info, mailer and download
        // entries match by prefix.
        return StringUtils.isNotBlank(uri)
                && (Strings.CS.equals(Strings.CS.removeEnd(uri, "/"), "/sep/api/server/getInfo")
                        || Strings.CS.equals(Strings.CS.removeEnd(uri, "/"), "/sep/api/v2/server/info")
                        || Strings.CS.equals(Strings.CS.removeEnd(uri, "/"), "/sep/api/v2/auth/login") || Strings.CS.equals(Strings.CS.removeEnd(uri, "/"), "/sep/api/v2/auth/logout")
                        || Strings.CS.equals(Strings.CS.removeEnd(uri, "/"), "/sep/api/v2/auth/resendMfaEmail") || Strings.CS.equals(uri, "/") || Strings.CS.equals(uri, "/sep/ui")
                        || Strings.CS.startsWith(uri, "/sep/ui/")
                        // v1
                        || Strings.CS.equals(uri, "/sep/api") && HttpMethod.GET.equals(method) || Strings.CS.equals(uri, "/sep/api/") && HttpMethod.GET.equals(method)
                        || Strings.CS.startsWith(uri, "/sep/api/info") || Strings.CS.startsWith(uri, "/sep/api/mailer/")
                        // v2
                        || Strings.CS.startsWith(uri, "/sep/api/v2/server/download")
        );
    }

    /**
     * Gets the Restlet registered for the given service name.
     *
     * <p>
     * The lookup is guarded by the lock because all request threads use it to find a Restlet matching their request.
     *
     * @param object the name of the service
     * @param isV2Restlet whether the V2 service of that name is requested
     * @return the Restlet that handles requests for the service, or null if none is registered
     */
    public AbstractRestServiceRestlet getRestlet(String object, final boolean isV2Restlet) {
            // The "v2-" prefix is added to the name here, matching the key that
            // registerRestService used.
            lock.lock();
            try {
                if (isV2Restlet) {
                    object = "v2-" + object;
                }
                return restlets.get(object);
            }
            finally {
                lock.unlock();
            }
    }

    private void setSessionType(LoginDto credentials, SepHttpRequest request) {
        // Marks sessions for CLI process calls as CLI (case-insensitive match). For all other
        // requests the type already in the LoginDto is left unchanged.
        if (Strings.CI.contains(request.getUri(), "v2/cli/process")) credentials.setType(SessionType.CLI);
    }
}
