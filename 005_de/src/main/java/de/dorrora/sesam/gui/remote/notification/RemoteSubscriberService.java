package de.dorrora.sesam.gui.remote.notification;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.ServerNotActiveException;

/**
 * Implemented by clients that receive callbacks from RemoteSubjectService.
 */
public interface RemoteSubscriberService extends Remote {
	/**
	 * Receive a notification from other components.
	 * @param noteInfo
	 * @throws RemoteException
	 * @throws ServerNotActiveException 
	 */
	public void sendNotify(NotificationInfo noteInfo) throws RemoteException, ServerNotActiveException;
}
