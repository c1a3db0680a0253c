/*
 * Converts notification fields between their string names and integer codes in both directions:
 * acknowledgement state, acceptance type, destination, action and comparison. Each parse method
 * compares the input against fixed names and returns a default code when nothing matches. Each
 * string method switches on the code and returns null, a placeholder or "undefined" for unknown
 * codes. The destination codes 0 to 6 are the same numbers NotificationSubscriber switches on to
 * choose how a notification is shown.
 */
package de.dorrora.sesam.gui.client.notification;

public class NotificationConverter {
	public static int getAcknowledged(String object) {
		// 1 = open,
		// 2 = accepted,
		// 3 = later,
		// 4 = dismissed,
		// 5 = resolved
		// anything else is treated as open

		final String objectValue = (String) object;
		// The constants sit on the left of equalsIgnoreCase, so a null state fails every test and,
		// like any unknown text, yields 1.
		if ("open".equalsIgnoreCase(objectValue)) {
			return 1;
		}
		if ("accepted".equalsIgnoreCase(objectValue)) {
			return 2;
		}
		if ("later".equalsIgnoreCase(objectValue)) {
			return 3;
		}
		if ("dismissed".equalsIgnoreCase(objectValue)) {
			return 4;
		}
		if ("resolved".equalsIgnoreCase(objectValue)) {
			return 5;
		}

		return 1;
	}

	/**
	 * Any code outside 1 to 4 yields null.
	 */
	public static String getAcknowledgedString(int intValue) {
		switch (intValue) {
		case 1:
			return "open";
		case 2:
			return "accepted";
		case 3:
			return "later";
		case 4:
			return "dismissed";
		}
		return null;
	}

	/**
	 * Only the type selects the code, and objectValue is read only for accept_immediate. Both
	 * comparisons ignore case, so ("ACCEPT_IMMEDIATE", "Disaster_Restore") gives 800 while
	 * ("accept_immediate", null) gives 300. An unknown or null type gives 0.
	 */
	public static int getAcceptance(String type, String objectValue) {
		if ("accept_eula".equalsIgnoreCase(type)) {
			return 100;
		}
		if ("license_exceeded".equalsIgnoreCase(type)) {
			return 200;
		}
		if ("accept_immediate".equalsIgnoreCase(type)) {
			/* disaster restore gets its own acceptance value */
			if (objectValue != null && objectValue.equalsIgnoreCase("disaster_restore")) {
				return 800;
			}
			return 300;
		}
		if ("accept_license_info".equalsIgnoreCase(type)) {
			return 400;
		}
		if ("accept_rss_info".equalsIgnoreCase(type)) {
			return 500;
		}
		if ("accept_later".equalsIgnoreCase(type)) {
			return 600;
		}
		return 0;
	}

	/**
	 * Inverse of getAcceptance for the codes 0 to 600; any other value, 800 included, returns
	 * null.
	 */
	public static String getAcceptanceString(int value) {
		switch (value) {
			case 0 : return "undefined";
			case 100 : return "accept_eula";
			case 200 : return "license_exceeded";
			case 300 : return "accept_immediate";
			case 400 : return "accept_license_info";
			case 500 : return "accept_rss_info";
			case 600 : return "accept_later";
		}
		return null;
	}

	public static String getDestinationString(int destination) {
		// "-" stays the result for any code outside -1 to 6.
		String retVal = "-";

		switch (destination) {
		case -1:
			retVal = "undefined";
			break;
		case 0:
			retVal = "newday";
			break;
		case 1:
			retVal = "ticker";
			break;
		case 2:
			retVal = "popup";
			break;
		case 3:
			retVal = "dialog";
			break;
		case 4:
			retVal = "confirm";
			break;
		case 5:
			retVal = "browse";
			break;
		case 6:
			retVal = "log";
			break;
		}

		return retVal;
	}

	/**
	 * Matching is exact and case-sensitive, unlike the other parsers here, and a null argument
	 * throws NullPointerException because equals is called on it. Unknown names give -1.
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

	public static int getAction(String object) {
		if ("open".equalsIgnoreCase(object)) {
			return 10;
		}
		if ("close".equalsIgnoreCase(object)) {
			return 20;
		}
		return 0;
	}

	public static String getActionString(int object) {
		switch (object) {
		case 0:
			return "undefined";
		case 10:
			return "open";
		case 20:
			return "close";
		}
		return null;
	}
	
	/**
	 * Returns the int value that represents the String. int values: 0 = undefined, 1 = equal, 2 = lesser, 3 = greater
	 * @param object
	 * @return int value of compared String
	 */
	public static int getGuid(String object) {
		// A null argument matches none of the names and yields 0.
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
	 * Returns the String value that represents the int. int values: 0 = undefined, 1 = equal, 2 = lesser, 3 = greater
	 * @param object
	 * @return string value of compared int
	 */
	public static String getGuidString(int object) {
		switch (object) {
		case 1: return "equal";
		case 2: return "lesser";
		case 3: return "greater";
		default: return "undefined";
		}
	}
}
