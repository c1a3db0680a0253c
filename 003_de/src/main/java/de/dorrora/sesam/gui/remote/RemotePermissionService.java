/*
 * RMI remote interface for asking the server about a user's rights: operator status, whether
 * restores from a given host are allowed, and the allowed clients as one String.
 */
package de.dorrora.sesam.gui.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemotePermissionService extends Remote{

	public static final String SERVICENAME = "PermissionService";

	/**
	 * test method
	 */
	public String isAvailable() throws RemoteException;

	public boolean isOperator( String user) throws RemoteException;

	public boolean isRestoreAllowed( String user, String fromHost) throws RemoteException;	
	
	/**
	 * 
	 * @param user
	 * @throws RemoteException
	 */
	public String getAllowedClients( String user) throws RemoteException;

}
