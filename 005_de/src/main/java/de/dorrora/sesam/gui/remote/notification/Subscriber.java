/*
 * Base remote subscriber that the UnicastRemoteObject constructor exports, and that then registers
 * itself with a subject service on the given host. Notifications arrive through sendNotify, which
 * subclasses override. If registration fails, the object is still created but receives nothing.
 */
package de.dorrora.sesam.gui.remote.notification;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.common.SesamLogger;

import gnu.cajo.invoke.Remote;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class Subscriber extends UnicastRemoteObject implements RemoteSubscriberService {
    private static final long serialVersionUID = 1777183411509236171L;
    // The computer running the subject object.
    protected String host = "localhost";
    // The subject's object service.
    protected String service = "SUBJECT";
    protected Object serverStub;
    // Define the subject object.
    protected RemoteSubjectService subject = null;

    public Subscriber(String host, String service) throws RemoteException {
        this.host = host;
        this.service = service;
        try {
            // E.g. host "srv1", port 2099 in Frame.argPort and service "SUBJECT" give
            // "//srv1:2099/SUBJECT".
            String url = "//" + this.host + ":" + Frame.argPort + "/" + this.service;
            serverStub = Remote.getItem(url);
            // registerInterest is called by name on the fetched stub, passing this exported object
            // as the observer.
            Remote.invoke(serverStub, "registerInterest", this);
        } catch (Exception exception) {
            SesamLogger.getInstanceForClient().warn("Unable to register for notifications from host '" + host + "'");
        }
    }

    /**
     * Default handler that only writes a debug log line.
     */
    @Override
	public void sendNotify(NotificationInfo noteInfo) throws RemoteException {
		/// If not overwritten, note what happened.
		SesamLogger.getInstanceForClient().debug("Please override sendNotify(String info) from Subscriber base class!");
	}
}
