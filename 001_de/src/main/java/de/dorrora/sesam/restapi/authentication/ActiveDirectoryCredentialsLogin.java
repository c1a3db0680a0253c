/*
 * Logs a user in by checking name and password against an LDAP provider, then binds the result to
 * a local user record. On success the user is looked up by name in UsersDao. A missing user is
 * created on the fly when auto-creation is on. A user not explicitly enabled is refused. The
 * session's authorities are the permission names UsersDao reports for the local user. The returned
 * SessionContext carries the LDAP login type, that user, those authorities and the caller's
 * address.
 */
package de.dorrora.sesam.restapi.authentication;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.type.LoginType;
import de.dorrora.sesam.restapi.dao.UsersDao;
import de.dorrora.sesam.restapi.exception.AuthenticationException;
import de.dorrora.sesam.restapi.exception.AuthenticationException.AuthMessage;
import de.dorrora.sesam.restapi.exception.ServiceException;

import java.util.HashSet;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.ldap.authentication.AbstractLdapAuthenticationProvider;

public class ActiveDirectoryCredentialsLogin extends AbstractLoginMethod {

    private SesamLogger log = SesamLogger.getInstance();

    /**
     * Set through setAuthenticationProvider; createAndAuthenticateUser calls it directly, so it
     * must be set before the first login.
     */
    AbstractLdapAuthenticationProvider authenticationProvider;

    @Autowired
    UsersDao usersDao;

    @Override
    public SessionContext createAndAuthenticateUser(SEPAuthentication credential) throws AuthenticationException {
        final String method = "createAndAuthenticateUser";
        log.info(method, "PARSE_LOGIN_REQUEST");
        log.info(method, "LOGIN_CREDENTIALS_VERIFY", credential.name);
        Authentication authRequest = new UsernamePasswordAuthenticationToken(credential.name,
                credential.password);
        Authentication authReturn = null;
        try {
            // Only BadCredentialsException is translated to INVALID_CREDENTIALS here; any other
            // exception from the provider propagates unchanged.
            authReturn = authenticationProvider.authenticate(authRequest);
        } catch (BadCredentialsException bce) {
            log.error(method, "INVALID_CREDENTIALS", bce, credential.name);
            throw new AuthenticationException(AuthMessage.INVALID_CREDENTIALS, credential.name);
        }
        // A provider that returns null or an unauthenticated token falls through to the
        // INVALID_CREDENTIALS throw at the end of the method.
        if (authReturn != null && authReturn.isAuthenticated()) {
            log.info(method, "LOGIN_SUCCESS", credential.name);

            Users u = usersDao.getByName(credential.name);
            if (u == null) {
                // Without auto-creation, a user accepted by LDAP but lacking a local record is
                // refused as ACCOUNT_DISABLED.
                if (!this.isAutoCreateUser()) {
                    throw new AuthenticationException(AuthMessage.ACCOUNT_DISABLED);
                }
                u = new Users();
                u.setAccountExpired(false);
                u.setEnabled(true);
                u.setLocked(false);
                u.setPasswordExpired(false);
                u.setName(credential.name);
                // The local password is a random UUID that is not returned to anyone; the user's
                // LDAP password is never stored.
                u.setPassword(UUID.randomUUID().toString());
                u.setUsercomment("AD User");
                try {
                    usersDao.persist(u);
                } catch (ServiceException e) {
                    // A failed insert is reported to the caller as a disabled account rather than
                    // as a server error.
                    e.printStackTrace();
                    throw new AuthenticationException(AuthMessage.ACCOUNT_DISABLED, credential.name);
                }

            }
            // Only an explicit TRUE passes, so an existing record with a null enabled flag is
            // refused, while a just-created user passes because it was set enabled above.
            if (!Boolean.TRUE.equals(u.getEnabled())) {
                throw new AuthenticationException(AuthMessage.ACCOUNT_DISABLED, credential.name);
            }
            HashSet<GrantedAuthority> auths = new HashSet<>();
            // Permissions come from the local user record; the authorities inside authReturn are
            // not used.
            for (String s : usersDao.getPermissions(u)) {
                auths.add(new SimpleGrantedAuthority(s));
            }
            return new SessionContext(LoginType.LDAP, u, auths, credential.ip);

        }
        throw new AuthenticationException(AuthMessage.INVALID_CREDENTIALS, credential.name);
    }

    public AbstractLdapAuthenticationProvider getAuthenticationProvider() {
        return authenticationProvider;
    }

    public void setAuthenticationProvider(AbstractLdapAuthenticationProvider authenticationProvider) {
        this.authenticationProvider = authenticationProvider;
    }
}
