/*
 * Client side of the remote exe service: each constructor sets the RMI host and port, looks up the
 * object bound as "ExeService" in that host's registry, and retries once after 1.5 seconds if the
 * lookup fails. The lookup result is kept in initSuccessful, and the other methods forward to the
 * stub remoteExe_. In most methods a RemoteException from a call is handled locally: a
 * ConnectException starts a Reconnector, other errors go to Globals.doTerminate, and the method
 * returns its default of null or false. The two constructors that take a server name mark that
 * host offline in the Globals clip store when both lookups fail.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.remote.RemoteExeService;

import java.net.SocketException;
import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.MarshalException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.rmi.UnmarshalException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
* Client proxy to access the exe service (RMI based).
* @see ExeService
*/
public class ExeAccess implements ExeService {
	/**
	 * Every constructor overwrites host and port before the first lookup, so these initial values
	 * are not used for it.
	 */
	private String rmiHost = "localhost"; //$NON-NLS-1$
	private int rmiPort = 1099;
	/**
	 * Result of the constructor's lookups, read through isInitSucessful.
	 */
	private boolean initSuccessful = false;
	private String remoteExString = "ExeAccess: RemoteException "; //$NON-NLS-1$
	private String notBoundExString = "ExeAccess: NotBoundException "; //$NON-NLS-1$
	/**
	 * Set by init; left null when the lookup fails.
	 */
	private RemoteExeService remoteExe_;

	/**
	 * Uses host and port from SepFrame's startup arguments and lets init report failures in
	 * graphical mode; the connect-mode entry is not touched here.
	 */
	public ExeAccess() {
		rmiHost = SepFrame.argGUIServer;
		rmiPort = SepFrame.argPort;
		initSuccessful = init(true);
		if (!initSuccessful) {
			// Sleep for 1500 milliseconds
			try {
				// The one retry follows a 1500 ms pause; an interrupt only cuts the pause short
				// and the retry still runs.
				Thread.sleep(1500);
			} catch(InterruptedException ex) {
			}
			initSuccessful = init(true);

		}
	}

	public ExeAccess(String serverName) {
		rmiHost = serverName;
		// The port is read from the LocalDBConns that Globals holds for this host, so that
		// connection must exist before construction.
		LocalDBConns dbConnection = Globals.getConnection(rmiHost);
		rmiPort = dbConnection.rmiPort;
		initSuccessful = init(true);
		if (!initSuccessful) {
			// Sleep for 1500 milliseconds
			try {
				Thread.sleep(1500);
			} catch(InterruptedException ex) {
			}
			initSuccessful = init(true);
			if (!initSuccessful) {
				// After two failed lookups the key host + "_connectMode" (for host backup1:
				// backup1_connectMode) is set to offline, but only if it is missing or online.
				String conMode = null;
				conMode = Globals.getClipped(rmiHost + "_connectMode"); //$NON-NLS-1$
				if ((conMode == null) || (conMode.equals("online"))) { //$NON-NLS-1$
					Globals.clip(rmiHost + "_connectMode", "offline"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
	}

	public ExeAccess(String serverName, int serverPort) {
		rmiHost = serverName;
		rmiPort = serverPort;
		// Passing false to init means lookup errors are only printed and never handed to
		// Globals.doTerminateStartup.
		initSuccessful = init(false);
		if (!initSuccessful) {
			// Sleep for 1500 milliseconds
			try {
				Thread.sleep(1500);
			} catch(InterruptedException ex) {
			}
			initSuccessful = init(false);
			if (!initSuccessful) {
				String conMode = null;
				conMode = Globals.getClipped(rmiHost + "_connectMode" );
				if ((conMode == null) || (conMode.equals("online"))) {
					Globals.clip(rmiHost + "_connectMode", "offline" );
				}
			}
		}
	}

	/**
	 * Looks up "ExeService" at rmiHost:rmiPort. On a RemoteException in graphical mode, the
	 * message is extended with a localized hint chosen by exception type and passed to
	 * Globals.doTerminateStartup. Any failure returns false.
	 */
	private boolean init(boolean inGraphicalMode) {
		try {
			Registry remoteRegistry = LocateRegistry.getRegistry(rmiHost,rmiPort);
			remoteExe_ = (RemoteExeService)remoteRegistry.lookup( "ExeService" );
		} catch( NotBoundException ex) {
			System.out.println("NotBoundException in ExeAccess init.");
			if (Trace.actLevel >= 7)
				System.out.println(notBoundExString + ex);
			return false;
		} catch(RemoteException rex) {
			System.out.println("RemoteException in ExeAccess init: " + rex );
			RemoteException remoteEx = rex;
			if (Trace.actLevel >= 7)
				System.out.println(remoteExString + remoteEx);
			if (remoteEx instanceof ConnectException) {
				System.out.println("ConnectException in ExeAccess init." +  remoteEx.toString());
				if (inGraphicalMode) {
					// The original message is kept and the localized note is appended after a
					// blank line.
					remoteEx = new RemoteException(remoteEx.getMessage() + "\n\n" + LocalStrings.getString("Globals._RMI_server_not_active") );
					Globals.doTerminateStartup(rmiHost, remoteEx);
				}
			} else if (remoteEx instanceof MarshalException) {
				System.out.println("MarshalException in ExeAccess init.");
				if (inGraphicalMode) {
					// MarshalException, UnmarshalException and ConnectIOException all get the same
					// three-part permission note, built around SepFrame.guiUser and
					// SepFrame.guiClient.
					remoteEx = new RemoteException( remoteEx.getMessage() + "\n\n" + LocalStrings.getString("Globals.No_permission_1") +
						SepFrame.guiUser + LocalStrings.getString("Globals.No_permission_2") +
						SepFrame.guiClient + LocalStrings.getString("Globals.No_permission_3") );
					Globals.doTerminateStartup(rmiHost, remoteEx);
				}
			} else if (remoteEx instanceof UnmarshalException) {
				System.out.println("UnmarshalException in ExeAccess init.");
				if (inGraphicalMode) {
					remoteEx = new RemoteException( remoteEx.getMessage() + "\n\n" + LocalStrings.getString("Globals.No_permission_1") +
						SepFrame.guiUser + LocalStrings.getString("Globals.No_permission_2") +
						SepFrame.guiClient + LocalStrings.getString("Globals.No_permission_3") );
					Globals.doTerminateStartup(rmiHost, remoteEx);
				}
			} else if (remoteEx instanceof UnknownHostException) {
				System.out.println("UnknownHostException in ExeAccess init.");
				if (inGraphicalMode) {
					remoteEx = new RemoteException(remoteEx.getMessage() + "\n\n" + LocalStrings.getString("Globals._Host_unknown"));
					Globals.doTerminateStartup(rmiHost, remoteEx);
				}
			}
			// This check is a separate if from the chain above, so the exception types handled
			// there are tested again here.
			if (remoteEx instanceof ConnectIOException) {
				System.out.println("ConnectIOException in ExeAccess init.");
				if (inGraphicalMode) {
					remoteEx = new RemoteException(remoteEx.getMessage() + "\n\n" + LocalStrings.getString("Globals.No_permission_1") +
						SepFrame.guiUser + LocalStrings.getString("Globals.No_permission_2") +
						SepFrame.guiClient + LocalStrings.getString("Globals.No_permission_3"));
					Globals.doTerminateStartup(rmiHost, remoteEx);
				}
			} else {
				System.out.println("Exception in ExeAccess init:");
				System.out.println(remoteEx.getMessage());
				if (inGraphicalMode) {
					Globals.doTerminateStartup(rmiHost, remoteEx);
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * This method returns if the object successfully established a connection.
	 * @return boolean: true if successful, otherwise false.
	 */
	public boolean isInitSucessful() {
	// Only the constructors assign this field; later call failures and reconnects do not change
	// it.
	return initSuccessful;
	}

	/**
	* isAvailable can be used to test the availability of the service.
	* @return String
	*/
	public String isAvailable() {
		String retVal = null;
		try {
			retVal = remoteExe_.isAvailable();
		} catch(RemoteException rex) {
			if (Trace.actLevel >= 7)
				System.out.println(remoteExString + rex);
			Reconnector rCon;
			if (rex instanceof ConnectException) {
				System.out.println("ConnectException in ExeAccess::isAvailable");
				rCon = new Reconnector();
				rCon.doReconnect("ExeAccess isAvailable",rmiHost,rex); //$NON-NLS-1$
			} else {
				Globals.doTerminate(rmiHost, rex);
			}
		}
		// Null when the remote call failed, after the Reconnector or the termination handling has
		// run.
		return retVal;
	}

	/**
	* This method executes a command on a local system.
	* @param exec: command string for local system
	* @param socketTimeout: socket timeout setting
	* @param encoding: string encoding for console output
	* @return output of command
	*/
	public String executeLocal(String exec, int socketTimeout, String encoding) throws SocketException {
		String retVal = null;
		try {
			retVal = remoteExe_.executeLocal(exec, socketTimeout, encoding);
		} catch(RemoteException rex) {
			if (Trace.actLevel >= 7)
				System.out.println(remoteExString + rex);
			Reconnector rCon;
			if (rex instanceof ConnectException) {
				rCon = new Reconnector();
				rCon.doReconnect("ExeAccess executeLocal",rmiHost,rex); //$NON-NLS-1$
			} else if (rex instanceof RemoteException) {
				System.out.println("RemoteException in ExeAccess executeLocal.");
				throw new SocketException("method executeLocal(String exec, int socketTimeout, String encoding) not available");
			} else {
				Globals.doTerminate(rmiHost, rex);
			}
		}
		return retVal;
	}

	/**
	 * Unlike the three-argument form, remote errors are handled here: a reconnect on
	 * ConnectException, otherwise Globals.doTerminate, and null is returned.
	 */
	public String executeLocal(String exec, int socketTimeout) throws SocketException {
		String retVal = null;
		try {
			retVal = remoteExe_.executeLocal(exec, socketTimeout);
		} catch(RemoteException rex) {
			if (Trace.actLevel >= 7)
				System.out.println(remoteExString + rex);
			Reconnector rCon;
			if (rex instanceof ConnectException) {
				rCon = new Reconnector();
				rCon.doReconnect("ExeAccess executeLocal",rmiHost,rex); //$NON-NLS-1$
			} else {
				Globals.doTerminate(rmiHost, rex);
			}
		}
		return retVal;
	}

	/**
	* This method writes a string to a file.
	* @param filename: file to be written
	* @param stringToWrite: contents of the file
	* @return success of the operation
	*/
	public boolean writeFile(String filename, String stringToWrite) {
		try {
			// The server's answer is returned directly; false comes only after a caught
			// RemoteException.
			return remoteExe_.writeFile(filename,stringToWrite);
		} catch(RemoteException rex) {
			if (Trace.actLevel >= 7)
				System.out.println(remoteExString + rex);
			Reconnector rCon;
			if (rex instanceof ConnectException) {
				rCon = new Reconnector();
				rCon.doReconnect("ExeAccess writeFile", rmiHost,rex); //$NON-NLS-1$
			} else {
				Globals.doTerminate(rmiHost, rex);
			}
		}
		return false;
	}

	/**
	* This method executes a command on a specified client system.
	* @param host: clients host name
	* @param user: clients operating system user
	* @param exec: command string for the client system
	* @return output of command
	*/
	public String executeClient(String host, String user, String exec) {
		String retVal = null;
		try {
			retVal = remoteExe_.executeClient(host,user,exec);
		} catch(RemoteException rex) {
		if (Trace.actLevel >= 7)
			System.out.println(remoteExString + rex);
			// No reconnect here: any RemoteException, a ConnectException included, goes straight
			// to Globals.doTerminate and null is returned.
			Globals.doTerminate(rmiHost, rex);
		}
		return retVal;
	}

	/**
	 * Same error handling as the three-argument form, with socket timeout and console encoding
	 * forwarded to the server.
	 */
	public String executeClient(String host, String user, String exec, int socketTimeout, String encoding) {
		String retVal = null;
		try {
			retVal = remoteExe_.executeClient(host,user,exec,socketTimeout,encoding);
		} catch(RemoteException rex) {
		if (Trace.actLevel >= 7)
			System.out.println(remoteExString + rex);
			Globals.doTerminate(rmiHost, rex);
		}
		return retVal;
	}

	String getCVSId() {
		return "$Id: ExeAccess.java,v 1.15.8.3 2007/12/04 15:24:24 devuser Exp $"; //$NON-NLS-1$
	}

} // End of Class Exe
