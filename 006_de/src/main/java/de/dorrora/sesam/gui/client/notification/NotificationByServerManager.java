/*
 * Groups notifications by the server connection they came from. addNotification appends each
 * Notifications object to a per-connection list, creating that list on first use, and iterator
 * lets callers walk the grouped entries. The constructor is package-private, so only code in this
 * package creates instances.
 */
package de.dorrora.sesam.gui.client.notification;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.Notifications;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NotificationByServerManager {

    /**
     * Keys rely on LocalDBConns equals and hashCode; Hashtable rejects null keys, so a null server
     * makes addNotification throw NullPointerException.
     */
    Hashtable<LocalDBConns, List<Notifications>> notificationByServers = new Hashtable<LocalDBConns, List<Notifications>>();

    NotificationByServerManager() {
    }

    public void addNotification(LocalDBConns server, Notifications notifications) {
        // Lists are never removed here, so every later add for the same server takes the else
        // branch; duplicates are kept in insertion order.
        List<Notifications> data = notificationByServers.get(server);
        if (data == null) {
            List<Notifications> lData = new ArrayList<Notifications>();
            lData.add(notifications);
            notificationByServers.put(server, lData);
        } else {
            data.add(notifications);
        }
    }

    /**
     * Pairs one connection with one Notifications object; both fields stay mutable through the
     * setters.
     */
    public class NotificationByServer {
        private LocalDBConns dbConnection = null;
        private Notifications notifications = null;

        public NotificationByServer(LocalDBConns dbConnection, Notifications notifications) {
            this.dbConnection = dbConnection;
            this.notifications = notifications;
        }

        public LocalDBConns getDbConnection() {
            return dbConnection;
        }

        public void setDbConnection(LocalDBConns dbConnection) {
            this.dbConnection = dbConnection;
        }

        public Notifications getNotifications() {
            return notifications;
        }

        public void setNotifications(Notifications notifications) {
            this.notifications = notifications;
        }
    }

    /**
     * Returns the live entry set's iterator, in no fixed order; changing the map while iterating
     * makes it fail fast.
     */
    public Iterator<Map.Entry<LocalDBConns, List<Notifications>>> iterator() {
        return notificationByServers.entrySet().iterator();
    }
}
