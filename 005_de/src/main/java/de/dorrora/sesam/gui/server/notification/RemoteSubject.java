/*
 * Provides an RMI-exported subject, registered through cajo's ItemServer under a service name,
 * that fans notifications out to registered subscriber stubs. Each delivery runs on its own new
 * thread, so notifyObservers returns before any observer has received anything. An observer whose
 * delivery throws RemoteException is removed from the shared observers Vector. When no observer is
 * registered and delayed notification is on, notifications are queued in unhandledInfos and sent
 * to the next observer that gets them.
 */
package de.dorrora.sesam.gui.server.notification;

import de.dorrora.sesam.gui.remote.notification.NotificationInfo;
import de.dorrora.sesam.gui.remote.notification.RemoteSubjectService;
import de.dorrora.sesam.gui.remote.notification.RemoteSubscriberService;

import gnu.cajo.utils.ItemServer;

import java.rmi.AccessException;
import java.rmi.RemoteException;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

public class RemoteSubject extends UnicastRemoteObject implements
        RemoteSubjectService {

    private static final long serialVersionUID = -7607299881944075395L;

    private Vector observers;

    private String service;

    private Vector unhandledInfos;

    /**
     * When this is false, notifications sent while there are no observers are dropped rather than
     * queued.
     */
    private boolean useDelayedNotification;

    public RemoteSubject(String service) throws RemoteException {
        this.observers = new Vector();
        this.service = "SUBJECT";
        this.unhandledInfos = new Vector();
        this.useDelayedNotification = false;
        this.service = service;
        try {
            // The bind makes this object reachable by remote clients under the service name; an
            // AccessException is only printed.
            ItemServer.bind(this, service);
        } catch (AccessException ex) {
            ex.printStackTrace();
        }
    }

    public void registerInterest(RemoteSubscriberService observer)
            throws RemoteException, ServerNotActiveException {
        this.observers.add(observer);
        // A non-empty backlog triggers a pass that sends null to each observer, then drains the
        // backlog.
        if (!this.unhandledInfos.isEmpty()) {
            notifyObservers(null);
        }
    }

    public void notifyObservers(NotificationInfo noteInfo)
            throws RemoteException, ServerNotActiveException {
        if (this.observers.isEmpty()) {
            if (this.useDelayedNotification) {
                this.unhandledInfos.add(noteInfo);
            }
            // The oldest queued item is dropped whenever the size exceeds 9, so at most 9 stay
            // queued after each call: 9 queued plus one new gives 10, and index 0 is removed.
            if (this.unhandledInfos.size() > 9) {
                this.unhandledInfos.remove(0);
            }
        }
        Enumeration enumObservers = this.observers.elements();
        while (enumObservers.hasMoreElements()) {
            RemoteSubscriberService observer = (RemoteSubscriberService) enumObservers
                    .nextElement();
            notify(observer, noteInfo);
            // The backlog is cleared after the first observer in the enumeration receives it, so
            // observers later in the same pass do not get the backlog.
            if (!this.unhandledInfos.isEmpty()) {
                Enumeration enumUnhandledInfos = this.unhandledInfos.elements();
                while (enumUnhandledInfos.hasMoreElements()) {
                    notify(observer,
                            (NotificationInfo) enumUnhandledInfos.nextElement());
                }
                this.unhandledInfos.clear();
            }
        }
    }

    /**
     * Starts a new thread for each delivery, so a slow or hung observer does not block the caller
     * or other observers, and the order of delivery across observers is not fixed.
     */
    private void notify(final RemoteSubscriberService observer,
            final NotificationInfo noteInfo) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    observer.sendNotify(noteInfo);
                } catch (RemoteException exception) {
                    // A RemoteException removes the observer so that later notifications skip it;
                    // any other exception only gets printed and the observer stays registered.
                    observers.removeElement(observer);
                    exception.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        t.start();
    }
}
