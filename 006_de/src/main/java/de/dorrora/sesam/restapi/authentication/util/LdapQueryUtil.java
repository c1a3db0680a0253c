/*
 * Builds Spring LDAP context sources and templates from a SecurityContextSourceDataProvider plus
 * bind credentials, then reads directory entries and their attributes through them. The usual path
 * is getLdapTemplate, which wraps doCreateSecurityContextSource, then getUserAttributes or
 * getAttributesOfObject to fetch one entry, then the typed getters to pull values out of its
 * Attributes. Each public method answers null or blank input, and most lookup failures, with null
 * or no action instead of an exception, so callers must check results. The class holds no state.
 */
package de.dorrora.sesam.restapi.authentication.util;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static org.springframework.ldap.query.LdapQueryBuilder.query;

import de.dorrora.sesam.restapi.authentication.SecurityContextSourceDataProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

import lombok.experimental.UtilityClass;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.ldap.NamingException;
import org.springframework.ldap.core.AttributesMapper;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.core.support.LdapContextSource;
import org.springframework.security.ldap.DefaultSpringSecurityContextSource;

@UtilityClass
public class LdapQueryUtil {
	/**
	 * Returns null when the provider is null, when userDn or secret is blank, or when the provider
	 * URL is blank. In that last case doCreateSecurityContextSource yields null. The base DN is
	 * always applied here, because ignoreBase is passed as false.
	 */
	public static LdapTemplate getLdapTemplate(final SecurityContextSourceDataProvider provider, final String userDn, final String secret) {
		if (nonNull(provider) && !StringUtils.isBlank(userDn) && !StringUtils.isBlank(secret)) {
			LdapContextSource contextSource = doCreateSecurityContextSource(provider, userDn, secret, false);
			if (isNull(contextSource)) {
				return null;
			}
			LdapTemplate ldapTemplate = new LdapTemplate(contextSource);
			assert ldapTemplate != null;
			// With these two flags, a search that hits a partial result or a missing name returns
			// what it found instead of throwing.
			ldapTemplate.setIgnorePartialResultException(true);
			ldapTemplate.setIgnoreNameNotFoundException(true);
			return ldapTemplate;
		}
		return null;
	}

	/**
	 * Creates a {@link DefaultSpringSecurityContextSource}
	 *
	 * @param  provider
	 * @param  userDn
	 * @param  secret
	 * @param  ignoreBase
	 * @return            the data source
	 */
	public static LdapContextSource doCreateSecurityContextSource(final SecurityContextSourceDataProvider provider, final String userDn, final String secret,
			final boolean ignoreBase) {
		// The provider URL is checked here as well, so a blank URL leads to null even when the
		// credentials are present.
		if (nonNull(provider) && !StringUtils.isBlank(provider.getUrl()) && !StringUtils.isBlank(userDn) && !StringUtils.isBlank(secret)) {
			// Picks the root DN in three steps. An empty one is used when ignoreBase is set.
			// Otherwise the trimmed base is used when it is not blank. Otherwise the root DN is
			// derived from the domain, e.g. base blank and domain "ad.example.org" gives
			// "dc=ad,dc=example,dc=org".
			String rootDn = ignoreBase ? "" : StringUtils.isNotBlank(provider.getBase()) ? StringUtils.trim(provider.getBase()) : rootDnFromDomain(provider.getDomain());
			Map<String, Object> env = new HashMap<>();
			// Makes JNDI return objectSid and userCertificate as byte arrays rather than strings.
			// This is what getBinaryAttribute relies on, and it is why getStringAttribute yields
			// null for these two attributes.
			env.put("java.naming.ldap.attributes.binary", "objectSid userCertificate");
			DefaultSpringSecurityContextSource contextSource = new DefaultSpringSecurityContextSource(Collections.singletonList(provider.getUrl()), rootDn);
			// Referrals returned by the server are not followed.
			contextSource.setReferral("ignore");
			contextSource.setUserDn(userDn);
			contextSource.setPassword(secret);
			contextSource.setBaseEnvironmentProperties(env);
			// Must run after all the setters above, since it builds the source's environment from
			// the URL, base, credentials and properties set so far.
			contextSource.afterPropertiesSet();
			return contextSource;
		}
		return null;
	}

	private static String rootDnFromDomain(String domain) {
		// Spring's tokenizer trims tokens and drops empty ones, so "a..b " yields ["a","b"]; a
		// null domain gives an empty array and thus an empty root DN.
		String[] tokens = org.springframework.util.StringUtils.tokenizeToStringArray(domain, ".");
		if (ArrayUtils.isNotEmpty(tokens)) {
			return Stream.of(tokens).map(t -> "dc=" + StringUtils.trim(t)).collect(Collectors.joining(","));
		}
		return "";
	}

	public static Attributes getUserAttributes(final LdapTemplate ldapTemplate, final String username) {
		if (nonNull(ldapTemplate) && !StringUtils.isBlank(username)) {
			// Looks the user up by objectclass "user" and a sAMAccountName equal to the given
			// name.
			return getAttributesOfObject(ldapTemplate, "user", "sAMAccountName", username);
		}
		return null;
	}

	public static String getUserPrincipalName(final LdapTemplate ldapTemplate, final String username) {
		if (nonNull(ldapTemplate) && !StringUtils.isBlank(username)) {
			String userPrincipalName = null;
			Attributes attributes = getUserAttributes(ldapTemplate, username);
			if (nonNull(attributes)) {
				// Stays null when no entry matched or when userPrincipalName is missing or not a
				// string.
				userPrincipalName = getStringAttribute(attributes, "userPrincipalName");
			}
			return userPrincipalName;
		}
		return null;
	}

	public static Attributes getAttributesOfObject(final LdapTemplate ldapTemplate, final String objectClass, final String key, final String value) {
		if (nonNull(ldapTemplate) && !StringUtils.isBlank(objectClass) && !StringUtils.isBlank(key) && !StringUtils.isBlank(value)) {
			List<Attributes> result = null;
			try {
				// Searches with an AND of objectclass and key equality and keeps the raw
				// Attributes of each hit. A NamingException is swallowed, which leaves result
				// null, so the method returns null.
				result = ldapTemplate.search(query().where("objectclass").is(objectClass).and(key).is(value), new NullAttributesMapper());
			} catch (NamingException e) {
				// do nothing
			}
			// Only the first hit is returned and further matches are ignored. The instanceof test
			// also rejects a null first element.
			if (!CollectionUtils.isEmpty(result) && result.get(0) instanceof Attributes) {
				return result.get(0);
			}
			return null;
		}
		return null;
	}

	public static Object getObjectAttribute(final Attributes attributes, final String attributeId) {
		Object attributeValue = null;
		if (nonNull(attributes) && StringUtils.isNotBlank(attributeId)) {
			try {
				Attribute attribute = attributes.get(attributeId);
				if (nonNull(attribute)) {
					// Attribute.get() yields a single value, so only one value of a multi-valued
					// attribute is seen.
					attributeValue = attribute.get();
				}
			} catch (javax.naming.NamingException e) {
				// do nothing
			}
		}
		return attributeValue;
	}

	public static String getStringAttribute(final Attributes attributes, final String attributeId) {
		var o = getObjectAttribute(attributes, attributeId);
		// Any non-String value, such as the byte arrays configured for binary attributes, gives
		// null.
		return o instanceof String ? (String) o : null;
	}

	public static Integer getIntegerAttribute(final Attributes attributes, final String attributeId) {
		var value = getStringAttribute(attributes, attributeId);
		if (isNotBlank(value)) {
			try {
				// decode accepts the prefixes 0x, # and a leading 0, e.g. "0x10" gives 16 and
				// "010" gives 8. Text that does not parse gives null.
				return Integer.decode(value);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	public static byte[] getBinaryAttribute(final Attributes attributes, final String attributeId) {
		var o = getObjectAttribute(attributes, attributeId);
		// Non-null only for attributes that JNDI delivered as byte arrays, i.e. those listed in
		// the binary-attributes property.
		return o instanceof byte[] ? (byte[]) o : null;
	}

	/**
	 * Consumes the enumeration and adds values to the caller's set, so repeated group DNs are
	 * stored once.
	 */
	public static void searchForMemberOf(final NamingEnumeration<? extends Attribute> attributes, final Set<String> groupSearchRoots) {
		if (nonNull(attributes) && nonNull(groupSearchRoots)) {
			while (attributes.hasMoreElements()) {
				Attribute attribute = attributes.nextElement();
				// The id is matched to memberOf ignoring case, and only one value per matching
				// attribute is read through get().
				if (nonNull(attribute) && Strings.CI.equals(attribute.getID(), "memberOf")) {
					try {
						String value = (String) attribute.get();
						if (StringUtils.isNotBlank(value)) {
							groupSearchRoots.add(value);
						}
					} catch (javax.naming.NamingException e) {
						// do nothing
					}
				}
			}
		}
	}

	/**
	 * This mapper captures and yields the original Attributes to allow deferred extraction.
	 */
	private static final class NullAttributesMapper implements AttributesMapper<Attributes> {
		/**
		 * Returns the entry's Attributes unchanged, so getAttributesOfObject can hand them to the
		 * typed getters.
		 */
		@Override
		public Attributes mapFromAttributes(final Attributes attributes) throws javax.naming.NamingException {
			return attributes;
		}
	}
}
