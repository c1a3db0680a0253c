/*
 * Base for logins against an external system configured by a Credentials record. Subclasses
 * authenticate a LoginDto and supply the authentication provider. This class keeps the
 * credentials, the enabled flag and that provider, and reloads the record and provider from the
 * DAO layer whenever the stored record's modification time changes. It also resolves the local
 * Users entry for a login by name and account origin.
 */
package de.dorrora.sesam.restapi.authentication;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.interfaces.IContextLoggerProvider;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.auth.dto.LoginDto;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.dto.SEPAuthentication;
import de.dorrora.sesam.model.type.AuthenticationType;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.UsersFilter;
import de.dorrora.sesam.restapi.dao.CredentialsDaoServer;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.UsersDaoServer;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.security.authentication.AuthenticationProvider;

/**
 * This class handles logon via a specific external system, configured by
 * {@link Credentials}.
 */
public abstract class AbstractCredentialsLogin implements IContextLoggerProvider {

	private final ContextLogger logger = new ContextLogger(getClass());
	/**
	 * Kept in step with the credentials by setCredentials, but can be overridden through
	 * setEnabled.
	 */
	private boolean enabled;
	private Credentials credentials;
	@Getter
	@Setter
	private AuthenticationProvider authenticationProvider;
	private Date mtime;
	private DaoAccessor daos;

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final Credentials getCredentials() {
		return credentials;
	}

	public final void setCredentials(final Credentials credentials) {

		this.credentials = credentials;
		// A null credentials object disables the login; a null enabled value counts as enabled, so
		// only an explicit false turns it off.
		this.enabled = credentials != null && (credentials.getEnabled() == null || credentials.getEnabled());
	}

	/**
	 * Authenticates the user and creates the {@link SessionContext}.
	 *
	 * @param credential Login parameters.
	 * @return The computed {@link SessionContext}.
	 * @throws AuthenticationException if the user could not be authenticated.
	 */
	public abstract SessionContext createAndAuthenticateUser(final LoginDto credential) throws AuthenticationException;

	/**
	 * The older login form of restapi.service.LoginService: the user name, password and address of
	 * the SEPAuthentication are logged in as a LoginDto.
	 */
	public final SessionContext createAndAuthenticateUser(final SEPAuthentication auth) throws AuthenticationException {
		return createAndAuthenticateUser(toLoginDto(auth));
	}

	protected static LoginDto toLoginDto(final SEPAuthentication auth) {
		LoginDto credential = new LoginDto();
		credential.setUsername(auth.name);
		credential.setSecret(auth.password);
		credential.setIp(auth.ip);
		return credential;
	}

	@Override
	public final ContextLogger getLogger() {
		return logger;
	}

	public final DaoAccessor getDaos() {
		// The DaoAccessor is looked up from the Spring context on first use and cached.
		if (daos == null) {
			daos = SpringUtils.getBean(DaoAccessor.class);
		}
		return daos;
	}

	public abstract String getCredentialsType();

	public abstract AuthenticationType getAuthenticationType();

	protected void checkAuthenticationProvider() {
		final String method = "checkAuthenticationProvider";
		if (credentials == null) {
			getLogger().warn(method, LogGroup.SECURITY, new SimpleMessage("Login handler instanced," + " but configuration no set."));
			return;
		}
		Credentials c = null;
		try {
			c = getDaos().getService(CredentialsDaoServer.class).get(credentials.getPK());
		} catch (ServiceException e) {}
		// Reloads only when the record's mtime differs from the one last seen; the first call,
		// with mtime null, always reloads a found record.
		if (c != null && (mtime == null || !mtime.equals(c.getMtime()))) {
			mtime = c.getMtime();
			// setCredentials also recomputes enabled from the reloaded record.
			setCredentials(c);
			setAuthenticationProvider(createAuthenticationProvider(c));
		}
	}

	public abstract AuthenticationProvider createAuthenticationProvider(final Credentials credentials);

	protected final Users getUser(final String username, final String userPrincipalName, final AuthenticationType type, final boolean ignoreCase) {
		assert type != null;
		// A blank user name returns null without querying.
		if (StringUtils.isBlank(username)) {
			return null;
		}
		List<Users> candidates = null;
		try {
			// A failed query leaves candidates null, and the method returns null.
			candidates = getDaos().getService(UsersDaoServer.class).filter(getUsersFilter(username, type, ignoreCase));
		} catch (ServiceException e) {}
		Users u = null;
		if (CollectionUtils.isNotEmpty(candidates)) {
			// When several users share the name, the one whose comment equals the principal name
			// wins, using the same case rule as the name; otherwise the first candidate is used.
			if (StringUtils.isNotBlank(userPrincipalName)) {
				u = candidates.stream().filter(c -> ignoreCase ? Strings.CI.equals(c.getComment(), userPrincipalName) : Strings.CS.equals(c.getComment(), userPrincipalName)).findFirst().orElse(null);
			}
			if (u == null) {
				u = candidates.get(0);
			}
		}
		return u;
	}

	private static UsersFilter getUsersFilter(final String username, final AuthenticationType type, final boolean ignoreCase) {
		UsersFilter f = new UsersFilter();
		f.setName(ignoreCase ? StringUtils.lowerCase(username) : username);
		// These are the origins a matching user may have: local kinds by default, directory kinds
		// for LDAP and AD, and OpenID kinds for both OpenID types; USER is accepted in every case.
		// Example: AD yields USER, LDAP, AD.
		List<String> origins = Arrays.asList(UserOrigin.USER.name(), UserOrigin.SYSTEM.name(), UserOrigin.INTERNAL.name(), UserOrigin.POLICY.name());
		if (AuthenticationType.LDAP.equals(type) || AuthenticationType.AD.equals(type)) {
			origins = Arrays.asList(UserOrigin.USER.name(), UserOrigin.LDAP.name(), UserOrigin.AD.name());
		} else if (AuthenticationType.OpenID_Grant.equals(type) || AuthenticationType.OpenID_Standard.equals(type)) {
			origins = Arrays.asList(UserOrigin.USER.name(), UserOrigin.OpenID_Grant.name(), UserOrigin.OpenID_Standard.name());
		}
		f.setOrigin(origins);
		return f;
	}

}
