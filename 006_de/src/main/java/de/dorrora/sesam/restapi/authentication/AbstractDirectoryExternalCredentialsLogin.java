/*
 * Directory-based login. After authentication it rejects expired, locked or password-expired
 * accounts, fills in the user principal name and builds the authority list. That list comes from
 * the account's own groups, its primary group and the parent groups reached recursively through
 * memberOf, with each group's cn added once. When authentication fails, the user can still be
 * accepted through a certificate check that uses attributes read with the context source's bind
 * account.
 */
package de.dorrora.sesam.restapi.authentication;

import de.dorrora.sesam.model.auth.dto.LoginDto;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.restapi.authentication.util.LdapQueryUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.support.LdapUtils;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.ldap.userdetails.LdapUserDetails;

public abstract class AbstractDirectoryExternalCredentialsLogin extends AbstractExternalCredentialsLogin {

	public AbstractDirectoryExternalCredentialsLogin(final Credentials credentials) {
		super(credentials);
	}

	@Override
	protected boolean isCaseInsensitive() {
		return true;
	}

	/**
	 * @see de.dorrora.sesam.restapi.authentication.AbstractExternalCredentialsLogin#onAuthenticateFailed(de.dorrora.sesam.model.auth.dto.LoginDto, org.springframework.security.core.Authentication, org.springframework.security.core.Authentication,
	 * org.springframework.security.core.AuthenticationException)
	 */
	@Override
	protected Authentication onAuthenticateFailed(final LoginDto credential, final Authentication authReturn, final Authentication authRequest, final AuthenticationException e) {
		assert credential != null;
		assert authRequest != null;
		Authentication result = authReturn;
		// Without a context source, or when the bind or the user lookup yields nothing, the
		// original authReturn is returned unchanged.
		if (getContextSource() != null) {
			// The lookup binds with the context source's configured account rather than the user
			// credentials that just failed.
			final LdapTemplate ldapTemplate = LdapQueryUtil.getLdapTemplate(getContextSource(), getContextSource().getUser(), getContextSource().getPassword());
			if (ldapTemplate != null) {
				final Attributes attributes = LdapQueryUtil.getUserAttributes(ldapTemplate, credential.getUsername());
				if (attributes != null) {
					result = verifyCertificate(attributes, authRequest, credential.getCertificate());
				}
			}
		}
		return result;
	}

	@Override
	protected void computeAuthoritiesAndUserPrincipalName(final LoginDto credential, final Authentication authReturn, final Authentication authRequest) throws de.dorrora.sesam.rest.exceptions.AuthenticationException {
		assert credential != null;
		assert authRequest != null;
		LdapUserDetails details = null;
		// Only a principal of type LdapUserDetails gives account state, DN and authorities;
		// otherwise the checks below are skipped and the list starts empty.
		if (authReturn.getPrincipal() instanceof LdapUserDetails) {
			details = (LdapUserDetails) authReturn.getPrincipal();
		}
		// Account expiry and lock are checked before password expiry, so an account that is both
		// locked and password-expired reports ACCOUNT_INVALID.
		if (details != null && (!details.isAccountNonExpired() || !details.isAccountNonLocked())) {
			throw new de.dorrora.sesam.rest.exceptions.AuthenticationException(de.dorrora.sesam.rest.exceptions.AuthenticationException.AuthMessage.ACCOUNT_INVALID, credential.getUsername());
		}
		if (details != null && !details.isCredentialsNonExpired()) {
			throw new de.dorrora.sesam.rest.exceptions.AuthenticationException(de.dorrora.sesam.rest.exceptions.AuthenticationException.AuthMessage.PASSWORD_EXPIRED, credential.getUsername());
		}
		// The query bind defaults to the user's DN with the submitted secret; if either is blank
		// and a service account is configured, that account is used instead.
		String queryUser = details != null ? details.getDn() : "";
		String querySecret = (String) authRequest.getCredentials();
		if ((StringUtils.isBlank(queryUser) || StringUtils.isBlank(querySecret)) && StringUtils.isNotBlank(getContextSource().getUser()) && StringUtils.isNotBlank(getContextSource().getPassword())) {
			queryUser = getContextSource().getUser();
			querySecret = getContextSource().getPassword();
		}
		final LdapTemplate ldapTemplate = LdapQueryUtil.getLdapTemplate(getContextSource(), queryUser, querySecret);
		// The principal name is looked up only when the user details carry a non-blank DN;
		// otherwise it is set to null.
		setUserPrincipalName(details != null && StringUtils.isNotBlank(details.getDn()) ? LdapQueryUtil.getUserPrincipalName(ldapTemplate, (String) authRequest.getPrincipal()) : null);
		// A mutable copy, because checkAuthorities appends group names to this same list after it
		// is passed to setAuthorities.
		final ArrayList<GrantedAuthority> authorities = new ArrayList<>(details != null ? details.getAuthorities() : Collections.emptyList());
		setAuthorities(authorities);
		checkAuthorities(ldapTemplate, (String) authRequest.getPrincipal(), authorities);
	}

	private void checkAuthorities(final LdapTemplate ldapTemplate, final String username, final List<GrantedAuthority> authorities) {
		// No template, a blank name or a null list leaves the authorities as they are.
		if (ldapTemplate == null || StringUtils.isBlank(username) || authorities == null) {
			return;
		}
		// Collects the DNs named in memberOf of the user and of the primary group as the first
		// level of the parent search.
		final Set<String> groupSearchRoots = new HashSet<>();
		Attributes attributes = LdapQueryUtil.getUserAttributes(ldapTemplate, username);
		if (attributes != null) {
			LdapQueryUtil.searchForMemberOf(attributes.getAll(), groupSearchRoots);
			final Integer primaryGroupId = LdapQueryUtil.getIntegerAttribute(attributes, "primaryGroupId");
			final byte[] objectSid = LdapQueryUtil.getBinaryAttribute(attributes, "objectSid");
			if (primaryGroupId != null && objectSid != null) {
				final String objectSidAsString = LdapUtils.convertBinarySidToString(objectSid);
				if (StringUtils.isNotBlank(objectSidAsString)) {
					// The primary group SID is the user's SID with its last part replaced by
					// primaryGroupId: S-1-5-21-10-20-30-1105 with id 700 gives
					// S-1-5-21-10-20-30-700.
					attributes = LdapQueryUtil.getAttributesOfObject(ldapTemplate, "group", "objectSid", StringUtils.substringBeforeLast(objectSidAsString, "-") + "-" + primaryGroupId);
					if (attributes != null) {
						updateAuthorities(authorities, attributes);
						LdapQueryUtil.searchForMemberOf(attributes.getAll(), groupSearchRoots);
					}
				}
			}
			// now we are able to search in using groups in memberOf
			searchForParentGroups(ldapTemplate, Collections.unmodifiableSet(groupSearchRoots), new HashSet<>(), authorities);
		}
	}

	private void searchForParentGroups(final LdapTemplate ldapTemplate, final Set<String> groupSearchRoots, final HashSet<String> visited, final List<GrantedAuthority> authorities) {
		if (ldapTemplate == null || groupSearchRoots == null || visited == null || authorities == null) {
			return;
		}
		Set<String> groupSearchRootsNew = new HashSet<>();
		if (CollectionUtils.isNotEmpty(groupSearchRoots)) {
			// A final alias is needed for the lambda, since groupSearchRootsNew is reassigned
			// below.
			final Set<String> finalGroupSearchRootsNew = groupSearchRootsNew;
			// Group DNs are marked visited in lowercase before lookup, so a group reached twice or
			// through a cycle is queried once.
			groupSearchRoots.stream().filter(grp -> !CollectionUtils.containsAny(visited, StringUtils.lowerCase(grp))).forEach(grp -> {
				visited.add(StringUtils.lowerCase(grp));
				Attributes attributes = LdapQueryUtil.getAttributesOfObject(ldapTemplate, "group", "distinguishedName", grp);
				if (attributes != null) {
					updateAuthorities(authorities, attributes);
					LdapQueryUtil.searchForMemberOf(attributes.getAll(), finalGroupSearchRootsNew);
				}
			});
		}
		if (CollectionUtils.isNotEmpty(groupSearchRootsNew)) {
			// Drops names already visited in exactly this spelling; case variants are caught by
			// the lowercase check on the next call.
			groupSearchRootsNew = groupSearchRootsNew.stream().filter(grp -> !visited.contains(grp)).collect(Collectors.toSet());
		}
		// have we more group to search for?
		if (CollectionUtils.isNotEmpty(groupSearchRootsNew)) {
			// One call per nesting level; the recursion ends when a level yields no unvisited
			// groups.
			searchForParentGroups(ldapTemplate, groupSearchRootsNew, visited, authorities);
		}
	}

	private void updateAuthorities(final List<GrantedAuthority> authorities, final Attributes attributes) {
		if (authorities == null || attributes == null) {
			return;
		}
		final Attribute attrCN = attributes.get("cn");
		if (attrCN != null) {
			try {
				// An unreadable cn value throws NamingException, which is ignored and adds
				// nothing.
				final String commonName = attrCN.get().toString();
				if (StringUtils.isNotBlank(commonName)) {
					// A cn already present, compared ignoring case, is not added again.
					final boolean addAuthority = CollectionUtils.isEmpty(authorities) || authorities.stream().noneMatch(a -> Strings.CI.equals(a.getAuthority(), commonName));
					if (addAuthority) {
						authorities.add(new SimpleGrantedAuthority(commonName));
					}
				}
			} catch (NamingException e) {}
		}
	}
}
