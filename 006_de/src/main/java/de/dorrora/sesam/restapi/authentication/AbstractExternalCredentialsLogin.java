/*
 * Authenticates a login against an external provider and turns a successful result into a local
 * session. createAndAuthenticateUser sends the username and secret to the configured provider and
 * maps provider exceptions to AuthenticationException messages. It then calls the
 * computeAuthoritiesAndUserPrincipalName hook to fill the authorities and principal-name fields,
 * which the rest of the flow reads. Those authority strings are mapped to external groups, a local
 * user is found or auto-created, its group relations are rebuilt, and doCreateSessionContext
 * builds the result. Subclasses supply the origin and may override the failure, details-message
 * and case hooks; verifyCertificate checks a certificate against LDAP attributes.
 */
package de.dorrora.sesam.restapi.authentication;

import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.uuid.UuidUtils;
import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.auth.dto.LoginDto;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.type.AuthenticationType;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.AuthenticationException.AuthMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.util.LdapQueryUtil;
import de.dorrora.sesam.restapi.dao.ExternalGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.GroupsDaoServer;
import de.dorrora.sesam.restapi.dao.UserGroupRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.UsersDaoServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.naming.directory.Attributes;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.ldap.CommunicationException;
import org.springframework.security.authentication.AccountExpiredException;
import org.springframework.security.authentication.CredentialsExpiredException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.ldap.userdetails.LdapUserDetailsImpl;

@Getter(AccessLevel.PROTECTED)
@Setter(AccessLevel.PROTECTED)
public abstract class AbstractExternalCredentialsLogin extends AbstractCredentialsLogin {

    /**
     * Connection parameters that a subclass records while building its provider, for example the
     * URL, base, domain and manager account in the Active Directory login; Lombok exposes it only
     * through protected accessors.
     */
    private SecurityContextSourceDataProvider contextSource;
    /**
     * Instance state filled by computeAuthoritiesAndUserPrincipalName and read later in the same
     * login; it stays null if the hook sets nothing, and createAndAuthenticateUser then treats it
     * as an empty list.
     */
    private List<GrantedAuthority> authorities;
    /**
     * Principal name from the provider result; it is written into the user's comment field and
     * also decides whether an existing user's comment is rewritten.
     */
    private String userPrincipalName;

    public AbstractExternalCredentialsLogin(final Credentials credentials) {
        assert credentials != null;
        setCredentials(credentials);
    }

    /**
     * Restores the stored credential secret.
     *
     * @param secret The possibly encrypted credential secret.
     * @return The decrypted input, or the input itself if it cannot be decrypted.
     * @see EncryptUtils#decrypt(String)
     */
    protected String restoreSecret(final String secret) {
        // A null secret stays null and is never passed to the decryptor.
        if (secret == null) {
            return null;
        }
        final String decrypted = EncryptUtils.getInstance().decrypt(secret);

        // Falls back to the raw input, so a secret stored in plain text is still usable: if
        // decrypt returns null for it, the same string comes back.
        return (decrypted != null) ? decrypted : secret;
    }

    /**
     * Default is case-sensitive; when a subclass returns true, the username is lower-cased before
     * lookup and creation, and getUser is told to match without case.
     */
    protected boolean isCaseInsensitive() {
        return false;
    }

    @Override
    public SessionContext createAndAuthenticateUser(final LoginDto credential) throws AuthenticationException {
        assert credential != null;

        // Exact, case-sensitive match of three reserved names: these logins end with null before
        // anything is logged or sent to the provider, while a name like "root2" or "Root"
        // continues.
        if (Strings.CS.equalsAny(credential.getUsername(), "Administrator", "root", "sesam")) {
            // guard & return silently
            return null;
        }
        final var method = "createAndAuthenticateUser";

        getLogger().start(method, SepLogLevel.INFO, LogGroup.SECURITY, new Object[] { credential.getUsername(), credential.getIp() });

        // The provider is read only after checkAuthenticationProvider runs; if there is still
        // none, the method logs an error and returns null instead of throwing.
        checkAuthenticationProvider();

        if (getAuthenticationProvider() == null) {
            getLogger().error(method, LogGroup.SECURITY, new SimpleMessage("Cannot complete authentication request. No authentication provider configured."));
            return null;
        }
        final var detailsMessage = getAuthenticationProviderDetailsMessage();
        if (StringUtils.isNotBlank(detailsMessage)) {
            getLogger().info(method, LogGroup.SECURITY, new SimpleMessage(detailsMessage));
        }

        // The raw username and secret go to the provider as an unauthenticated token; the provider
        // returns an authenticated token or throws.
        final Authentication authRequest = new UsernamePasswordAuthenticationToken(credential.getUsername(), credential.getSecret());
        Authentication authReturn = null;

        try {
            // Specific account-status exceptions are caught before the general Spring
            // AuthenticationException, so each maps to its own message: expired or locked gives
            // ACCOUNT_INVALID, expired credentials PASSWORD_EXPIRED, disabled USER_DISABLED.
            authReturn = getAuthenticationProvider().authenticate(authRequest);

        } catch (final AccountExpiredException | LockedException e) {
            getLogger().error(method, LogGroup.SECURITY, new SimpleMessage("{0} Authentication Failed. {1}"), credential.getUsername(),
                                                                                                        getExceptionMessage(e));
            throw new AuthenticationException(AuthMessage.ACCOUNT_INVALID, credential.getUsername());

        } catch (final CredentialsExpiredException e) {
            getLogger().error(method, LogGroup.SECURITY, new SimpleMessage("{0} Authentication Failed. {1}"), credential.getUsername(),
                                                                                                        getExceptionMessage(e));
            throw new AuthenticationException(AuthMessage.PASSWORD_EXPIRED, credential.getUsername());

        } catch (final DisabledException e) {
            getLogger().error(method, LogGroup.SECURITY, new SimpleMessage("{0} Authentication Failed. {1}"), credential.getUsername(),
                                                                                                        getExceptionMessage(e));
            throw new AuthenticationException(AuthMessage.USER_DISABLED, credential.getUsername());

        } catch (final NullPointerException e) {
            getLogger().error(method, LogGroup.SECURITY, new SimpleMessage("{0} Authentication Failed. {1}"), credential.getUsername(),
                                                                                                        getExceptionMessage(e));
            throw new AuthenticationException(AuthMessage.SERVER_ERROR, credential.getUsername());

        } catch (final org.springframework.security.core.AuthenticationException e) {
            // authReturn is still null here, because the assignment never completed; the default
            // hook hands that null back, so the login is logged and ends with null unless a
            // subclass recovers a token.
            authReturn =  onAuthenticateFailed(credential, authReturn, authRequest, e);
            if (authReturn  == null) {
                getLogger().error(method, LogGroup.SECURITY, new SimpleMessage("{0} Authentication Failed. {1}"), credential.getUsername(),
                                                                                                                getExceptionMessage(e));
                return null;
            }

        } catch (final CommunicationException e) {
            // A directory communication failure is logged and yields null rather than an exception
            // to the caller.
            getLogger().error(method, LogGroup.SECURITY, AuthenticationException.AuthMessage.COMMUNICATION_FAILED, getExceptionMessage(e));
            return null;
        }

        // A provider that returns null or a token that is not authenticated ends in
        // CREDENTIALS_INVALID.
        if (authReturn != null && authReturn.isAuthenticated()) {

            // The hook must run before the authorities and principal-name getters are read below,
            // since it is what fills those fields.
            computeAuthoritiesAndUserPrincipalName(credential, authReturn, authRequest);

            final var authorities = getAuthorities() != null ? getAuthorities() : Collections.<GrantedAuthority>emptyList();
            assert authorities != null;

            getLogger().info(method, LogGroup.SECURITY, new SimpleMessage("{0} {1} Groups: {2}"), credential.getUsername(),
                                                                                                getCredentialsType(),
                                                                                                authorities);

            final List<String> externalMaps = authorities.stream().map(GrantedAuthority::getAuthority).collect(Collectors.toList());

            // With no authority strings there is nothing to map to groups, so the login stops with
            // null.
            if (externalMaps.isEmpty()) {
                getLogger().error(method, LogGroup.SECURITY, AuthenticationException.AuthMessage.NO_AUTHORITIES, credential.getUsername());
                return null;
            }
            final List<ExternalGroups> egs = new ArrayList<>();
            try {
                // A ServiceException from the mapping lookup is swallowed, and a null result adds
                // nothing; both reach the NO_MAPPING check below as an empty list.
                final List<ExternalGroups> mappedGroups = getDaos().getService(ExternalGroupsDaoServer.class).getByMapping(externalMaps, true);

                if (mappedGroups != null) {
                    egs.addAll(mappedGroups);
                }
            } catch (ServiceException e) {
                // swallow
            }

            if (egs.isEmpty()) {
                getLogger().error(method, LogGroup.SECURITY, AuthenticationException.AuthMessage.NO_MAPPING, credential.getUsername());
                return null;
            }

            // Example: with case-insensitivity on, "JDoe" is looked up and created as "jdoe";
            // otherwise the name is kept exactly.
            final String username = isCaseInsensitive() ? StringUtils.lowerCase(credential.getUsername()) : credential.getUsername();

            // auto-create user
            Users u = getUser(username, getUserPrincipalName(), getAuthenticationType(), isCaseInsensitive());
            // New users start enabled, unlocked and unexpired; their stored password is a freshly
            // generated UUID string, not the external secret.
            if (u == null) {
                u = new Users();
                u.setAccountExpired(false);
                u.setEnabled(true);
                u.setLocked(false);
                u.setPasswordExpired(false);
                u.setName(username);
                u.setComment(getUserPrincipalName());
                u.setPassword(UuidUtils.generate().toString());

                final UserOrigin origin = getCredentialsOrigin();
                assert origin != null;
                u.setOrigin(origin);
                // The user comment is the origin's display label followed by " User".
                u.setUsercomment(origin.getDisplayLabel() + " User");

                try {
                    u = getDaos().getService(UsersDaoServer.class).create(u);
                } catch (final ServiceException e) {
                    getLogger().info(method, LogGroup.SECURITY, new SimpleMessage("Failed to auto create {0} user with name {1}. Cause: {2}"), getCredentialsType(), username, e.getMessage());
                    // If the user cannot be created, the login fails with USER_MISSING rather than
                    // returning null.
                    throw new AuthenticationException(AuthMessage.USER_MISSING, username);
                }
            }
            // Keeps the stored comment in step with the principal name: it is rewritten when a
            // non-blank name differs from it, or cleared when the name is blank but the comment is
            // not. An update failure is swallowed and leaves the user as before.
            if (u != null && StringUtils.isNotBlank(userPrincipalName) && !StringUtils.equals(userPrincipalName, u.getComment())
                    || (StringUtils.isBlank(userPrincipalName) && StringUtils.isNotBlank(u.getComment()))) {
                u.setComment(userPrincipalName);
                try {
                    u = getDaos().getService(UsersDaoServer.class).update(u);
                } catch (final ServiceException e) {
                    // swallow
                }
            }
            // The update call may return null, which is then reported as a missing user.
            if (u == null) {
                getLogger().info(method, LogGroup.SECURITY, new SimpleMessage("Failed to auto create or update {0} user with name {1}."), getCredentialsType(), credential.getUsername());
                throw new AuthenticationException(AuthMessage.USER_MISSING, credential.getUsername());
            }

            // A null enabled flag counts as disabled, because only Boolean.TRUE passes.
            if (!Boolean.TRUE.equals(u.getEnabled())) {
                getLogger().info(method, LogGroup.SECURITY, AuthenticationException.AuthMessage.USER_DISABLED, credential.getUsername());
                throw new AuthenticationException(AuthMessage.ACCOUNT_INVALID, credential.getUsername());
            }

            // create group user relations
            List<Groups> groups = null;
            try {
                // Existing memberships are removed first and then rebuilt from the groups linked
                // to the mapped external groups. A ServiceException at any step is swallowed, so
                // memberships can stay partly rebuilt, and groups stays null in the success log if
                // the lookup fails.
                getDaos().getService(UserGroupRelationsDaoServer.class).removeByUser(u.getId());
                groups = getDaos().getService(GroupsDaoServer.class).getGroupsByExternalGroup(egs);

                for (final Groups group : groups) {
                    getDaos().getService(GroupsDaoServer.class).persistUsers(u.getId(), group.getId());
                }
            } catch (final ServiceException e) {
                // swallow
            }

            getLogger().success(method, SepLogLevel.INFO, LogGroup.SECURITY, new Object[] { credential.getUsername(), groups });

            final AuthenticationType authenticationType = getAuthenticationType();
            assert authenticationType != null;

            // Session creation goes through the overridable hook, so subclasses can attach extra
            // state to the context.
            return doCreateSessionContext(credential, authenticationType, u);

        } else {
            throw new AuthenticationException(AuthMessage.CREDENTIALS_INVALID, credential.getUsername());
        }
    }

    /**
     * Builds the session from the DAOs, the login's type, IP and login name, the resolved
     * authentication type and the local user; subclasses call this and decorate the result.
     */
    protected SessionContext doCreateSessionContext(final LoginDto credential,
                                                    final AuthenticationType authenticationType,
                                                    final Users user) throws AuthenticationException {
        assert credential != null;
        assert authenticationType != null;
        assert user != null;

        return new SessionContext(getDaos(),
                                  credential.getType(),
                                  authenticationType,
                                  user,
                                  credential.getIp(),
                                  credential.getLoginName());
    }

    /**
     * Recovery hook for a general provider failure: a non-null return lets the login continue with
     * that token, while the default returns the unchanged argument, which is null on this path.
     */
    protected Authentication onAuthenticateFailed(final LoginDto credential,
                                                  final Authentication authReturn,
                                                  final Authentication authRequest,
                                                  final org.springframework.security.core.AuthenticationException e) {
        assert credential != null;
        assert authRequest != null;
        return authReturn;
    }

    /**
     * Default fills nothing, so unless a subclass sets authorities the login ends with
     * NO_AUTHORITIES.
     */
    protected void computeAuthoritiesAndUserPrincipalName(final LoginDto credential, final Authentication authReturn, final Authentication authRequest) throws AuthenticationException {
        assert credential != null;
        assert authRequest != null;
    }

    /**
     * Treats the login as valid when the given certificate verifies against the public key of the
     * X.509 certificate stored in the userCertificate attribute. Any missing input, parse failure
     * or failed verification gives null; success gives a token whose principal is built from the
     * LDAP attributes, with the request's credentials and no authorities.
     */
    protected final Authentication verifyCertificate(final Attributes attributes, final Authentication authRequest, final Certificate certificate) {
        if (attributes == null || authRequest == null || certificate == null) {
            return null;
        }
        boolean authenticated = false;

        final byte[] userCertificate = LdapQueryUtil.getBinaryAttribute(attributes, "userCertificate");
        try {
            if (userCertificate != null) {
                final CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                final InputStream in = new ByteArrayInputStream(userCertificate);
                final X509Certificate cert = (X509Certificate) certFactory.generateCertificate(in);
                if (cert != null) {
                    // verify throws if the certificate was not signed with the stored
                    // certificate's key, so authenticated is set only after a successful check.
                    certificate.verify(cert.getPublicKey());
                    authenticated = true;
                }
            }
        } catch (final CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException e) {}

        Authentication authentication = null;

        if (authenticated) {
            final LdapUserDetailsImpl.Essence essence = new LdapUserDetailsImpl.Essence();

            essence.setDn(LdapQueryUtil.getStringAttribute(attributes, "cn"));

            Object passwordValue = LdapQueryUtil.getObjectAttribute(attributes, "userPassword");
            if (passwordValue != null) {
                // A binary password value is turned into a String with the platform default
                // charset.
                if (!(passwordValue instanceof String)) {
                    passwordValue = new String((byte[])passwordValue);
                }
                essence.setPassword((String)passwordValue);
            }

            essence.setUsername(LdapQueryUtil.getStringAttribute(attributes, "sAMAccountName"));

            // Each status flag is taken from one bit of userAccountControl; if the attribute is
            // absent, none of the three flags is set here.
            final Integer userAccountControl = LdapQueryUtil.getIntegerAttribute(attributes, "userAccountControl");
            final Integer lockoutTime = LdapQueryUtil.getIntegerAttribute(attributes, "lockoutTime");
            if (userAccountControl != null) {
                final boolean accountDisabled = (userAccountControl & 0x0002) != 0;
                final boolean accountLocked = (userAccountControl & 0x0010) != 0;
                final boolean passwordExpired = (userAccountControl & 0x800000) != 0;

                essence.setAccountNonExpired(!accountDisabled);
                essence.setAccountNonLocked(!accountLocked);
                essence.setCredentialsNonExpired(!passwordExpired);
            }
            // Any positive lockoutTime marks the account locked, even if the lock bit in
            // userAccountControl is clear.
            if (lockoutTime != null && lockoutTime > 0) {
                essence.setAccountNonLocked(false);
            }

            authentication = new UsernamePasswordAuthenticationToken(essence.createUserDetails(),
                                                                     authRequest.getCredentials(),
                                                                     Collections.emptyList());
        }

        return authentication;
    }

    protected String getExceptionMessage(final Throwable e) {
        // A blank top-level message yields "" even when causes carry messages.
        if (e == null || StringUtils.isBlank(e.getLocalizedMessage())) {
            return "";
        }
        final StringBuilder sb = new StringBuilder(e.getLocalizedMessage());
        Throwable cause = e.getCause();
        // Only a chain of Spring AuthenticationException causes is appended, and it stops at the
        // first cause of another type. Example: "Bad credentials" caused by "A", which is caused
        // by "B", gives "Bad credentials (A;B)".
        if (cause instanceof org.springframework.security.core.AuthenticationException) {
            boolean withSemicolon = false;
            sb.append(" (");
            do {
                if (withSemicolon) {
                    sb.append(";");
                }
                sb.append(cause.getLocalizedMessage());
                withSemicolon = true;
                cause = cause.getCause();
            } while(cause instanceof org.springframework.security.core.AuthenticationException);
            sb.append(")");
        }

        return sb.toString();
    }

    protected abstract UserOrigin getCredentialsOrigin();

    protected String getAuthenticationProviderDetailsMessage() {
        // Relies on the credentials' toString for the description; subclasses replace it with
        // field-level detail.
        return "Trying external authentication source with '" + getCredentials() + "'.";
    }
}
