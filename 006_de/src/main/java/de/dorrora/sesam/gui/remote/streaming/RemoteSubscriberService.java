/*
 * Remote callback a client exports so the streaming server can push each StreamingInfo to it
 * through sendNotify.
 */
package de.dorrora.sesam.gui.remote.streaming;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.ServerNotActiveException;

public interface RemoteSubscriberService extends Remote {

	/**
	* RemoteSubscriberService
	* sendNotify
	*
	* @param streamingInfo StreamingInfo data object
	*/	
	public void sendNotify (StreamingInfo streamingInfo) throws RemoteException, ServerNotActiveException;

}
