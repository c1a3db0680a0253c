/*
 * RMI remote interface to a key-value property store, initialised with a component name and GUI
 * user, with typed setters returning boolean and setUp/tearDown hooks.
 */
package de.dorrora.sesam.gui.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemotePreferenceService extends Remote {

	public static final String SERVICENAME = "PreferenceService";

	/**
	 * test method
	 */
	public String isAvailable() throws RemoteException;

	public void initConfig(String componentName, String guiUser)
	throws RemoteException;

	public boolean setProperty(String key, Object value)
	throws RemoteException;

	public Object getProperty(String key) throws RemoteException;

	public boolean setProperty(String key, int value) throws RemoteException;

	public int getInt(String key) throws RemoteException;

	public boolean setProperty(String key, boolean value)
	throws RemoteException;

	public boolean getBoolean(String key) throws RemoteException;

	/**
	 * Unlike the other methods, these may throw any Exception, so callers need a general handler.
	 */
	public boolean setUp() throws RemoteException, Exception;

	public boolean tearDown() throws RemoteException, Exception;

}
