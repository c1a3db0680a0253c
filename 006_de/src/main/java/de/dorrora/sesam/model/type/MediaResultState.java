/*
 * Maps the short status codes of a media result to constants and back. fromString scans each
 * constant's codes in declaration order, ignoring case, and falls back to NONE. toString writes a
 * constant's first code, and the display label and tooltip are looked up through I18n under a key
 * built from the constant name. No first code matches any other constant's code, so
 * fromString(x.toString()) returns x for every constant.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Schema(description = "The media result state.")
public enum MediaResultState implements MultiValue, IDisplayLabelProvider {

	@Schema(description = "Ok", allowableValues = {"0", "o", "O"})
	OK ("0", "o", "O"),
	@Schema(description = "Warning", allowableValues = {"1", "W"})
	WARNING ("1", "W"),
	@Schema(description = "Error not enough space", allowableValues = {"2", "E"})
	ERROR_NOT_ENOUGH_SPACE ("2", "E"),
	@Schema(description = "Error not enough arguments", allowableValues = {"3", "c", "C"})
	ERROR_NOT_ENOUGH_ARGUMENTS ("3", "c", "C"),
	@Schema(description = "Error cant open list file", allowableValues = "4")
	ERROR_CANT_OPEN_LIS_FILE ("4"),
	@Schema(description = "Error cant open not file", allowableValues = "5")
	ERROR_CANT_OPEN_NOT_FILE ("5"),
	@Schema(description = "Error access data store", allowableValues = "6")
	ERROR_ACCESS_DATA_STORE ("6"),
	@Schema(description = "Error arguments", allowableValues = "7")
	ERROR_ARGUMENTS ("7"),
	@Schema(description = "Error remote cmd", allowableValues = "8")
	ERROR_REMOTE_CMD ("8"),
	@Schema(description = "Error unknown", allowableValues = "9")
	ERROR_UNKNOWN ("9"),
	@Schema(description = "Error problem with lis file parsing", allowableValues = "10")
	ERROR_PROBLEM_WITH_LIS_FILE_PARSING ("10"),
	@Schema(description = "Error cant correctly close file handle", allowableValues = "11")
	ERROR_CANT_CORRECTLY_CLOSE_FILE_HANDLE ("11"),
	@Schema(description = "Error cant open file", allowableValues = "")
	NONE (""),
	@Schema(description = "Action failed", allowableValues = {"x", "X"})
	ACTION_FAILED ("x", "X"),
	@Schema(description = "Active", allowableValues = "a")
	ACTIVE ("a"),
	@Schema(description = "Failed", allowableValues = "f")
	FAILED ("f"),
	@Schema(description = "Load failed", allowableValues = "l")
	LOAD_FAILED ("l"),
	@Schema(description = "None requested", allowableValues = "n")
	NON_REQUESTED ("n"),
	@Schema(description = "Past due", allowableValues = "p")
	PAST_DUE ("p"),
	@Schema(description = "Queued", allowableValues = "q")
	QUEUED ("q"),
	@Schema(description = "Timeout", allowableValues = "t")
	TIMEOUT ("t"),
	@Schema(description = "Unread", allowableValues = "u")
	UNREAD ("u"),
	NONE_SELECTED ("NONE_SELECTED"); // Special for an empty selection (chooser)

	/**
	 * Parses a state code case-insensitively. Unknown codes and <code>null</code> give NONE.
	 *
	 * @param state String
	 * @return State
	 */
	public static MediaResultState fromString (final String state) {
		if (state != null) {
			// The first match in declaration order wins. Because the comparison ignores case, "w"
			// gives WARNING and "e" gives ERROR_NOT_ENOUGH_SPACE, and "" matches NONE's own code.
			for (final MediaResultState st : values()) {
				for (final String val : st.state) {
					if (val.equalsIgnoreCase (state)) return st;
				}
			}
		}
		return NONE; // Special result
	}

	/**
	 * Converts element by element, keeping order and size. A null or unknown element becomes NONE,
	 * so {"1", "zz"} gives [WARNING, NONE]. The collection itself must not be null.
	 */
	public static List<MediaResultState> fromString (final Collection<String> values) {
		assert values != null;
		final List<MediaResultState> result = new ArrayList<>();
		for (final String s : values) {
			result.add (fromString (s));
		}
		return result;
	}

	/** The str representation of state */
	private final String[] state;

	MediaResultState (final String... state) {
		assert state != null;
		this.state = state;
	}

	/**
	 * Returns the stored array itself; its first element is the code that toString writes.
	 */
	@Override
	public String[] getValues() {
		return state;
	}

	@Override
	public String toString() {
		if (this == NONE) return "";
		return state[0]; // Use the first
	}

	/**
	 * super.toString() is the enum constant name, so ERROR_UNKNOWN looks up
	 * "MediaResultState.Label.ERROR_UNKNOWN". A blank first code, as NONE has, selects the key
	 * suffix "NONE". getTooltip builds its key the same way under "Tooltip".
	 */
	@Override
	public String getDisplayLabel() {
		return I18n.get("MediaResultState.Label." + (StringUtils.isBlank(state[0]) ? "NONE" : super.toString()));
	}

	public String getTooltip() {
		return I18n.get("MediaResultState.Tooltip." + (StringUtils.isBlank(state[0]) ? "NONE" : super.toString()));
	}

}
