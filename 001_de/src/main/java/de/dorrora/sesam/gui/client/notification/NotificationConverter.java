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


	/**
	 * Returns the int value that represents the String. int values: 0 = undefined, 1 = equal, 2 = lesser, 3 = greater
	 * @param object
	 * @return int value of compared String
	 */
	public static int getGuid(String object) {
		if("equal".equalsIgnoreCase(object)) {
			return 1;
		}
		if("lesser".equalsIgnoreCase(object)) {
			return 2;
		}
		if("greater".equalsIgnoreCase(object)) {
			return 3;
		}
		return 0;
	}

	/**
	 * Matching here is case-sensitive, and obj must not be null. Unknown names give -1.
	 */
	public static int getDestination(String obj) {
		if (obj.equals("newday")) {
			return 0;
		}
		if (obj.equals("ticker")) {
			return 1;
		}
		if (obj.equals("popup")) {
			return 2;
		}
		if (obj.equals("dialog")) {
			return 3;
		}
		if (obj.equals("confirm")) {
			return 4;
		}
		if (obj.equals("browse")) {
			return 5;
		}
		if (obj.equals("log")) {
			return 6;
		}

		return -1;
	}
}
