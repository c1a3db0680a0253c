/*
 * Defines named numeric codes for notification attributes, each usually paired with a second
 * interface holding the matching string forms under the same member names. Fields declared in an
 * interface are implicitly public, static and final. The dialogs in this package store
 * Acknowledged codes in their acceptance objects and return them from getAcceptanceValue.
 */
package de.dorrora.sesam.gui.client.notification;

public interface NotificationConstants {

	/**
	 * Codes are shorts: -1 for undefined, then 0 to 6 in sequence. DestinationString pairs each
	 * one by name, for example POPUP = 2 with "popup".
	 */
	public interface Destination {
		final short UNDEFINED = -1;
		final short NEWDAY = 0;
		final short TICKER = 1;
		final short POPUP = 2;
		final short DIALOG = 3;
		final short CONFIRM = 4;
		final short BROWSE = 5;
		final short LOG = 6;
	}

	public interface DestinationString {
		final String STR_UNDEFINED = "undefined";
		final String STR_NEWDAY = "newday";
		final String STR_TICKER = "ticker";
		final String STR_POPUP = "popup";
		final String STR_DIALOG = "dialog";
		final String STR_CONFIRM = "confirm";
		final String STR_BROWSE = "browse";
		final String STR_LOG = "log";
	}

	/**
	 * Action codes are spaced by 10 (0, 10, 20) and pair by name with ActionStrings.
	 */
	public interface Action {
		final int UNDEFINED = 0;
		final int OPEN = 10;
		final int CLOSE = 20;
	}

	public interface ActionStrings {
		final String UNDEFINED = "undefined";
		final String OPEN = "open";
		final String CLOSE = "close";
	}

	/**
	 * Severity codes rise in steps of 100 from 0 to 700. The string forms in SeverityString may
	 * contain spaces, for example "strictly recommended".
	 */
	public interface Severity {
		final short UNDEFINED = 0;
		final short INFO = 100;
		final short PROMOTION = 200;
		final short RECOMMENDED = 300;
		final short STRICTLY_RECOMMENDED = 400;
		final short SECURITY = 500;
		final short SESAM_INFO = 600;
		final short IGNORE = 700;
	}

	public interface SeverityString {
		final String STR_UNDEFINED = "undefined";
		final String STR_INFO = "info";
		final String STR_PROMOTION = "promotion";
		final String STR_RECOMMENDED = "recommended";
		final String STR_STRICTLY_RECOMMENDED = "strictly recommended";
		final String STR_SECURITY = "security";
		final String STR_SESAM_INFO = "sesam info";
		final String STR_IGNORE = "ignore";
	}

	/**
	 * Holds the object name that marks a disaster-restore notification.
	 */
	public interface NotificationObject {
		final String STR_DISASTER_RESTORE = "disaster_restore";
	}
	
	public interface Guid {
		final int UNDEFINED = 0;
		final int EQUAL = 1;
		final int LESSER = 2;
		final int GREATER = 3;
	}

	public interface GuidString {
		final String STR_UNDEFINED = "undefined";
		final String STR_EQUAL = "equal";
		final String STR_LESSER = "lesser";
		final String STR_GREATER = "greater";
		
	}

	/**
	 * Acceptance codes step by 100 from 0, with ACCEPT_DISASTER_RESTORE at 800; AcceptanceStrings
	 * pairs its entries with these by name.
	 */
	public interface Acceptance {
		final int UNDEFINED = 0;
		final int ACCEPT_EULA = 100;
		final int LICENSE_EXCEEDED = 200;
		final int ACCEPT_IMMEDIATE = 300;
		final int ACCEPT_LICENSE_INFO = 400;
		final int ACCEPT_RSS_INFO = 500;
		final int ACCEPT_LATER = 600;
		
		final int ACCEPT_DISASTER_RESTORE = 800;
	}

	/**
	 * Acknowledged codes run from 1 to 5, so the int default 0 held by a fresh SymAcknowledged
	 * matches none of them.
	 */
	public interface Acknowledged {
		final int OPEN = 1;
		final int ACCEPTED = 2; 
		final int LATER = 3;
		final int DISMISSED = 4;
		final int RESOLVED = 5;
	}

	public interface AcceptanceStrings {
		final String UNDEFINED = "undefined";
		final String ACCEPT_EULA = "accept_eula";
		final String LICENSE_EXCEEDED = "license_exceeded";
		final String ACCEPT_IMMEDIATE = "accept_immediate";
		final String ACCEPT_LICENSE_INFO = "accept_license_info";
		final String ACCEPT_RSS_INFO = "accept_rss_info";
		final String ACCEPT_LATER = "accept_later";
	}
	
	/**
	 * Entries here pair with Acknowledged by name, not by position; RESOLVED is listed third here
	 * but has the code 5.
	 */
	public interface AcknowledgedStrings {
		final String OPEN = "open";
		final String ACCEPTED = "accepted";
		final String RESOLVED = "resolved";
		final String LATER = "later";
		final String DISMISSED = "dismissed";
	}

	/**
	 * Module identifiers are upper-case strings whose values match their constant names.
	 */
	public interface Modules {
		final String LICENSE_EULA = "LICENSE_EULA";
		final String LICENSE_INFO = "LICENSE_INFO";
		final String LICENSE_VIOLATION = "LICENSE_VIOLATION";
		final String RSS_INFO = "RSS_INFO";
		final String CLI_INFO = "CLI_INFO";
	}

}
