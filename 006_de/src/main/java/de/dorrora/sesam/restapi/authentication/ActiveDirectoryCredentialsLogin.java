/*
 * Active Directory login: it builds a Spring ActiveDirectoryLdapAuthenticationProvider from
 * generic credential fields and records the same settings as context-source parameters. It tags
 * users with the AD origin and AD authentication type, and it logs the connection settings before
 * each attempt.
 */
package de.dorrora.sesam.restapi.authentication;

import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.type.AuthenticationType;
import de.dorrora.sesam.model.type.UserOrigin;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.ldap.authentication.ad.ActiveDirectoryLdapAuthenticationProvider;

public class ActiveDirectoryCredentialsLogin extends AbstractDirectoryExternalCredentialsLogin {

    public ActiveDirectoryCredentialsLogin(Credentials credentials) {
        super(credentials);
    }

    @Override
    public String getCredentialsType() {
        return UserOrigin.AD.name();
    }

    @Override
    protected UserOrigin getCredentialsOrigin() {
        return UserOrigin.AD;
    }

    @Override
    public AuthenticationType getAuthenticationType() {
        return AuthenticationType.AD;
    }

    @Override
    public AuthenticationProvider createAuthenticationProvider(Credentials settings) {
        assert settings != null;
        final String url = settings.getPath();
        final String domain = settings.getHostname();
        final String rootDn = settings.getPublicKey();
        final String searchFilter = settings.getStoreName();
        final String managerDN = settings.getOsAccessName();
        final String secret = restoreSecret(settings.getSecret());

        // A blank URL gives no provider and also leaves the context source unset.
        if (StringUtils.isBlank(url)) {
            return null;
        }
        final ActiveDirectoryLdapAuthenticationProvider provider;
        // The three-argument constructor is used only when a root DN is given.
        if (StringUtils.isBlank(rootDn)) {
            provider = new ActiveDirectoryLdapAuthenticationProvider(domain, url);
        } else {
            provider = new ActiveDirectoryLdapAuthenticationProvider(domain, url, rootDn);
        }
        provider.setUseAuthenticationRequestCredentials(true);
        // With sub-error conversion on, Active Directory errors are raised as specific Spring
        // exceptions such as LockedException, which the login flow maps to distinct messages.
        provider.setConvertSubErrorCodesToExceptions(true);
        // A blank filter keeps the provider's own default search filter.
        if (StringUtils.isNotBlank(searchFilter)) {
            provider.setSearchFilter(searchFilter);
        }

        // save context source provider params
        setContextSource(SecurityContextSourceDataProvider.builder()
                                                          .withUrl(url)
                                                          .withBase(rootDn)
                                                          .withDomain(domain)
                                                          .withUser(managerDN)
                                                          .withPassword(secret)
                                                          .build());

        return provider;
    }

    @Override
    protected String getAuthenticationProviderDetailsMessage() {
        // Blank fields print as "-". Example: path "u" and only a domain "d" gives "Trying active
        // directory authentication source with 'URL: u, Domain: d, User search base DN: -, Search
        // filter: -'."
        final StringBuilder sb = new StringBuilder();

        sb.append("Trying active directory authentication source with '");
        final Credentials c = getCredentials();
        if (c != null) {
            sb.append("URL: ").append(c.getPath());
            sb.append(", Domain: ").append(StringUtils.isNotBlank(c.getHostname()) ? c.getHostname() : "-");
            sb.append(", User search base DN: ").append(StringUtils.isNotBlank(c.getPublicKey()) ? c.getPublicKey() : "-");
            sb.append(", Search filter: ").append(StringUtils.isNotBlank(c.getStoreName()) ? c.getStoreName() : "-");
        } else {
            sb.append("null");
        }
        sb.append("'.");

        return sb.toString();
    }
}
