package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.remote.RemotePermissionService;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Client-Klasse fuer den Zugriff auf den PermissionService 
 */
public class PermissionAccess implements PermissionService {

	/** Eigene Objekt-Referenzen */
	private String rmiHost = "localhost"; //$NON-NLS-1$
	private int rmiPort = 1099;
	
	private boolean initSuccessful = false;
	private String remoteExString = "PermissionAccess: RemoteException "; //$NON-NLS-1$
	private String notBoundExString = "PermissionAccess: NotBoundException "; //$NON-NLS-1$

	/** Referenz auf Server-Objekt */
	private RemotePermissionService remotePermission_;

	/**
	 * Creates a new PermissionAccess object.
	 */
	public PermissionAccess()
	{
		rmiHost = SepFrame.getArgMasterServer();
		rmiPort = SepFrame.argPort;
		initSuccessful = init();
		if (!initSuccessful) {
			try {Thread.sleep(1500);} catch (InterruptedException e) {}
			initSuccessful = init();
		}
	}

	public PermissionAccess(String serverName)
	{
		rmiHost = serverName;
		LocalDBConns dbConnection = ServerConnectionManager.getConnection(rmiHost);
		rmiPort = dbConnection.getPort();
		initSuccessful = init();
		if (!initSuccessful) {
			try {Thread.sleep(1500);} catch (InterruptedException e) {}
			initSuccessful = init();
			if (!initSuccessful) {
				// Set the defaut to "offline".
				String conMode = null;
				conMode = Globals.getClipped(rmiHost + "_connectMode"); //$NON-NLS-1$
				if (conMode == null || conMode.equals("online")) { //$NON-NLS-1$
					Globals.clip(rmiHost + "_connectMode", "offline");	//$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
	}

	private boolean init() {		
		try {
			Registry remoteRegistry = LocateRegistry.getRegistry(rmiHost, rmiPort);
			remotePermission_ =	(RemotePermissionService)remoteRegistry.lookup("PermissionService"); //$NON-NLS-1$
		} catch (java.rmi.NotBoundException e) {
			if (Trace.actLevel >=7 ) System.out.println( notBoundExString + e);
			return false;
		} catch (java.rmi.RemoteException e) {
			if (Trace.actLevel >=7 ) System.out.println( remoteExString + e);
			if (e instanceof java.rmi.ConnectException) {
				Reconnector rCon = new Reconnector();
				rCon.doReconnect("PermissionAccess init", rmiHost, e); //$NON-NLS-1$
			}else {
				Globals.doTerminate(rmiHost, e);
			}
			return false;
		}
		return true;
	}

	public boolean isInitSucessful() {
		return initSuccessful;
	}
	
	/**
	 * Holt den Lizenzstring vom Server und überprüft ob ein Client für den Benutzer
	 * verfügbar ist.
	 * 
	 */
	public String isAvailable() {
		String retVal = null;
		try {
			retVal = remotePermission_.isAvailable();
		} catch (java.rmi.RemoteException e) {
			if (Trace.actLevel >=7 ) System.out.println( remoteExString + e);
			if (e instanceof java.rmi.ConnectException) {
				Reconnector rCon = new Reconnector();
				rCon.doReconnect("PermissionAccess isAvailable", rmiHost, e); //$NON-NLS-1$
			}else {
				Globals.doTerminate(rmiHost, e);
			}
		}
		return retVal;
	}

	/**
	 * Überprüft, ob der Benutzer der Operator des Backup-Servers ist, d.h. der
	 * Benutzer als Konto der Gruppe SEPuser zugeordnet wurde.
	 * 
	 * @param user
	 *            der aktuelle Benutzer
	 * @return true, wenn der Benutzer Operator ist
	 */
	public boolean isOperator(String user) {
		boolean retVal = false;
		try {
			retVal = remotePermission_.isOperator(user);
		} catch (java.rmi.RemoteException e) {
			if (Trace.actLevel >=7 ) System.out.println( remoteExString + e);
			if (e instanceof java.rmi.ConnectException) {
				Reconnector rCon = new Reconnector();
				rCon.doReconnect("PermissionAccess isOperator", rmiHost, e); //$NON-NLS-1$
			} else {
				Globals.doTerminate(rmiHost, e);
			}
		}
		return retVal;
	}

	/**
	 * Gibt die Liste der Clients zurück, die ein Operator durchsuchen darf
	 * 
	 * @param user
	 *            der aktuelle Benutzer
	 * @return Client-Liste
	 */
	public String getAllowedClients(String user) {
		String retVal = null;
		try {
			retVal = remotePermission_.getAllowedClients(user);
		} catch (java.rmi.RemoteException e) {
			if (Trace.actLevel >=7 ) System.out.println( remoteExString + e);
			if (e instanceof java.rmi.ConnectException) {
				Reconnector rCon = new Reconnector();
				rCon.doReconnect("PermissionAccess getAllowedClients", rmiHost, e); //$NON-NLS-1$
			} else {
				Globals.doTerminate(rmiHost, e);
			}
		} catch (java.sql.SQLException e) {
			if (Trace.actLevel >=7 ) System.out.println( remoteExString + e);
		}
		return retVal;
	}

	/**
	 * Liefert einen boolschen Wert zurück, ob der angemeldete Benutzer berechtigt ist,
	 * eine Wiederherstellung auf den Client durchzuführen
	 * @param client	Name des Client
	 * @param user	Name des angemeldeten Benutzers
	 * @return	true wenn die Wiederherstellung alle/auf diesem Client möglich ist
	 */
	public boolean isRestoreAllowed(String user, String client) {
		boolean retVal = false;
		try {
			retVal = remotePermission_.isRestoreAllowed(user, client);
		} catch (java.rmi.RemoteException e) {
			if (Trace.actLevel >=7 ) System.out.println( remoteExString + e);
			if (e instanceof java.rmi.ConnectException) {
				Reconnector rCon = new Reconnector();
				rCon.doReconnect("PermissionAccess isRestoreAllowed", rmiHost, e); //$NON-NLS-1$
			} else {
				Globals.doTerminate(rmiHost, e);
			}
		}
		return retVal;
	}
	
	String getCVSId() {
		return "$Id: PermissionAccess.java,v 1.6 2006/04/10 09:55:20 wf Exp $"; //$NON-NLS-1$
	}
}
