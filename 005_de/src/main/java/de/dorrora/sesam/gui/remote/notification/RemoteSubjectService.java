/*
 * Subject side of a remote observer scheme: subscribers register through registerInterest, and
 * notifyObservers passes a NotificationInfo on.
 */
package de.dorrora.sesam.gui.remote.notification;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.ServerNotActiveException;

public interface RemoteSubjectService extends Remote {
	public void registerInterest(RemoteSubscriberService observer) throws RemoteException, ServerNotActiveException;
	public void notifyObservers(NotificationInfo noteInfo) throws RemoteException, ServerNotActiveException;
}
