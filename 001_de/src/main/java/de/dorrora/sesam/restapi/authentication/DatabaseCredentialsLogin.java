/*
 * Logs a user in against the application's own user table. UsersDao.login checks name and
 * password. A DAO failure becomes UNKNOWN_ERROR, and a missing or not explicitly enabled user
 * becomes INVALID_CREDENTIALS. On success the user's permission names become authorities in a
 * SessionContext of login type DB with the caller's address.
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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

public class DatabaseCredentialsLogin extends AbstractLoginMethod {
    private SesamLogger log = SesamLogger.getInstance();

    @Autowired
    UsersDao usersDao;

    @Override
    public SessionContext createAndAuthenticateUser(SEPAuthentication credential) throws AuthenticationException {
        final String method = "createAndAuthenticateUser";

        log.info(method, "PARSE_LOGIN_REQUEST");

        log.info(method, "LOGIN_CREDENTIALS_VERIFY", credential.name);
        Users u;
        try {
            u = usersDao.login(credential.name, credential.password);
        } catch (ServiceException e) {
            e.printStackTrace();
            throw new AuthenticationException(AuthMessage.UNKNOWN_ERROR, credential.name);
        }
        // A disabled account gets the same INVALID_CREDENTIALS message as a wrong password; a null
        // enabled flag also counts as disabled.
        if (u == null || !Boolean.TRUE.equals(u.getEnabled())) {
            throw new AuthenticationException(AuthMessage.INVALID_CREDENTIALS, credential.name);
        }
        HashSet<GrantedAuthority> auths = new HashSet<>();
        // Each permission name is wrapped as an authority, and the set drops duplicate names.
        for (String s : usersDao.getPermissions(u)) {
            auths.add(new SimpleGrantedAuthority(s));
        }
        log.info(method, "LOGIN_SUCCESS", credential.name);

        return new SessionContext(LoginType.DB, u, auths, credential.ip);
    }
}
