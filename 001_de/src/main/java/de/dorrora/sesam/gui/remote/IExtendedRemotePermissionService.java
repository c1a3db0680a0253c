/*
 * RMI contract for permission queries where each check is qualified by a host or client as well as
 * the user; every method can fail with RemoteException.
 */
package de.dorrora.sesam.gui.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;

/**
 * Remote permission service with {@link #isAdmin(String, String)} and {@link #isOperator(String, String)} methods
 *
 */
public interface IExtendedRemotePermissionService extends Remote {
	
	String SERVICENAME = "ExtendedPermissionService";
	
	public String isAvailable() throws RemoteException;

	boolean isAdmin(String user, String fromHost) throws RemoteException;

	boolean isOperator(String user, String client) throws RemoteException;

	boolean isRestoreAllowed(String user, String client) throws RemoteException;

	/**
	 * Can also throw SQLException, since the implementation reads the client list from a database.
	 */
	String getAllowedClients(String user, String fromHost) throws RemoteException, SQLException;

}
