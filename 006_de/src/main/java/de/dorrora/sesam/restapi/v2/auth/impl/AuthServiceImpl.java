/*
 * Serves the REST authentication endpoints: password or certificate login with an optional
 * two-step MFA exchange, session cookies, session listing and logout, test logins against
 * directory or OpenID servers, password reset and check, and GUI policy and UAC changes run
 * through an external setup command. A login request flows from loginWithAdditionalParams to
 * LoginService.authenticate and then either returns an MFA key (first step), verifies the code
 * (second step), or goes to init to set the SEPSESSION cookie. Shared state lives in the static
 * SessionHandler session store, MfaTokenHolder, LogContext and the Spring SecurityContextHolder.
 * Each method without a request argument throws, so callers must use the WithAdditionalParams
 * variants.
 */
package de.dorrora.sesam.restapi.v2.auth.impl;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.LogContext;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.uuid.UuidUtils;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.auth.MfaStatus;
import de.dorrora.sesam.model.auth.SessionType;
import de.dorrora.sesam.model.auth.dto.LoginDto;
import de.dorrora.sesam.model.auth.dto.LoginResponseDto;
import de.dorrora.sesam.model.core.types.MfaType;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.model.dto.PolicyDataDto;
import de.dorrora.sesam.model.dto.SessionDto;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.AbstractCredentialsLogin;
import de.dorrora.sesam.restapi.authentication.ActiveDirectoryCredentialsLogin;
import de.dorrora.sesam.restapi.authentication.LDAPCredentialsLogin;
import de.dorrora.sesam.restapi.authentication.OpenIDDirectAccessGrantCredentialsLogin;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.authentication.SessionHandler;
import de.dorrora.sesam.restapi.core.interfaces.ISepHttpRequest;
import de.dorrora.sesam.restapi.core.mfa.MfaTokenHolder;
import de.dorrora.sesam.restapi.dao.AccountsDaoServer;
import de.dorrora.sesam.restapi.dao.UsersDaoServer;
import de.dorrora.sesam.restapi.service.ConsistencyCheckService;
import de.dorrora.sesam.restapi.v2.auth.AuthServiceServer;
import de.dorrora.sesam.restapi.v2.auth.dto.ActivateUACDto;
import de.dorrora.sesam.restapi.v2.auth.dto.CheckPasswordDto;
import de.dorrora.sesam.restapi.v2.auth.dto.ConfigureAuthDto;
import de.dorrora.sesam.restapi.v2.auth.dto.ResetPasswordDto;
import de.dorrora.sesam.restapi.v2.auth.dto.SetPasswordDto;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.base.ISepHttpRequestServer;
import de.dorrora.sesam.restapi.v2.defaults.DefaultsServiceServer;
import de.dorrora.sesam.restapi.v2.licenses.LicensesServiceServer;
import de.dorrora.sesam.restapi.v2.licenses.dto.ResultLicenseDto;
import de.dorrora.sesam.restapi.v2.login.LoginService;
import de.dorrora.sesam.restapi.v2.login.impl.LoginServiceImpl;
import de.dorrora.sesam.restapi.v2.mailer.MailerServiceServer;
import de.dorrora.sesam.restapi.v2.mfa.impl.MfaAuthExceptionFactory;
import de.dorrora.sesam.restapi.v2.mfa.impl.MfaServiceImpl;
import de.dorrora.sesam.restapi.v2.users.UsersServiceServer;
import de.dorrora.sesam.security.CertificateAuthenticationHandler;
import de.dorrora.sesam.server.impl.GUIServerImpl;
import de.dorrora.sesam.server.netty.SepHttpRequest;

import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.cookie.CookieHeaderNames;
import io.netty.handler.codec.http.cookie.DefaultCookie;
import io.netty.handler.codec.http.cookie.ServerCookieEncoder;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.NestedRuntimeException;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

/**
 * Spring service holding no per-request state of its own; sessions and MFA tokens live in the
 * static holders it calls.
 */
@Service
public final class AuthServiceImpl extends AbstractRestServiceImpl implements AuthServiceServer {
	
	private static final Logger log = LoggerFactory.getLogger(AuthServiceImpl.class);

	private final LoginService loginService;
	/**
	 * Used for both MFA steps: sending or generating a code and checking the code the client
	 * returns.
	 */
	private final MfaServiceImpl mfaService;
	/**
	 * Only resetPassword uses this; the constructor asserts it is non-null, while the other two
	 * collaborators are not checked.
	 */
	private final ConsistencyCheckService checkService;

	public AuthServiceImpl(final LoginService loginService, 
			final MfaServiceImpl mfaService, 
			final ConsistencyCheckService checkService) {
		this.loginService = loginService;
		this.mfaService = mfaService;
		assert checkService != null;
		this.checkService = checkService;
	}

	/**
	 * Login needs the HTTP request to read the peer address and set the cookie, so this variant
	 * always fails with MISSING_PARAMETER "request".
	 */
	@Override
	public LoginResponseDto login(LoginDto params) throws ServiceException {
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.MISSING_PARAMETER, "request");
	}
	
	/**
	 * Normalises the request parameters (peer IP, certificate, URL-encoded secret) and
	 * authenticates. It then applies any system-forced MFA type and returns either a response
	 * carrying a session id or one carrying an MFA key with no session id. Returns null when no
	 * client IP is known.
	 */
	@Override
	public LoginResponseDto loginWithAdditionalParams(LoginDto params, ISepHttpRequest request) throws ServiceException {
		assert params != null;
		// The peer address of the current connection overrides any IP sent in the body; the cast
		// assumes an InetSocketAddress.
		SocketAddress address = SessionHandler.getIp();
		if (address != null) {
			params.setIp(((InetSocketAddress) address).getHostString());
		}
		// Without an IP no authentication is attempted and the caller gets null rather than an
		// exception.
		if (params.getIp() == null) {
			return null;
		}
		String certificateEncoded = params.getCertificateEncoded();
		if (StringUtils.isNotBlank(certificateEncoded)) {
			try {
				// The certificate is Base64 applied twice: the first decode yields text that is
				// itself Base64 of the DER bytes parsed below.
				certificateEncoded = new String(new Base64().decode(certificateEncoded), 
						StandardCharsets.UTF_8);
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				X509Certificate certificate = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(Base64.decodeBase64(certificateEncoded)));
				params.setCertificate(certificate);
			} catch (CertificateException e) {
				// A certificate that cannot be parsed is only logged; login continues as if none
				// had been sent.
				getLogger().error("login", e);
			}
			try {
				if (params.getCertificate() != null) {
					CertificateAuthenticationHandler handler = CertificateAuthenticationHandler.getInstance();
					assert handler != null;
					handler.validate(params.getUsername(), params.getCertificate());
				}
			} catch (AuthenticationException e) {
				// A certificate that fails validation is dropped. The error is rethrown only when
				// no secret is present to fall back on.
				params.setCertificate(null);
				if (StringUtils.isBlank(params.getSecret())) {
					throw e;
				}
			}
		}
		String secret = params.getSecret();
		if (StringUtils.isNotBlank(secret)) {
			String decoded = null;
			try {
				// URLDecoder turns '+' into a space, so pluses are masked first and restored after
				// decoding. For example, "a+b%21" becomes "a__PLUS__b%21", then "a__PLUS__b!", and
				// finally "a+b!".
				secret = StringUtils.replace(secret, "+", "__PLUS__");
				decoded = URLDecoder.decode(secret, StandardCharsets.UTF_8);
				decoded = StringUtils.replace(decoded, "__PLUS__", "+");
			} catch (IllegalArgumentException e) {
				// nothing to do, value was not encoded
			}
			// A blank decode result leaves the original secret in place.
			if (StringUtils.isNotBlank(decoded)) {
				params.setSecret(decoded);
			}
		}
		LoginResponseDto dto = new LoginResponseDto();
		
		final String sessionId = loginService.authenticate(params, false);
		// A blank session id means authentication did not produce a session; the response is then
		// returned with that id and no cookie.
		if (StringUtils.isNotBlank(sessionId)) {
			assert SessionHandler.get(sessionId) != null;
			assert SessionHandler.get(sessionId).getUser() != null;
			// The system default "gui.auth.mfa.force_type" for account "sesam" overrides each
			// user's own MFA type on every login.
			Defaults d = getDaos().getService(DefaultsServiceServer.class)
					.get(new DefaultsKey("gui.auth.mfa.force_type", "sesam"));
			final MfaType systemMfaType = d != null ? MfaType.fromString(d.getValue()) : null;
			final Users u = SessionHandler.get(sessionId).getUser();
			if (systemMfaType != null) {
				// When the system forces OTP on a user who finished registration for another type,
				// the stored secret and registration flag are cleared so OTP registration starts
				// over.
				if (MfaType.OTP.equals(systemMfaType) && Boolean.TRUE.equals(u.getMfaRegistrationDone()) && !MfaType.OTP.equals(u.getMfaType())) {
					u.setMfaSecret(null);
					u.setMfaRegistrationDone(null);
				}
				u.setMfaType(systemMfaType);
				getDaos().getService(UsersServiceServer.class).update(u);
			}
			dto.setMfaType(u.getMfaType());
			// MFA applies only when policy-based permissions are off and the user's type is EMAIL
			// or OTP. A user with an expired password skips MFA and goes straight to the cookie
			// step.
			final boolean mfaTurnedOn = !LoginServiceImpl.isPolicyBasedPermissions() && 
					(MfaType.EMAIL.equals(u.getMfaType()) || MfaType.OTP.equals(u.getMfaType()));
			if (mfaTurnedOn && !Boolean.TRUE.equals(u.getPasswordExpired())) {
				// First step: the session just created is dropped at once, so it cannot be used
				// before the code is verified. A fresh random UUID becomes the key that ties the
				// two requests together.
				if (StringUtils.isBlank(params.getMfaKey())) {
					SessionHandler.remove(sessionId);
					LogContext.destroy();
					final String mfaKey = UuidUtils.generate().toString();
					MfaStatus status = mfaService.generateAndSend(params, mfaKey, u, ((SepHttpRequest)request).getOriginal());
					// On any status other than FLOW_OK the token is discarded and the error is
					// mapped by status; MAIL_DB_ERROR adds "mail" as the detail.
					if (!MfaStatus.FLOW_OK.equals(status)) {
						MfaTokenHolder.cleanToken(mfaKey);
						SessionHandler.remove(sessionId);
						LogContext.destroy();
						throw MfaAuthExceptionFactory.getAuthException(status, params.getUsername(),
								MfaStatus.MAIL_DB_ERROR.equals(status) ? "mail" : null); 
					}
					dto.setMfaKey(mfaKey);
					dto.setSessionId(null);
					dto.setQrImageDataUri(mfaService.getImageData(mfaKey));
					// OTP codes get a fixed 60-second window; e-mail codes use the MFA service's
					// configured timeout.
					dto.setTime(MfaType.OTP.equals(u.getMfaType()) ? 60L : mfaService.getDefaultVerificationCodeTimeout());
					if (StringUtils.isNotBlank(u.getMfaSecret())) {
						// The stored secret is Base64 of encrypted text, decrypted with the system
						// salt followed by the user name as the key. The plain secret is then
						// re-encoded as Base64 for the client.
						final String sc = EncryptUtils.getInstance().decrypt((GUIServerImpl.getSystemsalt() + u.getName()).toCharArray(),
								new String(Base64.decodeBase64(u.getMfaSecret()), StandardCharsets.UTF_8));
						dto.setMfaSecret(Base64.encodeBase64String(sc.getBytes(StandardCharsets.UTF_8)));
					}
					return dto;
				} else {
					// second mfa step: verify the code sent for the given mfa key
					if (StringUtils.isBlank(params.getVerificationCode())) {
						SessionHandler.remove(sessionId);
						LogContext.destroy();
						MfaTokenHolder.cleanToken(params.getMfaKey());
						throw new AuthenticationException(AuthenticationException.AuthMessage.TFA_CODE_INVALID, params.getUsername());
					}
					MfaStatus status = mfaService.checkUserAuth(params, params.getMfaKey(), u, ((SepHttpRequest)request).getOriginal());
					// An empty token is rejected before the key is cleaned, and the session is
					// removed.
					if (MfaStatus.TOKEN_IS_EMPTY.equals(status)) {
						SessionHandler.remove(sessionId);
						LogContext.destroy();
						throw new AuthenticationException(AuthenticationException.AuthMessage.TFA_CODE_INVALID, params.getUsername());
					}
					// The key is discarded whatever the check returned, so each key can be
					// verified only once.
					MfaTokenHolder.cleanToken(params.getMfaKey());
					if (!MfaStatus.OK.equals(status)) {
						SessionHandler.remove(sessionId);
						LogContext.destroy();
						throw MfaAuthExceptionFactory.getAuthException(status, 
								params.getUsername(),
								MfaStatus.MAIL_DB_ERROR.equals(status) ? "mail" : null);
					} else {
						dto.setSessionId(sessionId);
						// Only after a successful check is the session handed back and its cookie
						// set.
						init(sessionId, request);
					}
					return dto;
				}
			} else {
				// Non-MFA path: sets the cookie, then falls through to return the session id
				// below.
				init(sessionId, request);
			}
		}
		dto.setSessionId(sessionId);
		return dto;
	}
	
	/**
	 * Adds a SEPSESSION cookie to the response only for server-side requests whose stored session
	 * is of type WEB; API sessions get none. Path "/", SameSite=Lax and HttpOnly keep the cookie
	 * site-wide and hidden from scripts.
	 */
	private void init(String sessionId, ISepHttpRequest request) {
		SessionContext session = SessionHandler.get(sessionId);
		// only for WEB based authentication a cookie needs to be set
		if (request instanceof ISepHttpRequestServer && session != null && SessionType.WEB.equals(session.getSessionType())) {
			final DefaultCookie cookie = new DefaultCookie("SEPSESSION", sessionId);
			// Long.MIN_VALUE makes it a session cookie without Max-Age
			final long maxAgeSeconds = Long.MIN_VALUE;
			cookie.setMaxAge(maxAgeSeconds);
			cookie.setPath("/");
			cookie.setSameSite(CookieHeaderNames.SameSite.Lax);
			cookie.setHttpOnly(true);
			HttpResponse response = ((ISepHttpRequestServer) request).getResponse();
			assert response != null;
			// The STRICT encoder validates the cookie name and value while building the header.
			response.headers().add(HttpHeaderNames.SET_COOKIE, ServerCookieEncoder.STRICT.encode(cookie));
		}
	}

	/**
	 * Always fails; logout needs the request so that it can clear the cookie.
	 */
	@Override
	public Boolean logout() throws ServiceException {
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.MISSING_PARAMETER, "request");
	}
	
	/**
	 * Ends the caller's session and always returns TRUE. The anonymous session is never removed
	 * from the store, but LogContext is destroyed and the MFA token keyed by the session id is
	 * cleaned in every non-null case.
	 */
	@Override
	public Boolean logoutWithAdditionalParams(ISepHttpRequest request) throws ServiceException {
		// The cast assumes the security context holds a SessionContext; any other Authentication
		// type throws ClassCastException.
		final SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
		if (session != null && !session.equals(SessionHandler.ANONYMOUS)) {
			if (session.getId() != null) {
				SessionHandler.remove(session.getId());
			}
		}
		LogContext.destroy();
		if (session != null) {
			MfaTokenHolder.cleanToken(session.getId());
		}
		// The clearing cookie is sent only when the request itself arrived with a session cookie.
		if (request instanceof ISepHttpRequestServer && request.isSessionCookie()) {
			final DefaultCookie cookie = new DefaultCookie("SEPSESSION", StringUtils.EMPTY);
			// a negative max age expires the session cookie
			final long maxAgeSeconds = -1;
			cookie.setMaxAge(maxAgeSeconds);
			cookie.setPath("/");
			cookie.setSameSite(CookieHeaderNames.SameSite.Lax);
			cookie.setHttpOnly(true);
			HttpResponse response = ((ISepHttpRequestServer) request).getResponse();
			assert response != null;
			response.headers().add(HttpHeaderNames.SET_COOKIE, ServerCookieEncoder.STRICT.encode(cookie));
		}
		return Boolean.TRUE;
	}

	/**
	 * Always fails; reading the session needs the request's query parameters.
	 */
	@Override
	public SessionDto getSession() throws ServiceException {
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.MISSING_PARAMETER, "request");
	}
	
	/**
	 * Returns the caller's session. When the query has type=web (case-insensitive) and the session
	 * is not WEB yet, or forceCookie=true is also given, the session is switched to WEB, re-stored
	 * with the request host as its address, and given a cookie.
	 */
	@Override
	public SessionDto getSessionWithAdditionalParams(ISepHttpRequest request) throws ServiceException {
		SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
		if (session == null) {
			throw new AuthenticationException(AuthenticationException.AuthMessage.NOT_LOGGED_IN);
		}
		Map<String, String> urlParams = request != null ? request.getQueryParameters() : null;
		if (urlParams != null) {
			// An unknown type value makes SessionType.valueOf throw IllegalArgumentException.
			SessionType requestedType = StringUtils.isNotBlank(urlParams.get("type")) ?
					SessionType.valueOf(urlParams.get("type").toUpperCase()) : null;
			boolean forceCookie = StringUtils.isNotBlank(urlParams.get("forceCookie")) ?
					Boolean.parseBoolean(urlParams.get("forceCookie")) : false;
			// Only WEB is ever applied. For example, type=web on a session already of type WEB
			// without forceCookie changes nothing, while adding forceCookie=true re-issues the
			// cookie.
			if (requestedType != null && (!requestedType.equals(session.getSessionType()) || forceCookie) && SessionType.WEB.equals(requestedType)) {
				if (!requestedType.equals(session.getSessionType())) {
					// A new context is built from the old one with the requested type; the same
					// one is reused when only the cookie is forced.
					session = new SessionContext(session, requestedType, null);
				}
				session.setIp(request.getHostDomain());
				SessionHandler.put(session);
				if (request instanceof ISepHttpRequestServer) {
					final DefaultCookie cookie = new DefaultCookie("SEPSESSION", session.getId());
					// Long.MIN_VALUE makes it a session cookie without Max-Age
					final long maxAgeSeconds = Long.MIN_VALUE;
					cookie.setMaxAge(maxAgeSeconds);
					cookie.setPath("/");
					cookie.setSameSite(CookieHeaderNames.SameSite.Lax);
					cookie.setHttpOnly(true);
					HttpResponse response = ((ISepHttpRequestServer)request).getResponse();
					assert response != null;
					response.headers().add(HttpHeaderNames.SET_COOKIE, ServerCookieEncoder.STRICT.encode(cookie));
				}
			}
		}
		SessionDto dto = new SessionDto();
		dto.setId(session.getId());
		dto.setName(session.getName());
		dto.setLoginName(session.getLoginName());
		dto.setSessionType(session.getSessionType());
		dto.setAddress(session.getIp());
		
		List<String> roles = null;
		if (CollectionUtils.isEmpty(session.getRoles())) {
			// The result is ignored. Roles are read again right after, so any roles this call
			// fills in are picked up.
			session.hasAnyRole("NONE");
		}
		if (CollectionUtils.isNotEmpty(session.getRoles())) {
			// Blank role names are dropped. A session without roles yields null instead of an
			// empty list.
			roles = session.getRoles().stream()
					.map(Roles::getName)
					.filter(StringUtils::isNotBlank)
					.collect(Collectors.toList());
		}
		dto.setRoles(roles);
		return dto;
	}

	/**
	 * Always fails; listing sessions needs the request's timezone header.
	 */
	@Override
	public List<SessionDto> getSessions() throws ServiceException {
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.MISSING_PARAMETER, "request");
	}
	
	@Override
	public List<SessionDto> getSessionsWithAdditionalParams(ISepHttpRequest request) throws ServiceException {
		List<SessionDto> result = new ArrayList<>();
		List<SessionContext> sessions = SessionHandler.getAll();
		for (SessionContext session : sessions) {
			SessionDto dto = new SessionDto();
			dto.setId(session.getId());
			dto.setName(session.getName());
			dto.setLoginName(session.getLoginName());
			dto.setSessionType(session.getSessionType());
			dto.setAddress(session.getIp());
			dto.setCreated(DateUtils.dateToTableFormatStrWithOffset(new Date(session.getCreated()), request.getTimezoneHeader()));
			dto.setLastAccessed(DateUtils.dateToTableFormatStrWithOffset(new Date(session.getLastAccessed()), request.getTimezoneHeader()));
			List<String> roles = null;
			if (CollectionUtils.isEmpty(session.getRoles())) {
				session.hasAnyRole("NONE");
			}
			if (CollectionUtils.isNotEmpty(session.getRoles())) {
				roles = session.getRoles().stream()
						.map(Roles::getName)
						.filter(StringUtils::isNotBlank)
						.collect(Collectors.toList());
			}
			dto.setRoles(roles);
			result.add(dto);
		}
		return result;
	}

	@Override
	public String testConnection(Credentials credentials) throws ServiceException {
		assert credentials != null;
		
		AbstractCredentialsLogin login = null;
		if (UserOrigin.AD.name().equals(credentials.getType())) {
			login = new ActiveDirectoryCredentialsLogin(credentials);
		} else if (UserOrigin.LDAP.name().equals(credentials.getType())) {
			login = new LDAPCredentialsLogin(credentials);
		} else if (UserOrigin.OpenID_Grant.name().equals(credentials.getType())) {
			login = new OpenIDDirectAccessGrantCredentialsLogin(credentials);
		}
		if (login == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "type");
		}
		try {
			final AuthenticationProvider provider = login.createAuthenticationProvider(credentials);
			if (provider != null) {
				// The dummy credentials are only a probe: rejected credentials still prove that
				// the server answered.
				final Authentication authRequest = new UsernamePasswordAuthenticationToken("test", "test");
				assert provider != null;
				provider.authenticate(authRequest);
			} else {
				throw new OperationNotPossibleException(
						OperationNotPossibleException.ONPMessage.PASS_THROUGH,
						"Failed to create authentication provider from given configuration.");
			}
		} catch (org.springframework.security.authentication.InternalAuthenticationServiceException ex) {
			Throwable t = ex.getCause();
			throw new OperationNotPossibleException(
					OperationNotPossibleException.ONPMessage.PASS_THROUGH,
					t != null ? t.toString() : ex.getMessage());
		} catch (org.springframework.security.core.AuthenticationException ex) {
		} catch (NestedRuntimeException ex) {
			// Other Spring runtime errors report their innermost cause.
			Throwable t = ex.getMostSpecificCause();
			throw new OperationNotPossibleException(
					OperationNotPossibleException.ONPMessage.PASS_THROUGH,
					t != null ? t.toString() : ex.getMessage());
		}
		return "OK";
	}

	@Override
	public String resetPassword(ResetPasswordDto params) throws ServiceException {
		assert params != null;
		assert StringUtils.isNotBlank(params.getUserNameOrId());
		Users u = getDaos().getService(UsersDaoServer.class).getByIdInternal(params.getUserNameOrId());
		if (u == null) {
			u = getDaos().getService(UsersDaoServer.class).getByNameInternal(params.getUserNameOrId());
		}
		if (u == null) {
			throw new OperationNotPossibleException(
					OperationNotPossibleException.ONPMessage.PASS_THROUGH,
					"Failed to reset password for the user with ID or name '" + params.getUserNameOrId() + "'.");
		}
		assert u != null;
		// Case-sensitive match on the three built-in account names; the flag feeds the permission
		// check.
		final boolean isAdministrator = Strings.CS.equalsAny(u.getName(), "Administrator", "root", "sesam");
		if (!LoginServiceImpl.allowAll(isAdministrator)) {

			String m = "reset password for user ID '" + params.getUserNameOrId() + "'";
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INSUFFICIENT_PERMISSIONS, m);

		}
		return checkService.resetPassword(params);
	}

	@Override
	public Boolean setPassword(SetPasswordDto params) throws ServiceException {
		// Delegates unchanged to the user DAO, with no lookup or permission check here.
		return getDaos().getService(UsersDaoServer.class).setPassword(params);
	}

	@Override
	public Boolean checkPassword(CheckPasswordDto params) throws ServiceException {
		assert params != null;
		if (StringUtils.isBlank(params.getUsername())) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "username");
		}
		if (StringUtils.isBlank(params.getPassword())) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "password");
		}
		Users u = getDaos().getService(UsersDaoServer.class).getByIdInternal(params.getUsername());
		if (u == null) {
			u = getDaos().getService(UsersDaoServer.class).getByNameInternal(params.getUsername());
		}
		if (u == null) {
			throw new OperationNotPossibleException(
					OperationNotPossibleException.ONPMessage.PASS_THROUGH,
					"Failed to check password for the user with ID or name '" + params.getUsername() + "'.");
		}
		assert u != null;
		// A fresh DTO is built so that only the resolved name, the password and the language reach
		// the DAO.
		return getDaos().getService(UsersDaoServer.class).checkPassword(CheckPasswordDto.builder()
				.withUsername(u.getName())
				.withPassword(params.getPassword())
				.withLanguage(params.getLanguage())
				.build()
				);
	}

	@Override
	public LoginResponseDto resendMfaEmail(LoginDto params) throws ServiceException {
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.MISSING_PARAMETER, "request");	
	}
	
	@Override
	public LoginResponseDto resendMfaEmailWithAdditionalParams(LoginDto params, ISepHttpRequest request) throws ServiceException {
		assert params != null;
		LoginResponseDto dto = new LoginResponseDto();
		Users u = getDaos().getService(UsersDaoServer.class).getByName(params.getUsername());
		dto.setMfaType(u.getMfaType());
		MfaStatus status = mfaService.generateAndSend(params, params.getMfaKey(), u, ((SepHttpRequest)request).getOriginal());
		if (!MfaStatus.FLOW_OK.equals(status)) {
			MfaTokenHolder.cleanToken(params.getMfaKey());
			LogContext.destroy();
			throw MfaAuthExceptionFactory.getAuthException(status, params.getUsername(),
					MfaStatus.MAIL_DB_ERROR.equals(status) ? "mail" : null); 
		} else {
			dto.setMfaKey(params.getMfaKey());
			return dto;
		}
	}

	@Override
	public Boolean allowUser(PolicyDataDto policyData) throws ServiceException {
		if (policyData.getUser() == null || StringUtils.isBlank( policyData.getUser()))
			return Boolean.FALSE;
		final ExeInfo result = getDaos().getRemoteAccess().executeSMSetup(
				Boolean.TRUE, 
				"allow_gui", 
				"", 
				policyData.getUser(), 
				policyData.getClient(), 
				policyData.getPerm(), 
				"", 
				"");
		return result.getExitCode() == 0;
	}

	@Override
	public Boolean disallowUser(PolicyDataDto policyData) throws ServiceException {
		if (policyData.getUser() == null || StringUtils.isBlank( policyData.getUser()))
			return Boolean.FALSE;
		final ExeInfo result = getDaos().getRemoteAccess().executeSMSetup(
				Boolean.TRUE, 
				"disallow_gui", 
				"", 
				policyData.getUser(), 
				policyData.getClient(), 
				policyData.getPerm(), 
				"", 
				"");
		return result.getExitCode() == 0;
	}

	@Override
	public String getPolicy() throws ServiceException {
		String result = null;
		try {
			result = getDaos().getRemoteAccess().executeSMSetup(
					Boolean.TRUE, 
					"get_policy", 
					null, 
					null, 
					null, 
					null, 
					null, 
					null)
			.getRetVal();
			return result;
		} catch (Exception e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e);
		}
	}

	@Override
	public Boolean activateUAC(ActivateUACDto acivateUAC) throws ServiceException {
		if (acivateUAC == null || acivateUAC.getEnableUAC() == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "enableUAC");
		}
		Boolean enable = acivateUAC.getEnableUAC();
		// Safe to unbox, because null was rejected above.
		if (enable) {
			final ExeInfo salt = getDaos().getRemoteAccess().executeSMSetup(
					Boolean.FALSE, 
					"set_salt", 
					null, 
					null, 
					null, 
					null, 
					"", 
					"");
			if (salt.getExitCode() != 0) {
				return Boolean.FALSE;
			}
		}
		// The two trailing flags both follow enable, so activation and deactivation pass true,true
		// and false,false respectively.
		final ExeInfo result = getDaos().getRemoteAccess().executeSMSetup(
				Boolean.FALSE, 
				enable ? "activate_uac" : "deactivate_uac", 
				null, 
				null, 
				null, 
				null, 
				"", 
				"",
				enable, enable);
		return result.getExitCode() == 0;
	}

	@Override
	public Boolean sendRegistration(String subject) throws ServiceException {
		Accounts account = getDaos().getService(AccountsDaoServer.class).get("sesam");
		if (account == null) {
			throw new ObjectNotFoundException("Accounts", "sesam");
		}
		// license registration data
		final StringBuilder sb = new StringBuilder();
		try {
			ResultLicenseDto dto = getDaos().getService(LicensesServiceServer.class).getLicense(null);
			if (dto != null && StringUtils.isNotBlank(dto.getOutput())) {
				sb.append(dto.getOutput());
			}
		} catch (ServiceException e) {
			// ignore
		}
		String message = sb.toString();
		MailerDto mailparam = new MailerDto();
		mailparam.setAccount(account);
		mailparam.setSubject(subject);
		mailparam.setMessage(message);
		return getDaos().getService(MailerServiceServer.class).send(mailparam, null);
	}

	@Override
	public Boolean configure(ConfigureAuthDto config) throws ServiceException {
		assert config != null;
		assert StringUtils.isNotBlank(config.getUserName());
		Users user = getDaos().getService(UsersDaoServer.class).getByIdInternal(config.getUserName());
		if (user == null) {
			user = getDaos().getService(UsersDaoServer.class).getByNameInternal(config.getUserName());
		}
		if (user == null) {
			throw new IllegalArgumentException("User '" + config.getUserName() + "' does not exist.");
		}
		if (config.getEnableUAC() == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "enableUAC");
		}
		// first set the password for the user
		if (config.getEnableUAC()) {
			assert StringUtils.isNotEmpty(config.getPassword());
			if (StringUtils.isEmpty(config.getPassword())) {
				throw new IllegalArgumentException("Password cannot be empty.");
			}
			// The password is persisted before activation so that it exists when UAC is switched
			// on.
			user.setPassword(config.getPassword());
			getDaos().getService(UsersServiceServer.class).persist(user);
		}
		// activateUAC's result is not checked; configure returns TRUE even if the setup command
		// failed.
		activateUAC(new ActivateUACDto(config.getEnableUAC()));
		return Boolean.TRUE;
	}

}
