/*
 * Carries a notification: the server it came from, a type, an optional linked Notifications entry
 * and a message text. With the no-argument constructor the type stays UNDEFINED and serverName
 * stays null, because serverName can only be set through the three-argument constructor.
 */
package de.dorrora.sesam.model;

import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.type.NotificationsType;

public class NotificationInfo extends AbstractSerializableObject {

    private static final long serialVersionUID = -8456498198393230029L;
    private String message = null;
    private String serverName;

    private Notifications notification = null;
    private NotificationsType type = NotificationsType.UNDEFINED;

    public NotificationInfo() {
        super();
    }

    /**
     * The message starts as null, and callers fill it in afterwards with setMessage.
     */
    public NotificationInfo(String serverName, NotificationsType type, Notifications notification) {
        super();
        this.type = type;
        this.serverName = serverName;
        this.notification = notification;

    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public String getServerName() {
        return this.serverName;
    }

    public NotificationsType getType() {
        return type;
    }

    public void setType(NotificationsType type) {
        this.type = type;
    }

    public Notifications getNotification() {
        return notification;
    }

    public void setNotification(Notifications notification) {
        this.notification = notification;
    }

}
