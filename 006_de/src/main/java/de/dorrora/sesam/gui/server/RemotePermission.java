/*
 * Answers admin, operator and restore permission questions by asking the installed SecurityManager
 * whether the current access context holds AllPermission, or an AdminPermission,
 * OperatorPermission or RestorePermission with a given name. Without a SecurityManager every check
 * returns false, so every user is denied. Each public check tries the broadest grant first and
 * stops at the first success. getAllowedClients runs the restore check for each distinct client in
 * the results table and returns the permitted ones as a quoted, comma-separated string.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.PermissionService;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.SesamComponent;

import java.security.AccessControlException;
import java.security.AllPermission;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RemotePermission implements PermissionService {

    private ContextLogger log = new ContextLogger(getClass(), SesamComponent.UNKNOWN);

	public RemotePermission() {
		String method = "RemotePermission";
        log.debug(method, "new instance of RemotePermission()");
	}

	/**
	 * checkPermission returns normally only when the permission is granted. A denial or a
	 * NullPointerException is logged as an error and reported as false.
	 */
	private boolean isAdminAllowed(String perm) {
		String method = "isAdminAllowed";
		boolean r;
		SecurityManager sm = System.getSecurityManager();
		if (sm == null) { // s. a. -Djava.security.manager, -Djava.security.policy
			r = false;
		} else {
			try {
				sm.checkPermission(new AdminPermission(perm));
				r = true;
			} catch (AccessControlException ace) {
				log.error(method, ace);
				r = false;
			} catch (NullPointerException e) {
                log.error(method, e);
				r = false;
			}
		}
		return r;
	}

	/**
	 * Tries AllPermission, then the wildcard name *, then the user's own name, stopping at the
	 * first grant.
	 */
	public boolean isAdmin(String user) {
		boolean success = isAllAllowed();
		if (!success)
			success = isAdminAllowed("*");
		if (!success)
			success = isAdminAllowed(user);
		return success;
	}

	/**
	 * Same pattern as isAdminAllowed, but checks an OperatorPermission.
	 */
	private boolean isOperatorAllowed(String perm) {
		String method = "isOperatorAllowed";
		boolean r;
		SecurityManager sm = System.getSecurityManager();
		if (sm == null) { // s. a. -Djava.security.manager, -Djava.security.policy
			r = false;
		} else {
			try {
				sm.checkPermission(new OperatorPermission(perm));
				r = true;
			} catch (AccessControlException ace) {
				log.error(method, ace);
				r = false;
			} catch (NullPointerException e) {
                log.error(method, e);
				r = false;
			}
		}
		return r;
	}

	@Override
	public boolean isOperator(String user) {
		boolean success = isAllAllowed();
		if (!success)
			success = isOperatorAllowed("*");
		if (!success)
			success = isOperatorAllowed(user);
		return success;
	}

	/**
	 * Unlike the named checks, a missing SecurityManager leaves r at its initial false with no
	 * separate branch.
	 */
	private boolean isAllAllowed() {
		String method = "isAllAllowed";
		boolean r = false;
		SecurityManager sm = System.getSecurityManager();
		if (sm != null) {
			try {
				sm.checkPermission(new AllPermission());
				r = true;
			} catch (AccessControlException ace) {
                log.error(method, ace);
			} catch (NullPointerException e) {
                log.error(method, e);
			}
		}
		return r;
	}

	/**
	 * Checks a RestorePermission whose name has the form user@client, with * allowed on either
	 * side.
	 */
	private boolean isRestoreAllowed(String perm) {
		String method = "isRestoreAllowed";
		boolean r;
		SecurityManager sm = System.getSecurityManager();
		if (sm == null) { // s. a. -Djava.security.manager, -Djava.security.policy
			r = false;
		} else {
			try {
				sm.checkPermission(new RestorePermission(perm));
				r = true;
			} catch (AccessControlException ace) {
                log.error(method, ace);
				r = false;
			} catch (NullPointerException e) {
                log.error(method, e);
				r = false;
			}
		}
		return r;
	}

	/**
	 * @param user
	 * @param client
	 * @return true if restore operator is allowed
	 */
	@Override
	public boolean isRestoreAllowed(String user, String client) {
		String method = "isRestoreAllowed";
        log.debug(method, "Enter RemotePermission.isAllowed (String " + user + ", String " + client + ")");
		// Admin grants are tried first, from *@* down to the exact user@client, and only then the
		// same four names as RestorePermission. For user bob and client srv1 the names are *@*,
		// bob@*, *@srv1 and bob@srv1.
		boolean success = isAllAllowed();
		if (!success) {
            log.debug(method, "checking *@*");
			success = isAdminAllowed("*@*");
		}
		if (!success) {
            log.debug(method, "checking " + user + "@*");
			success = isAdminAllowed(user + "@*");
		}
		if (!success) {
            log.debug(method, "checking *@" + client);
			success = isAdminAllowed("*@" + client);
		}
		if (!success) {
            log.debug(method, "checking " + user + "@" + client);
			success = isAdminAllowed(user + "@" + client);
		}
		if (!success)
		// allow only with (XXX)Permission
		{
            log.debug(method, "checking *@*");
			success = isRestoreAllowed("*@*");
		}
		if (!success) {
            log.debug(method, "checking " + user + "@*");
			success = isRestoreAllowed(user + "@*");
		}
		if (!success) {
            log.debug(method, "checking *@" + client);
			success = isRestoreAllowed("*@" + client);
		}
		if (!success) {
            log.debug(method, "checking " + user + "@" + client);
			success = isRestoreAllowed(user + "@" + client);
		}
		if (success) {
            log.debug(method, "RemotePermission.isRestoreAllowed: Access for '" + user + "@" + client + "'.");
		} else {
            log.debug(method, "RemotePermission.isRestoreAllowed: Access for '" + user + "@" + client + "' denied.");
		}
        log.debug(method, "Exit  RemotePermission.isRestoreAllowed");
		return success;
	}

	@Override
	public String getAllowedClients(String user) {
		String method = "isAllowedClients";
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st;

		try {
			st = ServersDB.getInstance().createStatement(conn, false);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}

                log.debug(method, "Enter RemotePermission.getAllowedClients");
		String client = "";
		boolean permit;
		StringBuffer sb = new StringBuffer();
		boolean setComma = false;
		ResultSet rs = null;
		// DISTINCT keeps each client once, so each is checked once.
		String query = "SELECT DISTINCT client FROM results WHERE (client IS NOT null)";
                try {
                    log.info(method, "DB SQL Executing: '" + query + "'");
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			while (rs.next()) {
				client = rs.getString("client");
				permit = isRestoreAllowed(user, client);
				if (permit) {
					// The comma goes before every entry except the first.
					if (setComma) {
						sb.append(",");
					} else
						setComma = true;
					sb.append("'");
					sb.append(client);
					sb.append("'");
				}
			}
		} catch (SQLException ex) {
                    log.error(method, ex);
		} finally {
			try {
				// Closes the result set, statement and connection even after a query error.
				ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		if (sb.length() == 0) {
			// Two single quotes, so the caller always receives a quoted value.
			sb.append("''"); // no records
		}
                log.debug(method, "Exit  RemotePermission.getAllowedClients");
		return sb.toString();
	}

	String getCVSId() {
		return "$Id: RemotePermission.java,v 1.25 2012/03/15 16:56:57 builder Exp $";
	}

}
