package de.dorrora.sesam.restapi.authentication;

import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.type.AuthenticationType;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/*! \class SessionHandler
 *  \brief SessionList used for session store */
public class SessionHandler {

    public static final String COOKIE_NAME = "SEPSESSION";

    public static final String HEADER_NAME = "X-SEP-Session";

    public static final String NO_IP = "0.0.0.0";

    public static final SessionContext ANONYMOUS;

    /** Contains the current socket address that the request came from */
    private static final ThreadLocal<SocketAddress> curIp = new ThreadLocal<>() {
        @Override
        protected SocketAddress initialValue() {
            return null;
        }
    };

    static {
        Users u = new Users();
        u.setName("anonymous");
        u.setId(-1L);
        DaoAccessor daos = null;
        try {
            do {
                daos = SpringUtils.getBean(DaoAccessor.class);
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) { //NOPMD
                }
            } while (daos == null);
        } catch (Exception e) { //NOPMD
        }
        assert daos != null;
        ANONYMOUS = new SessionContext(daos, null, AuthenticationType.ANONYMOUS, u, NO_IP, null);
    }

    private static HashMap<String, SessionContext> sessions = new HashMap<>();

    private static ReentrantLock lock = new ReentrantLock();


    /**
     * Returns a list of all sessions that are currently opened
     *
     * @return The list of all open valid session contexts, may return an empty
     *         list but will never return null
     */
    public static List<SessionContext> getAll() {
        try {
            SessionHandler.lock.lock();
            return new ArrayList<>(SessionHandler.sessions.values());
        } finally {
            SessionHandler.lock.unlock();
        }
    }

    /**
     * Retrieves a context object for specific session id This acts like a hashMap
     * containing the session contexts
     *
     * @param id
     *                      Session id to look up
     * @return The context object to the id or null if none is found
     */
    public static SessionContext get(String id) {
        try {
            SessionHandler.lock.lock();
            SessionContext session = SessionHandler.sessions.get(id);
            if (session == null) {
                return null;
            }
            if (session.isTimedOut()) {
                SessionHandler.sessions.remove(id);
                return null;
            }
            session.touch();
            return session;
        } finally {
            SessionHandler.lock.unlock();
        }
    }

    /**
     * Insert a session context into the map and return the key to identify it
     *
     * @param context
     *                The context object to put into the SessionList
     * @return the session id that was stored in the session context
     */
    public static String put(SessionContext context) {
        SessionHandler.invalidateSessions();
        String id = context.getId();
        try {
            SessionHandler.lock.lock();
            SessionHandler.sessions.put(id, context);
        } finally {
            SessionHandler.lock.unlock();
        }
        return id;
    }

    /**
     * Remove all timed out session from the sessionList
     */
    private static void invalidateSessions() {
        ArrayList<String> timeoutSessions = new ArrayList<>();
        try {
            SessionHandler.lock.lock();
            for (Map.Entry<String, SessionContext> entry : SessionHandler.sessions.entrySet()) {
                SessionContext session = entry.getValue();
                if (session.isTimedOut()) {
                    timeoutSessions.add(entry.getKey());
                }
            }
            for (String s : timeoutSessions) {
                SessionHandler.sessions.remove(s);
            }

        } finally {
            SessionHandler.lock.unlock();
        }
    }

    /**
     * Check if a session with a specific key exists
     *
     * @param id
     *                      The session key to look up
     * @return true if a session with this id exists
     */
    public static boolean exists(String id) {
        if (id != null) {
            try {
                SessionHandler.lock.lock();
                return SessionHandler.sessions.containsKey(id);
            } finally {
                SessionHandler.lock.unlock();
            }
        } else {
            return false;
        }
    }

    /**
     * Removes a specific session
     *
     * @param id
     *                      The session key to erase
     */
    public static void remove(String id) {
        try {
            SessionHandler.lock.lock();
            SessionHandler.sessions.remove(id);
        } finally {
            SessionHandler.lock.unlock();
        }
    }



    /**
     * Gets the IP address of the current thread
     * @return The IP address that the current request came from
     */
    public static SocketAddress getIp() {
        return curIp.get();
    }

    /**
     * Sets the IP address of the current thread
     * @param ip The IP address that the current request came from
     */
    public static void setIp(SocketAddress ip) {
        curIp.set(ip);
    }

}
