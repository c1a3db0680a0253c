/*
 * Declares the RMI contract for the remote SLR service: an availability check, state and action
 * calls on an LRObject, a configuration refresh, and error reporting, each able to throw
 * RemoteException.
 */
package de.dorrora.sesam.gui.remote;

import de.dorrora.sesam.gui.common.LRObject;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * interface of all SLR objects
 */
public interface RemoteLRService extends Remote {

	public static final String SERVICENAME = "LRService";
	
	public String isAvailable() throws RemoteException;
	
	public int getStateLR(LRObject lr) throws RemoteException;
	
	public int actionLR(LRObject lr, int action) throws RemoteException;
	
	public int refresh() throws RemoteException;

	public int getInternalError() throws RemoteException;
	
	public String getErrorText() throws RemoteException;
	
}
