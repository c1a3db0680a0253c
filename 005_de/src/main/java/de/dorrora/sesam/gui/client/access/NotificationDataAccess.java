/*
 * Client-side access to notification records, including RSS ones, returned as Notification objects
 * or success flags. Each data method builds a new CajoDataAccess from the current connection,
 * calls one DataService method, and then either casts getData() or reads getFlag().
 * NullPointerException and SQLException are logged through the shared client logger and replaced
 * by null or false. The connection can be swapped with setServerConnection. Each later call picks
 * up the new connection, because every method reads it again when it runs.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Notification;

import java.sql.SQLException;
import java.util.Date;

public class NotificationDataAccess {

    /**
     * Not final, so setServerConnection can replace it between calls.
     */
    private LocalDBConns dbConnection;
    /**
     * Static and shared by all instances; each catch block logs the class name, a label and the
     * exception message.
     */
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    public NotificationDataAccess(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * Public accessor. Every data method reads the connection through it rather than from the
     * field directly.
     */
    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * Takes effect on the next data method call, since each call builds its CajoDataAccess from
     * the value current at that moment.
     */
    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * Casts the payload to Notification. A null reply or payload gives null, the same value as
     * after an SQLException.
     */
    public Notification getNotification(String id) {
        Notification result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Notification) trans.getNotification(id).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getNotification: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getNotification: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the whole array from one call, or null when the payload is null or a failure was
     * logged.
     */
    public Notification[] getAllRssNotifications() {
        Notification[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Notification[]) trans.getAllRssNotifications().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getAllRssNotifications: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getAllRssNotifications: " + e.getMessage());
        }
        return result;
    }

    /**
     * Looks a notification up by title and description together. Another overload also passes
     * publishingDate, and a third takes only an id.
     */
    public Notification getRssNotification(String title, String description) {
        Notification result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Notification) trans.getRssNotification(title, description).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getRssNotification: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getRssNotification: " + e.getMessage());
        }
        return result;
    }

    /**
     * Forwards the array unchanged to DataService.updateNotifications. The result is the reply
     * flag, or false after a logged exception.
     */
    public boolean updateRssNotifications(Notification[] infos) {
        boolean result = false;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.updateNotifications(infos).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".updateRssNotifications: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".updateRssNotifications: " + e.getMessage());
        }
        return result;
    }

    /**
     * Adds publishingDate, a java.util.Date, to the arguments sent. Otherwise it is handled like
     * the two-argument form.
     */
    public Notification getRssNotification(String title, String description, Date publishingDate) {
        Notification result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Notification) trans.getRssNotification(title, description, publishingDate).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getRssNotification: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getRssNotification: " + e.getMessage());
        }
        return result;
    }

    /**
     * Takes no argument; the payload is cast to Notification[], or null is returned after a logged
     * failure.
     */
    public Notification[] getAllNotAcknowledgedNotifications() {
        Notification[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Notification[]) trans.getAllNotAcknowledgedNotifications().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getAllNotAcknowledgedNotifications: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getAllNotAcknowledgedNotifications: " + e.getMessage());
        }
        return result;
    }

    /**
     * This id-based overload calls DataService.getRssNotification, not getNotification, so it is a
     * separate request from getNotification(String).
     */
    public Notification getRssNotification(String id) {
        Notification result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Notification) trans.getRssNotification(id).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getRssNotification: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getRssNotification: " + e.getMessage());
        }
        return result;
    }

    /**
     * Takes no arguments, so the DataService side decides which notifications change. The boolean
     * is the reply flag, and it is also false after a logged exception.
     */
    public boolean updateNotificationWithActionCloseToResolved() {
        boolean result = false;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.updateNotificationWithActionCloseToResolved().getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".setNotificationWithActionCloseToResolved: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".setNotificationWithActionCloseToResolved: " + e.getMessage());
        }
        return result;
    }

    /**
     * Sends the id array and the acting user in one request. A null reply or SQLException gives
     * false, with nothing telling the caller which ids, if any, were changed.
     */
    public boolean updateNotificationSetAcknowledgedToResolved(String[] notificationIDs, String user) {
        boolean result = false;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.updateNotificationSetAcknowledgedToResolved(notificationIDs, user).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".updateNotificationSetAcknowledgedToResolved: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".updateNotificationSetAcknowledgedToResolved: " + e.getMessage());
        }
        return result;
    }

    /**
     * Updates the comment for one notification id; both strings are forwarded unchecked and the
     * reply flag is returned.
     */
    public boolean updateNotificationAckComment(String id, String comment) {
        boolean result = false;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.updateNotificationAckComment(id, comment).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".updateNotificationAckComment: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".updateNotificationAckComment: " + e.getMessage());
        }
        return result;
    }
}
