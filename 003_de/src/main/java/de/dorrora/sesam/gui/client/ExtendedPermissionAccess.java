package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.remote.ExtendedRemotePermissionService;

import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
* This class could be used to retrieve permissions on server (RMI based).
*
* Extended permission service can be used to retrieve the complete permission record for a given
* user/group info.
* @see ExtendedRemotePermissionService
*/
public class ExtendedPermissionAccess implements ExtendedPermissionService {
	private String rmiHost = "localhost"; //$NON-NLS-1$
	private int rmiPort = 1099;
	private boolean initSuccessful = false;
	private String remoteExString = "ExtendedPermissionAccess: RemoteException "; //$NON-NLS-1$
	private String notBoundExString = "ExtendedPermissionAccess: NotBoundException "; //$NON-NLS-1$
	private ExtendedRemotePermissionService remotePermission_;

	/**
	 * Same start-up pattern as ExeAccess: one retry after 1500 ms.
	 */
	public ExtendedPermissionAccess() {
		rmiHost = SepFrame.getArgMasterServer();
		rmiPort = SepFrame.argPort;
		initSuccessful = init();
		if (!initSuccessful) {
			// Sleep for 1500 milliseconds
			try {
				Thread.sleep(1500);
			} catch(InterruptedException ex) {
			}
			initSuccessful = init();
		}
	}

	/**
	 * After two failed tries, the host's _connectMode is set to offline unless it already holds a
	 * value other than online.
	 */
	public ExtendedPermissionAccess(String serverName) {
		rmiHost = serverName;
		LocalDBConns dbConnection = ServerConnectionManager.getConnection(rmiHost);
		rmiPort = dbConnection.getPort();
		initSuccessful = init();
		if (!initSuccessful) {
			// Sleep for 1500 milliseconds
			try {
				Thread.sleep(1500);
			} catch(InterruptedException ex) {
			}
			initSuccessful = init();

			if (!initSuccessful) {
				String conMode = null;
				conMode = Globals.getClipped(rmiHost + "_connectMode"); //$NON-NLS-1$
				if ((conMode == null) || (conMode.equals("online"))) { //$NON-NLS-1$
					Globals.clip(rmiHost + "_connectMode", "offline"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
	}

	/**
	 * A NotBoundException only returns false. A ConnectException starts a Reconnector, and any
	 * other RemoteException calls Globals.doTerminate, even while the object is still being
	 * constructed.
	 */
	private boolean init() {
		try {
			Registry remoteRegistry = LocateRegistry.getRegistry(rmiHost,rmiPort);
			remotePermission_ = (ExtendedRemotePermissionService)remoteRegistry.lookup( "ExtendedPermissionService" ); //$NON-NLS-1$
		    return true;
		} catch( NotBoundException ex) {
			if (Trace.actLevel >= 7)
				System.out.println(notBoundExString + ex);
			return false;
		} catch(RemoteException rex) {
			if (Trace.actLevel >= 7)
				System.out.println(remoteExString + rex);
			Reconnector rCon;
			if (rex instanceof ConnectException) {
				rCon = new Reconnector();
				rCon.doReconnect("ExtendedPermissionAccess init",rmiHost,rex); //$NON-NLS-1$
			} else {
				Globals.doTerminate(rmiHost, rex);
			}
			return false;
		}
	}

	/**
	* This method returns if the object successfully established a connection.
	* @return boolean: true if successful, otherwise false.
	*/
	public boolean isInitSucessful() {
	return initSuccessful;
	}

	/**
	* isAvailable can be used to test the availability of the service.
	* @return String
	*/
	public String isAvailable() {
		String retVal = null;
		try {
			retVal = remotePermission_.isAvailable();
		} catch(RemoteException rex) {
			if (Trace.actLevel >= 7)
				System.out.println(remoteExString + rex);
				Reconnector rCon;
			if (rex instanceof ConnectException) {
				rCon = new Reconnector();
				rCon.doReconnect("ExtendedPermissionAccess isAvailable",rmiHost,rex); //$NON-NLS-1$
			} else {
				Globals.doTerminate(rmiHost, rex);
			}
		} catch (NullPointerException nex) {
			// Ignore
		}
		return retVal;
	}

	/**
	* This method returns true, if the given user and client have write permission to the IndexDB.
	* @param user: user name
	* @param client: client name
	* @return boolean: true, if access is allowed, otherwise false
	*/
	public boolean isAdmin(String user, String client) {
		// The false default means a failed remote call is answered as no permission.
		boolean retVal = false;
		if (remotePermission_ == null)
			return retVal;
		try {
			retVal = remotePermission_.isAdmin(user,client);
		} catch(RemoteException rex) {
			if (Trace.actLevel >= 7)
				System.out.println(remoteExString + rex);
			Reconnector rCon;
			if (rex instanceof ConnectException) {
				rCon = new Reconnector();
				rCon.doReconnect("ExtendedPermissionAccess isAdmin",rmiHost,rex); //$NON-NLS-1$
			} else {
				Globals.doTerminate(rmiHost, rex);
			}
		}
		return retVal;
	}

	/**
	* This method returns true if the given user and client have all rights except admin rights!
	* So it can be used for operational work.
	* @param user: user name
	* @param client: client name
	* @return boolean: true, if access is allowed, otherwise false
	*/
	public boolean isOperator(String user, String client) {
		// As with isAdmin, a failed call yields false.
		boolean retVal = false;
		if (remotePermission_ == null)
			return retVal;
		try {
			retVal = remotePermission_.isOperator(user,client);
		} catch(RemoteException rex) {
			if (Trace.actLevel >= 7)
				System.out.println(remoteExString + rex);
			Reconnector rCon;
			if (rex instanceof ConnectException) {
				rCon = new Reconnector();
				rCon.doReconnect("ExtendedPermissionAccess isOperator",rmiHost,rex); //$NON-NLS-1$
			} else {
				Globals.doTerminate(rmiHost, rex);
			}
		}
		return retVal;
	}

	/**
	* This method returns true, if the given user is at least allowed to restore files to at least one
	* client.
	* @param user: user name
	* @param client: client name
	* @return boolean: true, if access is allowed, otherwise false
	*/
	public boolean isRestoreAllowed(String user, String client) {
		boolean retVal = false;
		if (remotePermission_ == null)
			return retVal;
		try {
			retVal = remotePermission_.isRestoreAllowed(user,client);
		} catch(RemoteException rex) {
			if (Trace.actLevel >= 7)
				System.out.println(remoteExString + rex);
			Reconnector rCon;
			if (rex instanceof ConnectException) {
				rCon = new Reconnector();
				rCon.doReconnect("ExtendedPermissionAccess isRestoreAllowed",rmiHost,rex); //$NON-NLS-1$
			} else {
				Globals.doTerminate(rmiHost, rex);
			}
		}
		return retVal;
	}

	/**
	* This method returns the clients the given user is allowed to access, as reported by the server.
	* This method returns null if something went wrong.
	*
	* @param user: user name
	* @param fromHost: server host
	* @return String: allowed clients of the given user or null if something went wrong.
	*
	*/
		public String getAllowedClients(String user, String fromHost) {
			// Null is returned when the remote call fails.
			String retVal = null;
			if (remotePermission_ == null)
				return retVal;
			try {
				retVal = remotePermission_.getAllowedClients(user,fromHost);
			} catch(RemoteException rex) {
				if (Trace.actLevel >= 7)
					System.out.println(remoteExString + rex);
				Reconnector rCon;
				if (rex instanceof ConnectException) {
					rCon = new Reconnector();
					rCon.doReconnect("ExtendedPermissionAccess getAllowedClients",rmiHost,rex); //$NON-NLS-1$
				} else {
					Globals.doTerminate(rmiHost, rex);
				}
			}
			return retVal;
		}

	String getCVSId() {
		return "$Id: ExtendedPermissionAccess.java,v 1.5 2006/09/29 08:22:18 devuser Exp $"; //$NON-NLS-1$
	}

} // End of Class Exe
