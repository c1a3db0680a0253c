/*
 * Turns a one-character status code into a localized label, looking only at the first character of
 * the string. getStateString covers task states, where a letter and a digit often share a label.
 * getMediaValue covers media states with its own lowercase codes and falls back to getStateString
 * for any other character.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.LocalStrings;

public class StateString {
	public static String getStateString(String state) {
		// A null or empty state gives an empty string without a lookup.
		if (state == null || state.length() == 0) {
			return "";
		}
		// Only the first character counts, so "S", "Sxyz" and "0" all give the Successful label.
		switch (state.charAt(0)) {
		case 'S':
		case '0':
			return LocalStrings.getString("TaskByStatusTable._Successful");
		case 'I':
		case '1':
			return LocalStrings.getString("TaskByStatusTable._Info");
		case 'L':
		case '2':
			return LocalStrings.getString("TaskByStatusTable._Error");
		case '3':
		case 'C':
		case 'c':
			return LocalStrings.getString("TaskByStatusTable._Cancelled");
		case 'A':
		case 'a':
			return LocalStrings.getString("TaskByStatusTable._Active");
		case 'X':
		case 'E':
			// 'X' and 'E' give the same error label as 'L' and '2'.
			return LocalStrings.getString("TaskByStatusTable._Error");
		case 'Q':
		case 'q':
			return LocalStrings.getString("TaskByStatusTable._In_queue");
		case '-':
		case '+':
			return LocalStrings.getString("TaskByStatusTable._Initialization");
		case 'd':
			return LocalStrings.getString("TaskByStatus.Partially_deleted");
		case 't':
			return LocalStrings.getString("RestoreByStatusTable.Element_Timing");
		case 'Z':
			return LocalStrings.getString("TaskByStatus.State_Never_used");
		// An unknown code comes back unchanged; for example "W" returns "W".
		default:
			return state;
		}
	}

	public static String getMediaValue(String media) {
		String value = null;
		// Unlike getStateString, a missing media value gives the Undefined label rather than an
		// empty string.
		if (media == null || media.length() == 0) {
			value = LocalStrings.getString("StateCellRenderer.Undefined");
		} else {
			switch (media.charAt(0)) {
			case 'n':
				value = LocalStrings.getString("StateCellRenderer.Not_requested");
				break;
			case 'u':
				value = LocalStrings.getString("StateCellRenderer.Unread");
				break;
			case 'o':
				value = LocalStrings.getString("StateCellRenderer.Ok");
				break;
			case 'l':
				value = LocalStrings.getString("StateCellRenderer.Load_failed");
				break;
			case 'a':
				value = LocalStrings.getString("StateCellRenderer.Active");
				break;
			case 'c':
				value = LocalStrings.getString("StateCellRenderer.Canceled");
				break;
			case 'f':
				value = LocalStrings.getString("StateCellRenderer.Failed");
				break;
			case 't':
				value = LocalStrings.getString("StateCellRenderer.Timeout");
				break;
			case 'p':
				value = LocalStrings.getString("StateCellRenderer.Past_due");
				break;
			// Media codes are checked first, so lowercase 'a', 'c' and 't' get the media labels.
			// Only other characters, such as 'S' or 'Q', reach the task-state table.
			default: {
				value = getStateString(media);
				break;
			}
			}
		}
		return value;
	}

	public String getCVSId() {
		return "$Id: StateString.java,v 1.9 2011/08/24 10:26:16 jdoe Exp $";
	}
}
