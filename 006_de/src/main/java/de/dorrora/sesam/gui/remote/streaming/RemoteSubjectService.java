/*
 * Remote contract of the streaming server: clients pass their own remote reference to
 * registerInterest, and notifyObservers pushes a StreamingInfo to every registered subscriber.
 */
package de.dorrora.sesam.gui.remote.streaming;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.ServerNotActiveException;

/*
* RemoteSubject object
*
*/
public interface RemoteSubjectService extends Remote {

	public void notifyObservers (StreamingInfo noteInfo) throws RemoteException, ServerNotActiveException;
	public void registerInterest (RemoteSubscriberService observer) 
			throws RemoteException, ServerNotActiveException;
}
