/*
 * Answers permission questions for a login by asking the installed SecurityManager whether the
 * current access-control context holds AllPermission or admin, operator or restore permissions
 * built from name patterns. isAdmin and isOperator try AllPermission, then the wildcard "*", then
 * the login itself. isRestoreAllowed widens this to user@client patterns and checks admin patterns
 * before restore patterns. getAllowedClients reads the distinct clients from the results table
 * through the shared database connection and keeps those that pass isRestoreAllowed. With no
 * SecurityManager installed, every check returns false.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.security.AccessControlException;
import java.security.AllPermission;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RemotePermission {
    private SesamLogger sesamLogger = SesamLogger.getInstance();
    /**
     * Static, so all instances share one connection; each constructor overwrites it, and the most
     * recently constructed instance decides which connection getAllowedClients uses.
     */
    static ServersDBConnection dbConnection;

    public RemotePermission () {
        sesamLogger.debug("new instance of RemotePermission()");
        try {
            // If creating the connection throws, the failure is only logged and dbConnection keeps
            // whatever value it had before, which is null if no instance has set it.
            dbConnection = new ServersDBConnection();
        } catch (Exception ex) {
            sesamLogger.error(ex.getMessage());
        }
    }

    public RemotePermission (ServersDBConnection dbConn) {
        dbConnection = dbConn;
    }

    /**
     * Testen, ob Admin-Berechtigung f√ºr einen Login vergeben wurde.
     *
     *==================================
     * @param    perm
     * @return   true oder false
    */
    private boolean isAdminAllowed(String perm) {
        boolean success = false;
        SecurityManager sm = System.getSecurityManager();
        // A missing SecurityManager means denial here, not unrestricted access.
        if (sm == null) {
            success = false;
        } else {
            try {
                // checkPermission returns normally only when the permission is granted; denial
                // throws AccessControlException, so success is set to true only after a successful
                // check.
                sm.checkPermission(new AdminPermission(perm));
                success = true;
            } catch (AccessControlException ace) {
                sesamLogger.error(ace.getMessage());
            } catch (NullPointerException e) {
                sesamLogger.error(e.getMessage());
            }
        }
        return success;
    }

    public boolean isAdmin(String user) {
        // Each later check runs only while the earlier ones failed, so the first grant wins;
        // isAdmin("bob") tries AllPermission, then AdminPermission("*"), then
        // AdminPermission("bob").
        boolean success = isAllAllowed();
        if (!success)
            success = isAdminAllowed("*");
        if (!success)
            success = isAdminAllowed(user);
        return success;
    }

    private boolean isOperatorAllowed(String perm) {
        boolean success = false;
        SecurityManager sm = System.getSecurityManager();
        if (sm == null) {
            success = false;
        } else {
            try {
                sm.checkPermission(new OperatorPermission(perm));
                success = true;
            } catch (AccessControlException ace) {
                sesamLogger.error(ace.getMessage());
            } catch (NullPointerException e) {
                sesamLogger.error(e.getMessage());
            }
        }
        return success;
    }

    public boolean isOperator(String user) {
        // Same fallback order as isAdmin, with OperatorPermission in place of AdminPermission.
        boolean success = isAllAllowed();
        if (!success)
            success = isOperatorAllowed("*");
        if (!success)
            success = isOperatorAllowed(user);
        return success;
    }

    private boolean isAllAllowed() {
        boolean success = false;
        SecurityManager sm = System.getSecurityManager();
        // Unlike the other checks, this one has no explicit else branch, but the result is the
        // same: without a SecurityManager, success stays false.
        if (sm != null) {
            try {
                sm.checkPermission(new AllPermission());
                success = true;
            } catch (AccessControlException ace) {
                sesamLogger.error(ace.getMessage());
            } catch (NullPointerException e) {
                sesamLogger.error(e.getMessage());
            }
        }
        return success;
    }

    /**
     * Testen, ob Restore-Berechtigung fuer eine Kombination Login/Client
     * vergeben wurde.
     *
    *==============================
     * @param    perm
     * @return   true oder false
    */
    private boolean isRestoreAllowed(String perm) {
        boolean success = false;

        SecurityManager sm = System.getSecurityManager();
        if (sm == null) {
            success = false;
        } else {
            try {
                sm.checkPermission(new RestorePermission(perm));
                success = true;
            } catch (AccessControlException ace) {
                sesamLogger.error(ace.getMessage());
            } catch (NullPointerException e) {
                sesamLogger.error(e.getMessage());
            }
        }
        return success;
    }

    /**
     * Testen, ob Admin- oder Restore-Berechtigung fuer eine
     * Kombination Login/Client vergeben wurde.
     *
    *===========================================
     * @param    user
     * @param    client
     * @return   true oder false
    */
    public boolean isRestoreAllowed(String user, String client) {
        sesamLogger.debug("Enter RemotePermission.isAllowed (String "+user+", String "+client+")");
        // For user "bob" and client "srv1", the order is AllPermission, then admin "*@*", "bob@*",
        // "*@srv1", "bob@srv1", then restore with the same four patterns; the first grant skips
        // every later step, so at most nine checks run.
        boolean success = isAllAllowed();
        if (!success) {
            sesamLogger.debug("checking *@*");
            // Here admin patterns take the user@client form, unlike isAdmin, which passes a bare
            // "*" or login name.
            success = isAdminAllowed("*@*");
        }
        if (!success) {
            sesamLogger.debug("checking "+user+"@*");
            success = isAdminAllowed(user + "@*");
        }
        if (!success) {
            sesamLogger.debug("checking *@"+client);
            success = isAdminAllowed("*@" + client);
        }
        if (!success) {
            sesamLogger.debug("checking "+user+"@"+client);
            success = isAdminAllowed(user + "@" + client);
        }
        if (!success) {
            sesamLogger.debug("checking *@*");
            success = isRestoreAllowed("*@*");
        }
        if (!success) {
            sesamLogger.debug("checking "+user+"@*");
            success = isRestoreAllowed(user + "@*");
        }
        if (!success) {
            sesamLogger.debug("checking *@"+client);
            success = isRestoreAllowed("*@" + client);
        }
        if (!success) {
            sesamLogger.debug("checking "+user+"@"+client);
            success = isRestoreAllowed(user + "@" + client);
        }
        if (success) {
            sesamLogger.debug("RemotePermission.isRestoreAllowed: Access for '"+user+"@"+client+"'.");
        } else {
            sesamLogger.debug("RemotePermission.isRestoreAllowed: Access for '"+user+"@"+client+"' denied.");
        }
        sesamLogger.debug("Exit  RemotePermission.isRestoreAllowed");
        return success;
    }

    /**
     * Ermittelt alle Clients, fÃ¼r die der Login laut Permissions
     * zum Restore berechtigt ist.
     *
    *===================================
     * @param    user
     * @return   String bzw. String-Array
    */
    public String getAllowedClients(String user) {
        sesamLogger.debug("Enter RemotePermission.getAllowedClients");
        String client       = "";
        boolean permit      = false;
        StringBuffer sb     = new StringBuffer();
        boolean setComma    = false;
        ResultSet rs        = null;
        Statement st        = dbConnection.getConnectionStatement();
        // Only distinct, non-null client names are read, so each client is permission-checked
        // once.
        String query        = "SELECT DISTINCT client FROM results WHERE (client IS NOT null)";
        try {
            sesamLogger.info("DB SQL Executing: '"+query+"'");
            rs = st.executeQuery(query);
            while (rs.next()) {
                client = rs.getString("client");
                // Each row runs the full isRestoreAllowed chain, which can mean up to nine
                // permission checks, each with its own debug output.
                if (isRestoreAllowed(user, client)) {
                    // setComma is false only before the first match, so separators go between
                    // entries; allowed clients a and b give 'a','b'.
                    if (setComma) {
                        sb.append(",");
                    } else {
                        setComma = true;
                    }
                    sb.append("'");
                    sb.append(client);
                    sb.append("'");
                }
            }
            // The result set, the statement and the shared connection are closed after the loop
            // has read every row.
            rs.close();
            st.close();
            dbConnection.close();
        } catch (SQLException ex) {
            // An SQL failure is logged as a warning, and the method still returns whatever clients
            // were collected before it.
            sesamLogger.warn("DB SQL Exception in RemotePermission.getAllowedClients: "+ex.getMessage());
        }
        // When no client qualifies, the result is two single quotes rather than an empty string,
        // so callers always get a non-empty quoted list.
        if (sb.length() == 0)
            sb.append("''");
        sesamLogger.debug("Exit  RemotePermission.getAllowedClients");
        return sb.toString();
    }

    /**
    *   Gibt aktuelle CVS-Version aus.
    *=======================================
    */
    String getCVSId() {
        // Returns the version-control keyword string unchanged.
        return "$Id: RemotePermission.java,v 1.21 2008/11/21 15:26:07 dev1 Exp $";
    }
}
