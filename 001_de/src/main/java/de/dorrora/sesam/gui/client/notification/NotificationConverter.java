package de.dorrora.sesam.gui.client.notification;

import de.dorrora.sesam.model.type.NotificationsObjectType;

public class NotificationConverter {

	public NotificationConverter() {
	}

	/**
	 * Only ACCEPT_IMMEDIATE with the value "disaster_restore" (any case) becomes
	 * ACCEPT_DISASTER_RESTORE. Every other pair, including a null value, comes back unchanged.
	 */
	public static NotificationsObjectType getAcceptance(NotificationsObjectType notificationsObjectType, String objectValue) {
		if ((NotificationsObjectType.ACCEPT_IMMEDIATE == notificationsObjectType && objectValue != null && objectValue.equalsIgnoreCase("disaster_restore"))) {
			return NotificationsObjectType.ACCEPT_DISASTER_RESTORE;
		}
		return notificationsObjectType;
	}

}
