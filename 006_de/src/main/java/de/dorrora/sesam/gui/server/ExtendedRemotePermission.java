/*
 * Decides whether a user on a host may act as administrator, restore operator or operator by
 * asking the installed SecurityManager for AdminPermission, RestorePermission or
 * OperatorPermission names of the form user@host. Each public check first tries isAllAllowed, then
 * four names from most to least specific: user@host, user@*, *@host and *@*. It stops at the first
 * granted name and logs which one matched. Without a SecurityManager every per-name check fails,
 * so only the static allowAll flag can grant rights. getServersDB lazily fetches the ServersDB
 * singleton and keeps it in the instance.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.SesamComponent;

import java.security.AccessControlException;
import java.security.AllPermission;

public class ExtendedRemotePermission {
    private ContextLogger log = new ContextLogger(getClass(), SesamComponent.SWINGUI);
    /**
     * Filled lazily by getServersDB; stays null if fetching the singleton fails.
     */
    ServersDB dbConnection;
    /**
     * Static switch shared by all instances; once setAllowAll(true) is called, isAllAllowed
     * returns true before consulting the SecurityManager.
     */
    static private boolean allowAll = false;

    public ExtendedRemotePermission() {
        log.debug("ExtendedRemotePermission", "new instance of ExtendedRemotePermission()");
    }

    /**
     * Admins may restore anywhere. Anyone else may restore only when the target client is the host
     * the request comes from (compared ignoring case), and then needs a restore permission for
     * that host. Example: user "bob" from "HostA" restoring to "hosta" is checked as bob@HostA and
     * onward; restoring to "hostb" is refused.
     */
    private boolean isRestoreAllowed(String user, String client, String fromHost) {
        if (isAdmin(user, fromHost)) {
            return true;
        } else {
            if (client.compareToIgnoreCase(fromHost) == 0) {
                return isRestoreAllowed(user, fromHost);
            } else {
                return false;
            }
        }
    }

    public boolean isAdmin(String user, String fromHost) {
        final String method = "isAdmin";
        boolean success;
        // isAllAllowed is static and also consults the allowAll flag, so setting that flag grants
        // admin to every caller.
        success = isAllAllowed();
        log.debug(method, "checking AdminPermission '" + user + "@" + fromHost + "'");

        if (success) { // all allowed via server
            log.debug(method, "got AdminPermission via AllAllowed");
        } else if ((success = isAdminAllowed(user + "@" + fromHost))) {
            // user@sourceclient
            log.debug(method, "got AdminPermission '" + user + "@" + fromHost + "'");
        } else if ((success = isAdminAllowed(user + "@*"))) {
            // user@all clients
            log.debug(method, "got AdminPermission '" + user + "@*'");
        } else if ((success = isAdminAllowed("*@" + fromHost))) {
            // all user@sourceclient
            log.debug(method, "got AdminPermission '*@" + fromHost + "'");
        } else if ((success = isAdminAllowed("*@*"))) {
            // all user@all clients
            log.debug(method, "got AdminPermission '*@*'");
        } else {
            log.debug(method, "denied AdminPermission for '" + user + "@" + fromHost + "'");
        }
        return success;
    }

    /**
     * Returns true only when checkPermission accepts the name. A denial surfaces as
     * AccessControlException, and a NullPointerException is also treated as denial; both leave
     * false.
     */
    private static boolean isAdminAllowed(String perm) {
        boolean success = false;

        SecurityManager sm = System.getSecurityManager();

        if (sm == null) { // no security - no rights!
            success = false;
        } else {
            // well - there IS a security manager, so we have to test for
            // rights of this user!
            try {
                sm.checkPermission(new AdminPermission(perm));
                success = true;
            } catch (AccessControlException ace) {
            } catch (NullPointerException npe) {
            }
        }
        return success;
    }

    /**
     * Same order as isAdmin: the global grant first, then client-specific before wildcard names,
     * so a specific grant is found and logged before a broader one.
     */
    public boolean isRestoreAllowed(String user, String client) {
        final String method = "isRestoreAllowed";
        boolean success;

        success = isAllAllowed();

        if (success) { // all allowed via server
            log.debug(method, "got RestorePermission via AllAllowed");
        } else if ((success = isRestoreAllowed(user + "@" + client))) {
            // user@client
            log.debug(method, "got RestorePermission '" + user + "@" + client + "'");
        } else if ((success = isRestoreAllowed(user + "@*"))) {
            // user@all sources
            log.debug(method, "got RestorePermission '" + user + "@*'");
        } else if ((success = isRestoreAllowed("*@" + client))) {
            // all user@sourceclient
            log.debug(method, "got RestorePermission '*@" + client + "'");
        } else if ((success = isRestoreAllowed("*@*"))) {
            // all user@all clients
            log.debug(method, "got RestorePermission '*@*'");
        } else {
            log.debug(method, "denied RestorePermission for '" + user + "@" + client + "'");
        }
        return success;
    }

    /**
     * Same pattern as isAdminAllowed, but with RestorePermission; overloaded by parameter count
     * alongside the two- and three-argument restore checks.
     */
    private static boolean isRestoreAllowed(String perm) {
        boolean success = false;

        SecurityManager sm = System.getSecurityManager();

        if (sm == null) { // no security - no rights!
            success = false;
        } else {
            // well - there IS a security manager, so we have to test for
            // rights of this user!
            try {
                sm.checkPermission(new RestorePermission(perm));
                success = true;
            } catch (AccessControlException ace) {
            } catch (NullPointerException npe) {
            }
        }
        return success;
    }

    /**
     * Same pattern as isAdminAllowed, but with OperatorPermission; only isOperator calls it.
     */
    private static boolean isOperatorAllowed(String perm) {
        boolean success = false;

        SecurityManager sm = System.getSecurityManager();

        if (sm == null) { // no security - no rights!
            success = false;
        } else {
            // well - there IS a security manager, so we have to test for
            // rights of this user!
            try {
                sm.checkPermission(new OperatorPermission(perm));
                success = true;
            } catch (AccessControlException ace) {
            } catch (NullPointerException npe) {
            }
        }
        return success;
    }

    public boolean isOperator(String user, String client) {
        final String method = "isOperator";
        boolean success;

        success = isAllAllowed();

        if (success) { // all allowed via server
            log.debug(method, "got OperatorPermission via AllAllowed");
        } else if ((success = isOperatorAllowed(user + "@" + client))) {
            // user@client
            log.debug(method, "got OperatorPermission '" + user + "@" + client + "'");
        } else if ((success = isOperatorAllowed(user + "@*"))) {
            // user@all sources
            log.debug(method, "got OperatorPermission '" + user + "@*'");
        } else if ((success = isOperatorAllowed("*@" + client))) {
            // all user@sourceclient
            log.debug(method, "got OperatorPermission '*@" + client + "'");
        } else if ((success = isOperatorAllowed("*@*"))) {
            // all user@all clients
            log.debug(method, "got OperatorPermission '*@*'");
        } else {
            log.debug(method, "denied OperatorPermission for '" + user + "@" + client + "'");
        }
        return success;
    }

    /**
     * AllPermission implies every other permission, so a policy granting it passes all named
     * checks at once. SecurityException is caught here, which also covers AccessControlException.
     */
    public static boolean isAllAllowed() {
	if (allowAll) return true;

        boolean success = false;

        SecurityManager sm = System.getSecurityManager();

        if (sm == null) { // no security - no rights!
            success = false;
        } else {
            // well - there IS a security manager, so we have to test for
            // rights of this user!
            try {
                sm.checkPermission(new AllPermission());
                success = true;
            } catch (SecurityException se) {
            } catch (NullPointerException npe) {
            }
        }
        return success;
    }

    /**
     * Fixed reply that lets a caller confirm the service answers.
     */
    public String isAvailable() {
        return ("extended remote permission service is available.");
    }

    /**
     * On failure the stack trace is printed and null is returned; the next call tries again
     * because the field is still null.
     */
    public ServersDB getServersDB() {
        if (dbConnection == null) {
            try {
                dbConnection = ServersDB.getInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return dbConnection;
    }

    public static void setAllowAll(boolean allowAll) {
        ExtendedRemotePermission.allowAll = allowAll;
    }

}
