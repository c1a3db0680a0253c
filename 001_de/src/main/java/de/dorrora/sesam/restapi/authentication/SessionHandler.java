/*
 * Keeps all sessions in one static map keyed by each SessionContext's id, with every map access
 * synchronized on the class. put registers a context under its own id. get returns a context and
 * refreshes its last-access time. exists scans for any session of a given user id, and remove
 * drops one session. ANONYMOUS is a shared, unauthenticated context for a placeholder user with id
 * -1 and no authorities.
 */
package de.dorrora.sesam.restapi.authentication;

import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.type.LoginType;
import de.dorrora.sesam.restapi.exception.ServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;

public class SessionHandler {

    public final static Authentication ANONYMOUS;
    static {
        Users u = new Users();
        u.setName("anonymous");
        u.setId(-1L);
        ANONYMOUS = new SessionContext(LoginType.ANONYMOUS, u, new ArrayList<GrantedAuthority>(), "0.0.0.0");
        // The constructor always sets authenticated to true, so the placeholder must be downgraded
        // explicitly.
        ANONYMOUS.setAuthenticated(false);
    }

    /**
     * Entries stay until remove is called; nothing here expires sessions by lastAccess.
     */
    static HashMap<String, SessionContext> sessions = new HashMap<>();


    public static synchronized SessionContext get(String id) throws ServiceException {
        SessionContext session = sessions.get(id);
        if (session == null) {
            return null;
        }
        // Only a successful lookup refreshes the last-access time; an unknown id returns null
        // without side effects.
        session.touch();
        return session;
    }

    public static synchronized String put(SessionContext context) {
        String id = context.getId();
        sessions.put(id, context);
        return id;
    }

    public static synchronized boolean exists(Long id) {
        for (SessionContext ctx : sessions.values()) {
            // Linear scan over all sessions; Objects.equals keeps a null user id from throwing and
            // matches it only to a null argument.
            if (Objects.equals(ctx.getUser().getId(), id)) {
                return true;
            }
        }
        return false;
    }

    public static synchronized void remove(String id) {
        sessions.remove(id);
    }

    public static String COOKIE_NAME = "SEPSESSION";
    public static String HEADER_NAME = "X-SEP-Session";

}
