package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.security.AccessControlException;
import java.security.AllPermission;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * *	General Permissions <br>
 * *	grant permission OperatorPermission "root@*"; <br>
 * *	grant permission AdminPermission "root@*"; <br>
 * *	grant permission RestorePermission "root@*"; <br>
 * *	grant { // user rights <br>
 * *	permission OperatorPermission "usr1@host1,usr1@host3,usr1@host33", "execute"; <br>
 * *	permission RestorePermission "usr2@host3", "execute"; <br>
 * *	permission AdminPermission "usr3@host5", "execute"; <br>
 */
public class ExtendedRemotePermission {

	private SesamLogger sesamLogger = SesamLogger.getInstance(); 
	ServersDBConnection dbConnection;

	public ExtendedRemotePermission() {
		sesamLogger.debug("new instance of ExtendedRemotePermission()");
	}

	/**
	 * Bez: returns allowed client for user
	 * 
	 * @param user
	 *            user name
	 * @param fromHost
	 *            from host
	 * @return allowed client for user
	 */
	public String getAllowedClients(String user, String fromHost) {
		String client = "";
		StringBuffer sb = new StringBuffer();
		boolean setComma = false;
		ResultSet rs = null;
		Statement st = getDbConnection().getConnectionStatement();
		String query = "SELECT i_name FROM clients,interfaces WHERE "
				+ "interfaces.client_id=clients.client_id AND "
				+ "clients.name IN (SELECT DISTINCT client FROM results WHERE (client IS NOT null))";

		try {
			sesamLogger.info("DB SQL Executing: '"
					+ query + "'");
			sesamLogger.debug("ExtendedRemotePermission.getAllowedClients - Executing Query : '"
					+ query
					+ "'");
			rs = st.executeQuery(query);
			while (rs.next()) {
				client = rs.getString(1);
				fromHost = client;
				sesamLogger.info("checking restore permission for client '"
						+ client + "'...");
				if (isRestoreAllowed(user, client, fromHost)) {
					sesamLogger.info(" user " + user + " client " + client
							+ " fromHost " + fromHost
							+ " isRestoreAllowed=" + "true");
					if (setComma)
						sb.append(",");
					else
						setComma = true;
					sb.append("'");
					sb.append(client);
					sb.append("'");
				} else {
					sesamLogger.info(" user " + user + " client " + client
							+ " fromHost " + fromHost
							+ " isRestoreAllowed=" + "false");
				}
			}
			rs.close();
			st.close();
			getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.info("ExtendedRemotePermission.getAllowedClients(user, fromHost): "
					+ ex.getMessage());
		}
		if (sb.length() == 0) {
			sb.append("''");
		}
		return sb.toString();
	}

	/**
	 * Bez: is restore allowed
	 * 
	 * @param user
	 *            user name
	 * @param client
	 *            client name
	 * @param fromHost
	 *            from host
	 * @return restore is allowed
	 */
	private boolean isRestoreAllowed(String user, String client, String fromHost) {
		if (isAdmin(user, fromHost)) {
			return true;
		} else {
			if (client.compareToIgnoreCase(fromHost) == 0)
				return isRestoreAllowed(user, fromHost);
			else
				return false;
		}
	}

	/**
	 * Bez: is user admin
	 * 
	 * @param user
	 *            user name
	 * @param fromHost
	 *            from host
	 * @return is admin
	 */
	public boolean isAdmin(String user, String fromHost) {
		boolean success = isAllAllowed();
		sesamLogger.debug("checking AdminPermission '" + user + "@"
				+ fromHost + "'");
		if (success) {
			sesamLogger.debug("got AdminPermission via AllAllowed");			
		} else {
			if (success = isAdminAllowed(user + "@" + fromHost)) {
				sesamLogger
						.debug("got AdminPermission '" + user + "@"
								+ fromHost + "'");
			} else {
				if (success = isAdminAllowed(user + "@*")) {
					sesamLogger.debug("got AdminPermission '" + user
							+ "@*'");					
				} else {
					if (success = isAdminAllowed("*@" + fromHost)) {
						sesamLogger.debug("got AdminPermission '*@"
								+ fromHost + "'");						
					} else {
						if (success = isAdminAllowed("*@*")) {
							sesamLogger
									.debug("got AdminPermission '*@*'");
							
						} else {
							sesamLogger.debug("denied AdminPermission for '"
									+ user + "@" + fromHost + "'");
						}
					}
				}
			}
		}
		return success;
	}

	/**
	 * Bez: check if admin rights
	 * 
	 * @param perm
	 *            Permission
	 * @return true if admin rights
	 */
	private static boolean isAdminAllowed(String perm) {
		boolean success = false;
		SecurityManager sm = System.getSecurityManager();
		if (sm == null) {
			success = false;
		} else {
			try {
				sm.checkPermission(new AdminPermission(perm));
				success = true;
			} catch (AccessControlException ace) {
			} catch (NullPointerException e) {				
			}
		}
		return success;
	}

	/**
	 * Bez: is restore allowed
	 * 
	 * @param user
	 *            user name
	 * @param client
	 *            client name
	 * @return restore is allowed
	 */
	public static boolean isRestoreAllowed(String user, String client) {
		SesamLogger sesamLogger = SesamLogger.getInstance(); 
		boolean success = isAllAllowed();
		if (success) {
			sesamLogger.debug("got RestorePermission via AllAllowed");			
		} else {
			if (success = isRestoreAllowed(user + "@" + client)) {
				sesamLogger.debug("got RestorePermission '" + user + "@"
						+ client + "'");				
			} else {
				if (success = isRestoreAllowed(user + "@*")) {
					sesamLogger.debug("got RestorePermission '" + user
							+ "@*'");					
				} else {
					if (success = isRestoreAllowed("*@" + client)) {
						sesamLogger.debug("got RestorePermission '*@"
								+ client + "'");						
					} else {
						if (success = isRestoreAllowed("*@*")) {
							sesamLogger
									.debug("got RestorePermission '*@*'");							
						} else {
							sesamLogger
									.debug("denied RestorePermission for '"
											+ user + "@" + client + "'");							
						}
					}
				}
			}
		}
		return success;
	}

	/**
	 * Bez: check if restore rights
	 * 
	 * @param perm
	 *            Permission
	 * @return true if restore rights
	 */
	private static boolean isRestoreAllowed(String perm) {
		boolean success = false;
		SecurityManager sm = System.getSecurityManager();
		if (sm == null) {
			success = false;
		} else {
			try {
				sm.checkPermission(new RestorePermission(perm));
				success = true;
			} catch (AccessControlException ace) {
			} catch (NullPointerException e) {	
			}
		}
		return success;
	}

	/**
	 * Bez: check if operator rights
	 * 
	 * @param perm
	 *            Permission
	 * @return true if operator rights
	 */
	private static boolean getOperatorPermission(String perm) {
		boolean success = false;
		SecurityManager sm = System.getSecurityManager();
		if (sm == null) {
			success = false;
		} else {
			try {
				sm.checkPermission(new OperatorPermission(perm));
				success = true;
			} catch (AccessControlException ace) {
			} catch (NullPointerException e) {	
			}
		}
		return success;
	}

	/**
	 * Bez: is operator
	 * 
	 * @param user
	 *            user name
	 * @param client
	 *            client name
	 * @return true if operator rights
	 */
	public boolean isOperator(String user, String client) {
		boolean success = isAllAllowed();
		if (success) {
			sesamLogger.debug("got OperatorPermission via AllAllowed");			
		} else {
			if (success = getOperatorPermission(user + "@" + client)) {
				sesamLogger.debug("got OperatorPermission '" + user + "@"
						+ client + "'");				
			} else {
				if (success = getOperatorPermission(user + "@*")) {
					sesamLogger.debug("got OperatorPermission '" + user
							+ "@*'");					
				} else {
					if (success = getOperatorPermission("*@" + client)) {
						sesamLogger.debug("got OperatorPermission '*@"
								+ client + "'");						
					} else {
						if (success = getOperatorPermission("*@*")) {
							sesamLogger
									.debug("got OperatorPermission '*@*'");							
						} else {
							sesamLogger
									.debug("denied OperatorPermission for '"
											+ user + "@" + client + "'");							
						}
					}
				}
			}
		}
		return success;
	}

	/**
	 * Bez: are all allowed
	 * 
	 * @return true if all rights
	 */
	private static boolean isAllAllowed() {
		boolean success = false;
		SecurityManager sm = System.getSecurityManager();
		if (sm != null) {
			try {
				sm.checkPermission(new AllPermission());
				success = true;
			} catch (AccessControlException ace) {
			} catch (NullPointerException e) {
			}
		}
		return success;
	}

	/**
	 * Bez: is available
	 * 
	 * @return text
	 */
	public String isAvailable() {		
		return "extended remote permission service is available.";
	}

	/**
	 * Bez: te version ID
	 * 
	 * @return version ID
	 */
	String getCVSId() {
		return "$Id: ExtendedRemotePermission.java,v 1.29 2008/11/24 14:58:25 devel Exp $";
	}

	/**
	 * Get connection to DB
	 * @return ServersDBConnection
	 */
	public ServersDBConnection getDbConnection() {
		if (dbConnection == null || dbConnection.isClosed()) {
			try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dbConnection;
	}
}
