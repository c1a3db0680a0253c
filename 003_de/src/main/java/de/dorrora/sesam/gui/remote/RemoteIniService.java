/*
 * RMI remote interface for reading configuration values by section and parameter, or a whole
 * section as a Hashtable, plus calls returning an error code and error text.
 */
package de.dorrora.sesam.gui.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

public interface RemoteIniService extends Remote{

	public static final String SERVICENAME = "IniService";

	/**
	 * test method
	 * @throws RemoteException 
	 */
	public String isAvailable() throws RemoteException;

	public String get(String main, String param) throws RemoteException;

	public Hashtable getHashtable(String section) throws RemoteException;

	public int getInternalError() throws RemoteException;

	public String getErrorText() throws RemoteException;
	
}
