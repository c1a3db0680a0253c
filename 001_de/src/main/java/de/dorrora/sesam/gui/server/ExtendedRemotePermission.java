/*
 * Answers admin, operator and restore questions by asking the installed SecurityManager about
 * custom permission objects named user@host. Each public check first tries AllPermission, then the
 * exact user@target name, then user@*, *@target and *@*, stopping at the first grant. Without a
 * SecurityManager every check returns false. getAllowedClients combines a database query for
 * client interface names with the restore check to build a quoted, comma separated list.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.security.AccessControlException;
import java.security.AllPermission;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ExtendedRemotePermission {

  private SesamLogger sesamLogger = SesamLogger.getInstance();

  /**
   * Filled lazily by getServersDB.
   */
  ServersDB dbConnection;

  public ExtendedRemotePermission() {
    sesamLogger.debug("new instance of ExtendedRemotePermission()");
  }

  /**
   * returns a comma separated list of clients the user is allowed to restore;
   * query all previously used clients and then check each of them whether the user
   * is allowed to restore on that client
   *
   * @param user
   * @param fromHost
   * @return String comma separated list of client names
   * @throws SQLException
   */
  public String getAllowedClients(String user, String fromHost) throws SQLException {
	// Connection, statement and result set are released together in the finally block, also when
	// the query fails.
	Connection conn = ServersDB.getInstance().getConnection(false);
    Statement st = ServersDB.getInstance().createStatement(conn, false);
    String client = "";
    StringBuffer sb = new StringBuffer();
    boolean setComma = false;
    ResultSet rs = null;
    // Selects i_name from interfaces for every client that appears in results; a client with
    // several interfaces yields several rows.
    String query = "" +
        "SELECT i_name FROM clients,interfaces WHERE interfaces.client_id=clients.client_id " +
        "AND clients.name IN (" +
        "SELECT DISTINCT client FROM results WHERE (client IS NOT null))";
    try {
      sesamLogger.info("DB SQL Executing: '" + query + "'");
      sesamLogger.debug("ExtendedRemotePermission.getAllowedClients - Executing Query : '" + query + "'");
      rs = ServersDB.getInstance().executeQuery(st,query, false);

      // Each row is checked separately, so the list follows whatever row order the database
      // returns, which the query does not fix.
      while (rs.next()) {
        client = rs.getString(1);
        
        // the client itself is checked as origin host
        fromHost = client;

        sesamLogger.info("checking restore permission for client '" + client + "'...");

        // Because fromHost now equals client, the private check can grant through admin permission
        // or, since the names match, through restore permission.
        if (isRestoreAllowed(user, client, fromHost)) {
          sesamLogger.info(" user " + user + " client " + client + " fromHost " + fromHost + " isRestoreAllowed=true");
          // Example: rows a and b, both allowed, build 'a','b'; only b allowed builds 'b'.
          if (setComma) {
            sb.append(",");
          } else {
            setComma = true;
          }
          sb.append("'");
          sb.append(client);
          sb.append("'");
        } else {
            sesamLogger.info(" user " + user + " client " + client + " fromHost " + fromHost + " isRestoreAllowed=false");
        }
      }

    } catch (SQLException ex) {
      // A failed query is logged, not rethrown, so the caller gets whatever was collected before
      // the failure.
      sesamLogger.info("ExtendedRemotePermission.getAllowedClients(user, fromHost): " + ex.getMessage());
    } finally {
      ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
    }
    // With no allowed client the result is two single quotes rather than an empty string.
    if (sb.length() == 0) {
      sb.append("''");
    }
    return(sb.toString());
  }

  /**
   * is this user allowed to restore on this client ?
   *
   * @param user
   * @param client
   * @param fromHost
   * @return boolean
   */
  private boolean isRestoreAllowed(String user, String client, String fromHost) {

    /** first look for admin permission */
    if (isAdmin(user, fromHost)) {
      /** admins have restore allowed on every client */
      return (true);
    }
    // The restore check applies only when client and origin host match ignoring case; otherwise
    // non-admins are denied.
    if (client.compareToIgnoreCase(fromHost)==0) {
      return(isRestoreAllowed(user, fromHost));
    } else {
      return(false);
    }
  }

  public boolean isAdmin(String user, String fromHost) {
	  // Assignment inside each else-if condition stores the result of the probe that ended the
	  // chain, so success holds the grant decision.
	  boolean success = ExtendedRemotePermission.isAllAllowed();

	  sesamLogger.debug("checking AdminPermission '" + user + "@" + fromHost + "'");
	  if (success) {
		  sesamLogger.debug("got AdminPermission via AllAllowed");
	  } else if (success = ExtendedRemotePermission.isAdminAllowed(user + "@" + fromHost)) {
		  sesamLogger.debug("got AdminPermission '" + user + "@" + fromHost + "'");
	  } else if (success = ExtendedRemotePermission.isAdminAllowed(user + "@*")) {
		  sesamLogger.debug("got AdminPermission '" + user + "@*'");
	  } else if (success = ExtendedRemotePermission.isAdminAllowed("*@" + fromHost)) {
		  sesamLogger.debug("got AdminPermission '*@" + fromHost + "'");
	  } else if (success = ExtendedRemotePermission.isAdminAllowed("*@*")) {
		  sesamLogger.debug("got AdminPermission '*@*'");
	  } else {
		  sesamLogger.debug("denied AdminPermission for '" + user + "@" + fromHost + "'");
	  }

	  return success;

  }

  /**
   * is adminPermission allowed on this actionPermission ?
   *
   * @param perm
   * @return boolean
   */
  private static boolean isAdminAllowed(String perm) {
    boolean success;
    SecurityManager sm = System.getSecurityManager();
    if (sm == null) { // if App is started without policy
      success = false;
    } else {
      try {
        AdminPermission ap = new AdminPermission(perm);
        // checkPermission returns normally on a grant and throws AccessControlException on a
        // denial, which maps to false; a NullPointerException is also read as denial.
        sm.checkPermission(ap);
        success = true;
      } catch (AccessControlException ace) {
        /** expected */
        success = false;
      } catch (NullPointerException npe) {
        success = false;
      }
    }
    return (success);
  }

  /**
   * is this user allowed to restore on this client ?
   *
   * @param user
   * @param client
   * @return boolean
   */
  public boolean isRestoreAllowed(String user, String client) {
    SesamLogger sesamLogger = SesamLogger.getInstance();
    // Same fallback order as isAdmin, with the client in place of the origin host.
    boolean success = ExtendedRemotePermission.isAllAllowed();
    
    if (success) {
      sesamLogger.debug("got RestorePermission via AllAllowed");

    } else if (success = ExtendedRemotePermission.isRestoreAllowed(user + "@" + client)) {
      sesamLogger.debug("got RestorePermission '" + user + "@" + client + "'");
    } else if (success = ExtendedRemotePermission.isRestoreAllowed(user + "@*")) {
      sesamLogger.debug("got RestorePermission '" + user + "@*'");
    } else if (success = ExtendedRemotePermission.isRestoreAllowed("*@" + client)) {
      sesamLogger.debug("got RestorePermission '*@" + client + "'");
    } else if (success = ExtendedRemotePermission.isRestoreAllowed("*@*")) {
      sesamLogger.debug("got RestorePermission '*@*'");
    } else {
      sesamLogger.debug("denied RestorePermission for '" + user + "@" + client + "'");
    }
    return (success);
  }

  /**
   * Same pattern as isAdminAllowed, using RestorePermission.
   */
  private static boolean isRestoreAllowed(String perm) {
    boolean success;
    SecurityManager sm = System.getSecurityManager();
    if (sm == null) { // if App is started without policy
      success = false;
    } else {
      try {
        RestorePermission rp = new RestorePermission(perm);
        sm.checkPermission(rp);
        success = true;
      } catch (AccessControlException ace) {
        /** expected */
        success = false;
      } catch (NullPointerException npe) {
        success = false;
      }
    }
    return (success);
  }

  /**
   * Same pattern as isAdminAllowed, using OperatorPermission.
   */
  private static boolean isOperatorAllowed(String perm) {
    boolean success;
    SecurityManager sm = System.getSecurityManager();
    if (sm == null) { // if App is started without policy
      success = false;
    } else {
      try {
        OperatorPermission op = new OperatorPermission(perm);
        sm.checkPermission(op);
        success = true;
      } catch (AccessControlException ace) {
        /** expected */
        success = false;
      } catch (NullPointerException npe) {
        success = false;
      }
    }
    return (success);
  }

  public boolean isOperator(String user, String client) {
    // Operator rights follow the same four-step name fallback as isRestoreAllowed.
    boolean success = ExtendedRemotePermission.isAllAllowed();
    if (success) {
      sesamLogger.debug("got OperatorPermission via AllAllowed");
    } else if (success = ExtendedRemotePermission.isOperatorAllowed(user + "@" + client)) {
      sesamLogger.debug("got OperatorPermission '" + user + "@" + client + "'");
    } else if (success = ExtendedRemotePermission.isOperatorAllowed(user + "@*")) {
      sesamLogger.debug("got OperatorPermission '" + user + "@*'");
    } else if (success = ExtendedRemotePermission.isOperatorAllowed("*@" + client)) {
      sesamLogger.debug("got OperatorPermission '*@" + client + "'");
    } else if (success = ExtendedRemotePermission.isOperatorAllowed("*@*")) {
      sesamLogger.debug("got OperatorPermission '*@*'");
    } else {
      sesamLogger.debug("denied OperatorPermission for '" + user + "@" + client + "'");
    }
    return (success);
  }

  /**
   * True only when a SecurityManager exists and grants AllPermission; any SecurityException, not
   * just AccessControlException, counts as denied.
   */
  public static boolean isAllAllowed() {
    boolean success = false;
    SecurityManager sm = System.getSecurityManager();
    if (sm != null) {
      try {
        sm.checkPermission(new AllPermission());
        success = true;
      } catch (SecurityException se) {
        success = false;
      } catch (NullPointerException npe) {
        success = false;
      }
    }
    return (success);
  }

  /**
   * Fixed reply used as a liveness probe; the server wrapper returns the same text without calling
   * it.
   */
  public String isAvailable() {
    return ("extended remote permission service is available.");
  }

  String getCVSId() {
    return "$Id: ExtendedRemotePermission.java,v 1.34 2012/03/15 16:11:10 dev Exp $";
  }
  
  /**
   * Caches ServersDB.getInstance() in dbConnection on first call; if that throws, the trace is
   * printed and null is returned, and the next call tries again.
   */
  public ServersDB getServersDB()
  {
	  if(dbConnection == null)
	  {
		  try {
			dbConnection = ServersDB.getInstance();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	  }
	  return dbConnection;
  }

}
