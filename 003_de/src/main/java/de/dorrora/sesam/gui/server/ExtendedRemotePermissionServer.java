/*
 * RMI server object that answers ExtendedRemotePermissionService calls by passing them to a
 * wrapped ExtendedRemotePermission and holds no other state. isAvailable answers by itself, and
 * isRestoreAllowed calls the static check, so neither touches the wrapped instance.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.remote.ExtendedRemotePermissionService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class ExtendedRemotePermissionServer extends UnicastRemoteObject implements ExtendedRemotePermissionService {
	private static final long serialVersionUID = -7259640349858975933L;
	private ExtendedRemotePermission remotePermission_;

	public ExtendedRemotePermissionServer(ExtendedRemotePermission remotePermission) throws RemoteException {	    
		// UnicastRemoteObject's no-argument constructor exports the object on an anonymous port;
		// the other constructor exports it on the given port.
		super();
		remotePermission_ = remotePermission;
	}

	public ExtendedRemotePermissionServer(int port, ExtendedRemotePermission remotePermission) throws RemoteException {
		super(port);
		remotePermission_ = remotePermission;
	}

	public String isAvailable() {
		return "extended remote permission service is available.";
	}

	public boolean isAdmin(String user, String fromHost) {
		return remotePermission_.isAdmin(user, fromHost);
	}

	public boolean isOperator(String user, String client) {
		return remotePermission_.isOperator(user, client);
	}

	public boolean isRestoreAllowed(String user, String client) {
		return ExtendedRemotePermission.isRestoreAllowed(user, client);
	}

	public String getAllowedClients(String user, String fromHost) {
		return remotePermission_.getAllowedClients(user, fromHost);
	}

	/**
	 * Gets the version of the remote interface
	 * 
	 * @return version of the remote interface
	 */
	String getCVSId() {
		// Returns a fixed version string; the method has package access and is not part of the
		// remote interface.
		return "$Id: ExtendedRemotePermissionServer.java,v 1.8 2008/11/24 14:58:25 devel Exp $";
	}
}
