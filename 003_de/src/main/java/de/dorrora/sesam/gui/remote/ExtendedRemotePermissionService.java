package de.dorrora.sesam.gui.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ExtendedRemotePermissionService extends Remote {
	public static final String SERVICENAME = "ExtendedPermissionService";
	/**
	 * 
	 * @return availability message
	 * @throws RemoteException
	 */
	String isAvailable() throws RemoteException;

	/**
	 * 
	 * @param user
	 * @param fromHost
	 * @return true , if has admin permission
	 * @throws RemoteException
	 */
	boolean isAdmin(String user, String fromHost) throws RemoteException;

	/**
	 * 
	 * @param user
	 * @param client
	 * @return true , if has operator permission
	 * @throws RemoteException
	 */
	boolean isOperator(String user, String client) throws RemoteException;
	
	/**
	 * 
	 * @param user
	 * @param client
	 * @return true if user has restore permission
	 * @throws RemoteException
	 */
	boolean isRestoreAllowed(String user, String client) throws RemoteException;
	/**
	 * 
	 * @param user
	 * @param fromHost
	 * @return list of clients with restore permission
	 * @throws RemoteException
	 */
	String getAllowedClients(String user, String fromHost)	throws RemoteException;
}
