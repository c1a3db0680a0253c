/*
 * RMI remote interface letting a client check availability, then pass a command argument array to
 * run remotely.
 */
package de.dorrora.sesam.gui.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteCliService extends Remote {

	public static final String SERVICENAME = "LuceneService";

	/**
	 * test method
	 */
	public String isAvailable() throws RemoteException;

	public void run(String[] args) throws Exception;

}
