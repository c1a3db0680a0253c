package de.dorrora.sesam.gui.remote.notification;

import de.dorrora.sesam.gui.common.info.Notification;

import java.io.Serializable;

/**
 * This class collects notification informations
 */
public class NotificationInfo implements Serializable {
	/**
	 * Sent over RMI, so the Notification field must be serializable as well.
	 */
	private static final long serialVersionUID = -8456498198393230029L;
	private String message = null;
	private String serverName;
	/**
	 * The constructor always sets type; message stays null until setMessage is called.
	 */
	private Notification notification = null;
	private int type = -1;

	/**
	 * @param serverName
	 * @param type
	 * @param notification
	 */
	public NotificationInfo(String serverName, int type, Notification notification) {
		this.type = type;
		this.serverName = serverName;
		this.notification = notification;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @return the serverName
	 */
	public String getServerName() {
		return serverName;
	}
	public int getType() {
		return type;
	}
	/**
	 * @return the notification
	 */
	public Notification getNotification() {
		return notification;
	}
	/**
	 * @param notifyMessage the notification to set
	 */
	public void setNotification(Notification notifyMessage) {
		notification = notifyMessage;
	}
}
