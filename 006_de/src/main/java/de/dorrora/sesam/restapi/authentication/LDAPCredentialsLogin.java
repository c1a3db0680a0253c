/*
 * Configures LDAP bind authentication from a stored Credentials record.
 * createAuthenticationProvider maps its fields to the server URL, ';'-separated user DN patterns,
 * manager DN and secret, group search base and group filter. It stores a context source on the
 * base class, then pairs a BindAuthenticator with a group authorities populator in a Spring
 * LdapAuthenticationProvider. The group base falls back to the credential name when that name
 * contains "=". The detail message reports the same settings for logging, showing "-" for blanks.
 */
package de.dorrora.sesam.restapi.authentication;

import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.type.AuthenticationType;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.restapi.authentication.util.LdapQueryUtil;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.ldap.core.support.LdapContextSource;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.ldap.SpringSecurityLdapTemplate;
import org.springframework.security.ldap.authentication.BindAuthenticator;
import org.springframework.security.ldap.authentication.LdapAuthenticationProvider;
import org.springframework.security.ldap.userdetails.DefaultLdapAuthoritiesPopulator;

public class LDAPCredentialsLogin extends AbstractDirectoryExternalCredentialsLogin {

	/**
	 * The credentials are kept by the superclass and read back via getCredentials.
	 */
	public LDAPCredentialsLogin(final Credentials credentials) {
		super(credentials);
	}

	@Override
	public String getCredentialsType() {
		return UserOrigin.LDAP.name();
	}

	@Override
	protected UserOrigin getCredentialsOrigin() {
		return UserOrigin.LDAP;
	}

	@Override
	public AuthenticationType getAuthenticationType() {
		return AuthenticationType.LDAP;
	}

	@Override
	public AuthenticationProvider createAuthenticationProvider(final Credentials settings) {
		assert settings != null;
		String url = settings.getPath();
		String userBase = settings.getAccessName(); // User DN patterns
		String managerDN = settings.getOsAccessName(); // User
		String secret = restoreSecret(settings.getSecret());
		String groupBase = settings.getPublicKey();
		// For example, with a blank public key, a name of "ou=groups,dc=example,dc=org" becomes
		// the group base, while a name such as "Main" without "=" is ignored.
		if (StringUtils.isBlank(groupBase)) {
			String n = settings.getName(); // grouper directory where group membership information is stored
			if (Strings.CS.contains(n, "=")) {
				groupBase = n;
			}
		}
		if (StringUtils.isBlank(groupBase)) {
			getLogger().warn("createAuthenticationProvider", LogGroup.SECURITY, "No group search base is specified, therefore no group search will be performed!");
		}
		String groupFilter = settings.getStoreName(); // Group Pattern
		// Without a URL no provider is built and null is returned.
		if (StringUtils.isBlank(url)) {
			return null;
		}
		String base = getBaseFromManagerDn(managerDN);
		// The context source must be set before getContextSource is read on the next lines.
		setContextSource(SecurityContextSourceDataProvider.builder().withUrl(url).withBase(base).withUser(managerDN).withPassword(secret).build());

		assert getContextSource() != null;
		LdapContextSource contextSource = LdapQueryUtil.doCreateSecurityContextSource(getContextSource(), managerDN, secret, true);
		assert contextSource != null;
		BindAuthenticator authenticator = new BindAuthenticator(contextSource);
		// For example, "uid={0},ou=people;cn={0},ou=staff" gives two patterns, which the
		// authenticator tries in turn.
		authenticator.setUserDnPatterns(StringUtils.split(userBase, ';'));
		// Partial-result exceptions, as raised by unfollowed referrals, are ignored so group
		// searches return what they found instead of failing.
		DefaultLdapAuthoritiesPopulator populator = new DefaultLdapAuthoritiesPopulator(contextSource, groupBase) {
			@Override
			protected SpringSecurityLdapTemplate getLdapTemplate() {
				SpringSecurityLdapTemplate ldapTemplate = super.getLdapTemplate();
				if (ldapTemplate != null) {
					ldapTemplate.setIgnorePartialResultException(true);
				}
				return ldapTemplate;
			}
		};
		assert populator != null;

		if (StringUtils.isNotBlank(groupFilter)) {
			populator.setGroupSearchFilter(groupFilter);
		}
		// Authorities are the group role names with no prefix, searched through the whole subtree
		// and upper-cased, so a group "backup" yields "BACKUP".
		populator.setRolePrefix("");
		populator.setSearchSubtree(true);
		populator.setConvertToUpperCase(true);

		return new LdapAuthenticationProvider(authenticator, populator);
	}

	/**
	 * Builds the search base from the "o=" and "dc=" parts of the manager DN.
	 */
	private String getBaseFromManagerDn(final String managerDN) {
		String base = "";
		if (StringUtils.isNotBlank(managerDN)) {
			List<String> pieces = null;
			String[] parts = StringUtils.split(managerDN, ",");
			if (ArrayUtils.isNotEmpty(parts)) {
				// Parts are matched case-insensitively but kept in their original case;
				// "cn=admin,ou=svc,dc=example,dc=com" gives "dc=example,dc=com". Parts are not
				// trimmed, so " dc=x" after a comma and space is not matched, and no match yields
				// "".
				pieces = Stream.of(parts).filter(p -> Strings.CS.startsWithAny(StringUtils.lowerCase(p), "o=", "dc=")).collect(Collectors.toList());
			}
			if (CollectionUtils.isNotEmpty(pieces)) {
				base = String.join(",", pieces);
			}
		}
		return base;
	}

	@Override
	protected String getAuthenticationProviderDetailsMessage() {
		StringBuilder sb = new StringBuilder("Trying LDAP authentication source with '");
		Credentials c = getCredentials();
		if (c != null) {
			sb.append("URL: ").append(c.getPath());
			sb.append(", User search base DN: ").append(StringUtils.isNotBlank(c.getAccessName()) ? c.getAccessName() : "-");
			sb.append(", User pattern: ").append(StringUtils.isNotBlank(c.getOsAccessName()) ? c.getOsAccessName() : "-");
			String groupBase = c.getPublicKey();
			// Uses the same group base fallback as createAuthenticationProvider, so the message
			// shows the base actually used.
			if (StringUtils.isBlank(groupBase)) {
				String n = c.getName(); // grouper directory where group membership information is stored
				if (Strings.CS.contains(n, "=")) {
					groupBase = n;
				}
			}
			sb.append(", Group search base DN: ").append(StringUtils.isNotBlank(groupBase) ? groupBase : "-");
			sb.append(", Group filter: ").append(StringUtils.isNotBlank(c.getStoreName()) ? c.getStoreName() : "-");
		} else {
			sb.append("null");
		}
		sb.append("'.");
		return sb.toString();
	}
}
