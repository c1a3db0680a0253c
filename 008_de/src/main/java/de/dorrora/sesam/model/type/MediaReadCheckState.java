/*
 * Maps read-check status codes to states, where a state may accept several codes, letters or
 * digits, and prints its first code.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public enum MediaReadCheckState implements Serializable, MultiValue {

	ACTION_FAILED("x", "X"),
	ACTIVE("a"),
	CANCELED("c", "C", "3"),
	ERROR("2", "E"),
	FAILED("f"),
	LOAD_FAILED("l"),
	NONE(""),
	NON_REQUESTED("n"),
	OK("o", "O", "0"),
	PAST_DUE("p"),
	PURGE("8"),
	QUEUED("q"),
	SUCCESSFUL("0", "S"),
	TIMEOUT("t"),
	UNREAD("u"),
	WARNING("1", "W");

	/**
	 * The first entry is the canonical code used by toString; the rest are accepted aliases
	 * exposed through getValues.
	 */
	private String[] readcheckState;

	private MediaReadCheckState(String... readcheckState) {
		this.readcheckState = readcheckState;
	}

	public static MediaReadCheckState fromString(String s) {
		if (s == null)
			return MediaReadCheckState.NONE;
		// Scans states in declaration order, so a code shared by two states goes to the earlier
		// one: "0" yields OK, not SUCCESSFUL. Matching ignores case, and null or unknown input
		// gives NONE.
		for (MediaReadCheckState st : values()) {
			for (String val : st.readcheckState) {
				if (val.equalsIgnoreCase(s))
					return st;
			}
		}
		return NONE;
	}

	@Override
	public String toString() {
		if (this == NONE)
			return null;
		// NONE prints as null; the others print their first code, so SUCCESSFUL prints "0", which
		// fromString maps to OK.
		return this.readcheckState[0];
	}

	@Override
	public String[] getValues() {
		return this.readcheckState;
	}

	/**
	 * Converts each string in order, turning unknown entries into NONE.
	 */
	public static List<MediaReadCheckState> fromString(Collection<String> extract) {
		List<MediaReadCheckState> result = new ArrayList<>();
		for (String s : extract) {
			result.add(MediaReadCheckState.fromString(s));
		}
		return result;
	}
}
