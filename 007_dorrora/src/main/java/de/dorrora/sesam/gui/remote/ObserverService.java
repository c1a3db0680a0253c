/*
 * RMI contract that delivers a notification, identified by a message id, to an observer.
 */
package de.dorrora.sesam.gui.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.ServerNotActiveException;

public interface ObserverService extends Remote {

    String SERVICENAME = "ObserverService";

    void sendNotify(String notifyMessageId) throws RemoteException, ServerNotActiveException;


}
