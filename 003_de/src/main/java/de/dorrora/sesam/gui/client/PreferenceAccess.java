/*
 * Client-side proxy that looks up the RMI object bound as "PreferenceService" in the registry at a
 * given host and port, then forwards preference reads and writes, config setup, availability
 * checks and setUp/tearDown calls to it. The constructors take the host and port either from
 * SepFrame or from the connection registered for a named server, then try the lookup and retry
 * once after a pause. Every forwarding method catches RemoteException, prints it only when
 * Trace.actLevel is 7 or higher, and returns a default of null, false or 0 instead. Only
 * isAvailable and initConfig check initSuccessful before using the remote stub.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.remote.RemotePreferenceService;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

public class PreferenceAccess implements PreferenceService {
	/**
	 * Defaults only; both constructors overwrite host and port before the first init call.
	 */
	private String						rmiHost = "localhost";
	private int							rmiPort = 11401;
	/**
	 * Holds the result of the last init attempt, so it is true only if the first lookup or the
	 * single retry succeeded.
	 */
	private boolean						initSuccessful = false;
	/**
	 * Prefixes for trace output, one for each kind of caught exception.
	 */
	private String						remoteExString = "PreferenceAccess: RemoteException ";
	private String						ExString = "PreferenceAccess: Exception ";
	private String						notBoundExString = "PreferenceAccess: NotBoundException ";

	/**
	 * Assigned only by a successful lookup in init, so it stays null when both attempts fail.
	 */
	private RemotePreferenceService remotePreference_;

	String getCVSId() { return("$Id: PreferenceAccess.java,v 1.4 2007/03/14 15:49:29 devuser Exp $"); }

	/**
	 * The retry runs 500 ms after a failed first lookup, and no further attempt follows.
	 */
	public PreferenceAccess() {
		rmiHost = SepFrame.getArgMasterServer();
		rmiPort = SepFrame.argPort;
		initSuccessful = init();
		if (!initSuccessful) {
			// An interrupt cuts the pause short, and the retry still runs at once.
			try { Thread.sleep(500); } catch (InterruptedException e) { }
			initSuccessful = init();
		}
	}

	/**
	 * The port comes from the LocalDBConns registered for serverName. The retry waits 1500 ms, and
	 * if it also fails the server is marked offline in Globals under serverName + "_connectMode",
	 * for example "srv1_connectMode".
	 */
	public PreferenceAccess(String serverName) {
		rmiHost = serverName;
		LocalDBConns dbConnection = ServerConnectionManager.getConnection(rmiHost);
		rmiPort = dbConnection.getPort();
		initSuccessful = init();
		if (!initSuccessful) {
			try { Thread.sleep(1500); } catch (InterruptedException e) { }
			initSuccessful = init();
			// service still unreachable: switch the server to offline mode
			if (!initSuccessful) { 
				String conMode = null;
				conMode = Globals.getClipped(rmiHost + "_connectMode");
				// Only an unset or "online" mode is switched to "offline", so any other stored
				// mode is kept.
				if (conMode == null || conMode.equals("online")) {
					Globals.clip(rmiHost + "_connectMode", "offline");
				}
			}
		}
	}

	/**
	 * LocateRegistry.getRegistry only builds a local reference without contacting the host, so an
	 * unreachable registry surfaces as a RemoteException from lookup. Only NotBoundException and
	 * RemoteException become false, and other exceptions such as a failed cast propagate to the
	 * constructor.
	 */
	private boolean init() {
		try {
			Registry remoteRegistry = LocateRegistry.getRegistry(rmiHost,rmiPort);
			remotePreference_ = (RemotePreferenceService)remoteRegistry.lookup("PreferenceService");
			return true;
		} catch (NotBoundException e) {
			if (Trace.actLevel >= 7) System.out.println(notBoundExString + e);
			return false;
		} catch (RemoteException e) {
			if (Trace.actLevel >= 7) System.out.println(remoteExString + e);
			return false;
		} 
	}
	
	public boolean isInitSucessful() {
		return initSuccessful;
	}

	/**
	 * Returns the server's reply ("remote preference service is available." when it is), or
	 * null without any remote call when neither lookup succeeded or when the call fails.
	 */
	public String isAvailable() {
		String retVal = null;
		if (!initSuccessful) return null;
		try {
			retVal = remotePreference_.isAvailable();
		} catch (RemoteException e) {
			if (Trace.actLevel >= 7) System.out.println(remoteExString + e);
		}
		return retVal;
	}
	
	public void initConfig(String name, String guiUser) {
		// The trace line is written before the init check, so it appears even when the call is
		// skipped.
		if (Trace.actLevel >= 7) System.out.println("PreferenceAccess.initConfig (" + name + ")...");
		if (!initSuccessful) return;
		try {
			remotePreference_.initConfig(name, guiUser);
		} catch (RemoteException e) {
			if (Trace.actLevel >= 7) System.out.println(remoteExString + e);
		}
	}
	
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.PreferenceService#setProperty (java.lang.String, java.lang.Object)
	 */
	public boolean setProperty(String key, Object value) {
		// This progress line is printed at every trace level, unlike the exception output.
		System.out.println("PreferenceAccess setProperty...");
		// False is returned both when the server rejects the write and when the remote call
		// throws, so callers cannot tell the two apart.
		boolean retVal = false;
		try {
			retVal = remotePreference_.setProperty(key, value);
		} catch (RemoteException e) {
			if (Trace.actLevel >= 7) System.out.println(remoteExString + e);
		}
		return retVal;
	}

	/**
	 * The primitive overloads are passed to the matching remote overloads, so RMI does not box the
	 * values into Object.
	 */
	public boolean setProperty(String key, int value) {
		System.out.println("PreferenceAccess setProperty...");
		boolean retVal = false;
		try {
			retVal = remotePreference_.setProperty(key, value);
		} catch (RemoteException e) {
			if (Trace.actLevel >= 7) System.out.println(remoteExString + e);
		}
		return retVal;
	}

	public boolean setProperty(String key, boolean value) {
		System.out.println("PreferenceAccess setProperty...");
		boolean retVal = false;
		try {
			retVal = remotePreference_.setProperty(key, value);
		} catch (RemoteException e) {
			if (Trace.actLevel >= 7) System.out.println(remoteExString + e);
		}
		return retVal;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.PreferenceService#getProperty(java.lang.String)
	 */
	public Object getProperty(String key) {
		System.out.println("PreferenceAccess getProperty...");
		Object retVal = null;
		try {
			retVal = remotePreference_.getProperty(key);
		} catch (RemoteException e) {
			if (Trace.actLevel >= 7) System.out.println(remoteExString + e);
		}
		return retVal;
	}
	
	public int getInt(String key) {
		System.out.println("PreferenceAccess getInt...");
		// A stored 0 and a failed call both give 0.
		int retVal = 0;
		try {
			retVal = remotePreference_.getInt(key);
		} catch (RemoteException e) {
			if (Trace.actLevel >= 7) System.out.println(remoteExString + e);
		}
		return retVal;
	}

	public boolean getBoolean(String key) {
		System.out.println("PreferenceAccess getBoolean...");
		// A stored false and a failed call both give false.
		boolean retVal = false;
		try {
			retVal = remotePreference_.getBoolean(key);
		} catch (RemoteException e) {
			if (Trace.actLevel >= 7) System.out.println(remoteExString + e);
		}
		return retVal;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.PreferenceService#setUp()
	 */
	public boolean setUp() {
		System.out.println("PreferenceAccess setUp...");
		boolean retVal = false;
		try {
			retVal = remotePreference_.setUp();
		} catch (RemoteException e) {
			if (Trace.actLevel >= 7) System.out.println(remoteExString + e);
		} catch (Exception e) {
			if (Trace.actLevel >= 7) System.out.println(ExString + e);
		}
		return retVal;
	}

	
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.PreferenceService#tearDown()
	 */
	public boolean tearDown() {
		System.out.println("PreferenceAccess tearDown...");
		boolean retVal = false;
		try {
			retVal = remotePreference_.tearDown();
		} catch (RemoteException e) {
			if (Trace.actLevel >= 7) System.out.println(remoteExString + e);
		} catch (Exception e) {
			// Like setUp, any exception ends in false, and it is printed only at trace level 7 or
			// higher.
			if (Trace.actLevel >= 7) System.out.println(ExString + e);
		}
		return retVal;
	}

}
