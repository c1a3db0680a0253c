/*
 * Gives the client access to a server's remote info service over Java RMI. A constructor sets host
 * and port, then init() looks up the registry binding "InfoService" and keeps the stub in
 * remoteInfo_, retrying once after 1.5 seconds. Most query methods forward to the stub, pass a
 * RemoteException to handleRemoteException and return null. getRemoteFile, getRemoteFilePart and
 * getRemoteFileLength instead let RemoteException reach the caller and only log an
 * OutOfMemoryError.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.remote.RemoteInfoService;

import java.io.File;
import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.UnmarshalException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

public class InfoAccess implements InfoService {

	/**
	 * Defaults only: every constructor overwrites host and port before init() runs.
	 */
	private String rmiHost = "localhost";
	private int rmiPort = 1099;
	private boolean initSuccessful = false;
	private String remoteExString = "InfoAccess: RemoteException ";
	private String notBoundExString = "InfoAccess: NotBoundException ";
	/**
	 * False only with the host-and-port constructor; failures are then logged instead of starting
	 * a Reconnector or calling Globals.doTerminate.
	 */
	private boolean inGraphicalMode = true;
	
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Set only by a successful init() and null otherwise.
	 */
	private RemoteInfoService remoteInfo_;

	/**
	 * Takes master server and port from SepFrame. Unlike the other constructors it does not mark
	 * the host offline after two failures.
	 */
	public InfoAccess() {
		rmiHost = SepFrame.getArgMasterServer();
		rmiPort = SepFrame.argPort;
		initSuccessful = init();
		if (!initSuccessful) {
			// try again 1.5 seconds later
			try {
				// An interrupted sleep is ignored, so the second attempt then happens at once.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
			initSuccessful = init();
		}
	}

	/**
	 * Takes the port from the stored connection for serverName. After two failed attempts the
	 * host's connect mode in Globals becomes offline unless it already holds a value other than
	 * online; for host "srv1" the key is "srv1_connectMode".
	 */
	public InfoAccess(String serverName) {
		rmiHost = serverName;
		LocalDBConns dbConnection = ServerConnectionManager.getConnection(rmiHost);
		rmiPort = dbConnection.getPort();
		initSuccessful = init();
		if (!initSuccessful) {
			// try again 1.5 seconds later
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
			initSuccessful = init();
			if (!initSuccessful) {// set as offline
				// consider the settings
				String conMode = null;
				conMode = Globals.getClipped(rmiHost + "_connectMode");
				if (conMode == null || conMode.equals("online"))
					Globals.clip(rmiHost + "_connectMode", "offline");
			}
		}
	}
	
	public InfoAccess(String serverName, int serverPort) {
		rmiHost = serverName;
		rmiPort = serverPort;
		// Must be set before init() so that a failed lookup is only logged.
		inGraphicalMode = false;
		initSuccessful = init();
		if (!initSuccessful) {
			// try again 1.5 seconds later
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
			initSuccessful = init();
			if (!initSuccessful) {// set as offline
				// consider the settings
				String conMode = null;
				conMode = Globals.getClipped(rmiHost + "_connectMode");
				if (conMode == null || conMode.equals("online"))
					Globals.clip(rmiHost + "_connectMode", "offline");
			}
		}
	}

	/**
	 * A missing binding is logged and, in graphical mode, handed to a Reconnector; any other
	 * RemoteException goes to handleRemoteException. Returns true only when the stub was obtained.
	 */
	private boolean init() {
		try {
			Registry remoteRegistry = LocateRegistry.getRegistry(rmiHost,
					rmiPort);
			remoteInfo_ = (RemoteInfoService) remoteRegistry.lookup("InfoService");
			return true;
		} catch (NotBoundException e) {
			sesamLogger.debug(notBoundExString + e);
			if (inGraphicalMode) {
				Reconnector rCon = new Reconnector();
				rCon.doReconnect("InfoAccess init", rmiHost, e);
			}
		} catch (RemoteException e) {
			handleRemoteException(e);
			return false;
		}
		return false;
	}

	/**
	 * returns false if service was searched before but not available
	 */
	public boolean isInitSucessful() {
		return initSuccessful;
	}

	public String isAvailable() {
		String retVal = null;
		try {
			retVal = remoteInfo_.isAvailable();
		} catch (RemoteException e) {
			handleRemoteException(e);
		}
		return retVal;
	}

	public String getInfo(String drives) {
		String retVal = null;
		try {
			retVal = remoteInfo_.getInfo(drives);
		} catch (RemoteException e) {
			handleRemoteException(e);
		}
		return retVal;
	}

	public String getFile(String gvPath, String fileName) {
		String retVal = null;
		try {
			retVal = remoteInfo_.getFile(gvPath, fileName);
		} catch (RemoteException e) {
			handleRemoteException(e);
		} catch (OutOfMemoryError oome) {
			// A client-side OutOfMemoryError is not rethrown; a localized message naming the file
			// and the error is returned in place of the file content.
			retVal = LocalStrings.getString("InfoAccess._Loading_of_file") + fileName
					+ LocalStrings.getString("InfoAccess._aborted")
					+ LocalStrings.getString("InfoAccess._The_java_RMI_server_reports")
					+ oome.toString() + "\n"
					+ LocalStrings.getString("InfoAccess._File_size_is_out_of_memory");
		}
		return retVal;
	}

	public byte[] getFileRaw(String gvPath, String fileName) {
		int len = 0;
		long length = 0;
		try {
			length = remoteInfo_.getRemoteFileLength(gvPath, fileName);//get file length
			len = new Long(length).intValue();
		} catch (RemoteException e) {
			// A failure of the length query is only printed to stderr, not passed to
			// handleRemoteException.
			System.err.println("InfoAccess: RemoteException in getFileRaw");
		}
		byte retVal[] = new byte[len];
		try {
			// If this transfer fails, null is returned.
			retVal = remoteInfo_.getFileRaw(gvPath, fileName);
		} catch (RemoteException e) {
			handleRemoteException(e);
			retVal = null;
		} catch (OutOfMemoryError oome) {
			// Running out of memory while receiving the bytes also yields null.
			oome.printStackTrace();
			retVal = null;
		}
		return retVal;
	}
	
	public File getRemoteFile(String gvPath, String fileName) throws RemoteException {
		File retVal = null;
		try {
			retVal = remoteInfo_.getRemoteFile(gvPath, fileName);
		} catch (OutOfMemoryError oome) {
			// RemoteException reaches the caller; an OutOfMemoryError is logged and null returned.
			sesamLogger.error("OutOfMemoryError:" + oome);
		}
		return retVal;
	}
	
	public StringBuffer getRemoteFilePart(String gvPath, String fileName, int part, long partSize) throws RemoteException {
		StringBuffer retVal = null;
		try {
			retVal = remoteInfo_.getRemoteFilePart(gvPath, fileName, part, partSize);
		} catch (OutOfMemoryError oome) {
			// As in getRemoteFile, RemoteException propagates and an OutOfMemoryError yields null.
			sesamLogger.error("OutOfMemoryError:" + oome);
		}
		return retVal;
	}
	
	public long getRemoteFileLength(String gvPath, String fileName) throws RemoteException {
		long retVal = 0;
		try {
			retVal = remoteInfo_.getRemoteFileLength(gvPath, fileName);
		} catch (OutOfMemoryError oome) {
			// An OutOfMemoryError yields a length of 0.
			sesamLogger.error("OutOfMemoryError:" + oome);
		}
		return retVal;
	}

	public String getBrandId() {
		String retVal = null;
		try {
			retVal = remoteInfo_.getBrandId();
		} catch (RemoteException e) {
			handleRemoteException(e);
		}
		return retVal;
	}

	public String getBrandDateString() {
		String retVal = null;
		try {
			retVal = remoteInfo_.getBrandDateString();
		} catch (RemoteException e) {
			handleRemoteException(e);
		}
		return retVal;
	}

	public String getBrandString() {
		String retVal = null;
		try {
			retVal = remoteInfo_.getBrandString();
		} catch (RemoteException e) {
			handleRemoteException(e);
		}
		return retVal;
	}
	
    /**
     * Evaluates RemoteExceptions
     * 
     * @param e RemoteException
     */
    private void handleRemoteException(RemoteException e) {
    	sesamLogger.debug(remoteExString + e);
        // ConnectException means the server could not be reached: in graphical mode a Reconnector
        // takes over, otherwise it is only logged.
        if (e instanceof ConnectException) {
        	if (inGraphicalMode) {
        		Reconnector rCon = new Reconnector();
        		rCon.doReconnect("InfoAccess getBrandString", rmiHost, e);
        	} else
        		sesamLogger.error("ConnectException in InfoAccess getBrandString." );
        } else {
            // ServerException and UnmarshalException are only logged; any other RemoteException is
            // passed with the host to Globals.doTerminate in graphical mode.
            if (!(e instanceof ServerException) && !(e instanceof UnmarshalException) ) {
            	if (inGraphicalMode)
            		Globals.doTerminate(rmiHost, e);
            }
        }
    }

    String getCVSId() {
        return "$Id: InfoAccess.java,v 1.26 2008/11/21 15:26:07 userA Exp $";
    }

	public String getAbsoluteFileName(String gvPath, String fileName) {
		String retVal = null;
		try {
			retVal = remoteInfo_.getAbsoluteFileName(gvPath, fileName);
		} catch (RemoteException e) {
			handleRemoteException(e);
		}
		return retVal;
	}
	
	public String getConnectionType() {
		String retVal = null;
		try {
			retVal = remoteInfo_.getConnectionType();
		} catch (RemoteException e) {
			handleRemoteException(e);
		}
		return retVal;
	}
}
