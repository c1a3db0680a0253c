/*
 * Holds a RemoteSubject bound under a service name and forwards notifications to its remote
 * observers. The static instance is assigned only in main, so the static notify works only after
 * main has run in the same JVM. If the RemoteSubject constructor throws, the exception is only
 * printed and remoteSubjectService stays null.
 */
package de.dorrora.sesam.gui.server.notification;

import de.dorrora.sesam.gui.remote.notification.NotificationInfo;
import de.dorrora.sesam.gui.remote.notification.RemoteSubjectService;

import java.rmi.RemoteException;

public class RemoteNotificationServer {
    private static RemoteNotificationServer remoteNotificationServer;

    private RemoteSubjectService remoteSubjectService = null;

    public RemoteNotificationServer(String service) {
        try {
            remoteSubjectService = new RemoteSubject(service);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void notifyObserver(NotificationInfo noteInfo) {
        try {
            // Any exception from the remote call is printed and not passed on, so callers cannot
            // see that a delivery failed.
            remoteSubjectService.notifyObservers(noteInfo);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void main(String args[]) {
        // "SUBJECT" is the name under which RemoteSubject binds itself.
        String service = "SUBJECT";
        remoteNotificationServer = new RemoteNotificationServer(service);

    }

    public RemoteNotificationServer getRemoteNotifivationServer2() {
        return remoteNotificationServer;
    }

    public static void notify(NotificationInfo noteInfo) {
        remoteNotificationServer.notifyObserver(noteInfo);
    }
}
