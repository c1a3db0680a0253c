/*
 * Client side of the remote ini service: each constructor sets host and port, looks up the object
 * bound as "IniService" in that host's RMI registry, and retries once after 1.5 seconds. The two
 * constructors that take a server name set the host's connect mode to offline when both lookups
 * fail. The query methods forward to the stub remoteIni_. On a RemoteException they start a
 * Reconnector for a ConnectException, call Globals.doTerminate otherwise, and then return their
 * default value. init only prints failures, at trace level 7 or above, and returns false.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.remote.RemoteIniService;

import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Hashtable;

/**
* Client proxy to access the ini service (RMI based).
* @see IniService
*/
public class IniAccess implements IniService {

	private String rmiHost = "localhost"; //$NON-NLS-1$
	private int rmiPort = 1099;
	private boolean initSuccessful = false;
	private String remoteExString = "IniAccess: RemoteException "; //$NON-NLS-1$
	private String notBoundExString = "IniAccess: NotBoundException "; //$NON-NLS-1$
	/**
	 * Nothing in the class assigns this field, so it stays true and the reconnect and termination
	 * handling in every query method always runs.
	 */
	private boolean inGraphicalMode = true;
	private RemoteIniService remoteIni_;

	/**
	 * Targets the master server from SepFrame with the startup port; a failed lookup leaves
	 * initSuccessful false without changing the connect mode.
	 */
	public IniAccess() {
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

	public IniAccess(String serverName) {
		rmiHost = serverName;
		// The port comes from the LocalDBConns that ServerConnectionManager keeps for this host,
		// which therefore has to be registered before construction.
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
				conMode = Globals.getClipped(rmiHost + "_connectMode" ); //$NON-NLS-1$
				// Only a missing or online mode is changed to offline; any other stored mode is
				// left as it is.
				if ((conMode == null) || (conMode.equals("online"))) { //$NON-NLS-1$
					Globals.clip(rmiHost + "_connectMode", "offline" ); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
	}

	public IniAccess(String serverName, int serverPort) {
		rmiHost = serverName;
		rmiPort = serverPort;
		// The explicit port is used as given, without consulting any stored connection.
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
				conMode = Globals.getClipped(rmiHost + "_connectMode" ); //$NON-NLS-1$
				if ((conMode == null) || (conMode.equals("online"))) { //$NON-NLS-1$
					Globals.clip(rmiHost + "_connectMode", "offline" ); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
	}

	/**
	 * Every lookup failure yields false without a reconnect or termination, so the constructors'
	 * retry and offline marking decide what happens next.
	 */
	private boolean init() {
		if (Trace.actLevel >= 7 )
			System.out.println("IniAccess: rmiHost=" + rmiHost + " rmiPort=" + rmiPort );
		try {
			Registry remoteRegistry = LocateRegistry.getRegistry(rmiHost,rmiPort);
			remoteIni_ = (RemoteIniService)remoteRegistry.lookup( "IniService" ); //$NON-NLS-1$
		} catch(NotBoundException ex) {
			if (Trace.actLevel >= 7 )
				System.out.println(notBoundExString + ex);
			return false;
		} catch(RemoteException rex) {
			if (Trace.actLevel >= 7 )
				System.out.println(remoteExString + rex);
			return false;
		}
		return true;
	}

	/**
	* isAvailable can be used to test the availability of the service.
	* @return String
	*/
	public String isAvailable() {
		String retVal = null;
		try {
			retVal = remoteIni_.isAvailable();
		} catch(RemoteException rex) {
			if (Trace.actLevel >= 7 )
				System.out.println(remoteExString + rex);
			Reconnector rCon;
			if (rex instanceof ConnectException ) {
				if (inGraphicalMode) {
					rCon = new Reconnector();
					rCon.doReconnect( "IniAccess isAvailable", rmiHost,rex ); //$NON-NLS-1$
				}
			} else {
				if (inGraphicalMode) {
					Globals.doTerminate(rmiHost,rex);
				}
			}
		}
		// Null after a failed call.
		return retVal;
	}

	/**
	 * Returns the server's value for the two keys given; null when the remote call fails.
	 */
	public String get(String abschnitt, String einstellung) {
		String retVal = null;
		try {
			retVal = remoteIni_.get(abschnitt,einstellung);
		} catch(RemoteException rex) {
			if (Trace.actLevel >= 7 )
				System.out.println(remoteExString + rex);
			Reconnector rCon;
			if (rex instanceof ConnectException ) {
				if (inGraphicalMode) {
					rCon = new Reconnector();
					rCon.doReconnect( "IniAccess get", rmiHost,rex ); //$NON-NLS-1$
				}
			} else {
				if (inGraphicalMode) {
					Globals.doTerminate(rmiHost, rex);
				}
			}
		}
		return retVal;
	}

	/**
	 * Returns the server's Hashtable for the given user; null after a failed call.
	 */
	public Hashtable getHashtable(String user) {
		Hashtable retVal = null;
		try {
			retVal = remoteIni_.getHashtable(user);
		} catch(RemoteException rex) {
			if (Trace.actLevel >= 7 )
				System.out.println(remoteExString + rex);
			Reconnector rCon;
			if (rex instanceof ConnectException ) {
				if (inGraphicalMode) {
					rCon = new Reconnector();
					rCon.doReconnect( "IniAccess getHashtable", rmiHost,rex ); //$NON-NLS-1$
				}
			} else {
				if (inGraphicalMode) {
					Globals.doTerminate(rmiHost, rex);
				}
			}
		}
		return retVal;
	}

	public int getInternalError() {
		// -99 is what the caller gets when the remote call fails.
		int retVal = -99;
		try {
			retVal = remoteIni_.getInternalError();
		} catch(RemoteException rex) {
			if (Trace.actLevel >= 7 )
				System.out.println(remoteExString + rex);
			Reconnector rCon;
			if (rex instanceof ConnectException ) {
				if (inGraphicalMode) {
					rCon = new Reconnector();
					rCon.doReconnect( "IniAccess getInternalError", rmiHost,rex ); //$NON-NLS-1$
				}
			} else {
				if (inGraphicalMode) {
					Globals.doTerminate(rmiHost, rex);
				}
			}
		}
		return retVal;
	}

	public String getErrorText() {
		String retVal = null;
		try {
			retVal = remoteIni_.getErrorText();
		} catch(RemoteException rex) {
			if (Trace.actLevel >= 7 )
				System.out.println(remoteExString + rex);
			Reconnector rCon;
			if (rex instanceof ConnectException ) {
				if (inGraphicalMode) {
					rCon = new Reconnector();
					rCon.doReconnect( "IniAccess getErrorText", rmiHost,rex ); //$NON-NLS-1$
				}
			} else {
				if (inGraphicalMode) {
					Globals.doTerminate(rmiHost, rex);
				}
			}
		}
		// Null after a failed call, as in the other query methods.
		return retVal;
	}

	String getCVSId() {
		return "$Id: IniAccess.java,v 1.6 2006/08/14 16:04:39 devuser Exp $"; //$NON-NLS-1$
	}

} // End of Class Ini
