/*
 * Turns task and media states into localized display strings. There are two overloads for task
 * states: one takes the StateType enum and one takes a raw state string keyed by its first
 * character. Both lead to the same TaskByStatusTable and TaskByStatus labels. getMediaValue maps a
 * MediaReadCheckState to StateCellRenderer labels instead. The enum overload and the string
 * overload return an empty string for null, while getMediaValue has no null branch.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.type.MediaReadCheckState;
import de.dorrora.sesam.model.type.StateType;

public class StateString {

	public static String getStateString(StateType s) {
		if (s == null) {
			return "";
		}
		switch (s) {
		case IN_QUEUE:
			return LocalStrings.getString("TaskByStatusTable._In_queue");
		case ACTIVE:
			return LocalStrings.getString("TaskByStatusTable._Active");
		case CANCELLED:
			return LocalStrings.getString("TaskByStatusTable._Cancelled");
		case ERROR:
			return LocalStrings.getString("TaskByStatusTable._Error");
		case SUCCESSFUL:
			return LocalStrings.getString("TaskByStatusTable._Successful");
		case INFO:
			return LocalStrings.getString("TaskByStatusTable._Info");
		case NONE:
			return LocalStrings.getString("TaskByStatusTable._None");
		case INITIALISATION:
			return LocalStrings.getString("TaskByStatusTable._Initialization");
		case TIMING:
			return LocalStrings.getString("RestoreByStatusTable.Element_Timing");
		case UNUSED:
			return LocalStrings.getString("TaskByStatus.State_Never_used");
		case PARTIALLY_DELETED:
			return LocalStrings.getString("TaskByStatus.Partially_deleted");
		// Enum constants without a case here give an empty string, the same as a null argument.
		default:
			return "";
		}

	}

	/**
	 * Only the first character is read, and case matters for some letters. "Success" starts with
	 * 'S' and gives the successful label, but "success" starts with 's', falls to the default and
	 * comes back unchanged. The digits 0 to 3 are aliases for successful, info, error and
	 * cancelled.
	 */
	public static String getStateString(String state) {
		if (state == null || state.length() == 0) {
			return "";
		}
		switch (state.charAt(0)) {
		case 'S':
		case '0':
			return LocalStrings.getString("TaskByStatusTable._Successful");
		case 'I':
		case '1':
			return LocalStrings.getString("TaskByStatusTable._Info");
		// Three codes reach the error label: 'L', '2' and, further down, 'X' or 'E'.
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
			return LocalStrings.getString("TaskByStatusTable._Error");
		case 'Q':
		case 'q':
			return LocalStrings.getString("TaskByStatusTable._In_queue");
		case '-':
		case '+':
			return LocalStrings.getString("TaskByStatusTable._Initialization");
		// 'd' and 't' are matched only in lower case, and 'Z' only in upper case, so their other
		// cases return the raw input.
		case 'd':
			return LocalStrings.getString("TaskByStatus.Partially_deleted");
		case 't':
			return LocalStrings.getString("RestoreByStatusTable.Element_Timing");
		case 'Z':
			return LocalStrings.getString("TaskByStatus.State_Never_used");
		// An unknown code is shown as it stands rather than as an empty string, unlike the enum
		// overload.
		default:
			return state;
		}
	}

	/**
	 * Returns the media value for the given state.
	 * 
	 * @param state
	 *            The state value identifier.
	 * 
	 * @return The representing state string for the given state.
	 */
	public static String getMediaValue(MediaReadCheckState state) {
		String stat = null;
		// A null state makes this switch throw a NullPointerException, because switching on a null
		// enum does so in Java.
		switch (state) {
		case ACTION_FAILED:
			stat = LocalStrings.getString("StateCellRenderer.Media_Action_Failed");
			break;
		case ACTIVE:
			stat = LocalStrings.getString("StateCellRenderer.Active");
			break;
		case CANCELED:
			stat = LocalStrings.getString("StateCellRenderer.Canceled");
			break;
		case ERROR:
			stat = LocalStrings.getString("StateCellRenderer.Error");
			break;
		case FAILED:
			stat = LocalStrings.getString("StateCellRenderer.Failed");
			break;
		case LOAD_FAILED:
			stat = LocalStrings.getString("StateCellRenderer.Load_failed");
			break;
		// NONE and any constant not listed below both end up with the undefined label.
		case NONE:
			stat = LocalStrings.getString("StateCellRenderer.Undefined");
			break;
		case NON_REQUESTED:
			stat = LocalStrings.getString("StateCellRenderer.Not_requested");
			break;
		case OK:
			stat = LocalStrings.getString("StateCellRenderer.Ok");
			break;
		case PAST_DUE:
			stat = LocalStrings.getString("StateCellRenderer.Past_due");
			break;
		case PURGE:
			stat = LocalStrings.getString("StateCellRenderer.Purge");
			break;
		case QUEUED:
			stat = LocalStrings.getString("StateCellRenderer.String_In_queue");
			break;
		case SUCCESSFUL:
			stat = LocalStrings.getString("StateCellRenderer.String_Successful");
			break;
		case TIMEOUT:
			stat = LocalStrings.getString("StateCellRenderer.Timeout");
			break;
		case UNREAD:
			stat = LocalStrings.getString("StateCellRenderer.Unread");
			break;
		case WARNING:
			stat = LocalStrings.getString("StateCellRenderer.Warning");
			break;
		default:
			stat = LocalStrings.getString("StateCellRenderer.Undefined");

		}
		return stat;
	} // end getMediaValue
}
