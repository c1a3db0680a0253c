/*
 * Represents read-check outcomes for media, each accepting one or more status codes. Lookup
 * ignores case, the first declared match wins, and toString gives a constant's first code.
 */
package de.dorrora.sesam.model.type;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Schema(description = "The media read check state.")
public enum MediaReadCheckState implements MultiValue {
	@Schema(description = "Action failed.", allowableValues = {"x", "X"})
	ACTION_FAILED("x", "X"),

	@Schema(description = "Active", allowableValues = "a")
	ACTIVE("a"),

	@Schema(description = "Canceled.", allowableValues = {"c", "C", "3"})
	CANCELED("c", "C", "3"),

	@Schema(description = "Error.", allowableValues = {"2", "E"})
	ERROR("2", "E"),

	@Schema(description = "Failed.", allowableValues = "f")
	FAILED("f"),

	@Schema(description = "Load failed.", allowableValues = "l")
	LOAD_FAILED("l"),

    /**
     * NONE sits between other constants, but its empty code matches only empty input, so its
     * position changes no other lookup.
     */
    NONE(""),

	@Schema(description = "None requested.", allowableValues = "n")
	NON_REQUESTED("n"),

	@Schema(description = "Ok.", allowableValues = {"o", "O", "0"})
	OK("o", "O", "0"),

	@Schema(description = "Past due.", allowableValues = "p")
	PAST_DUE("p"),

	@Schema(description = "Purge.", allowableValues = {"p", "P"})
	PURGE("8"),

	@Schema(description = "Queued.", allowableValues = "q")
	QUEUED("q"),

	@Schema(description = "Successful.", allowableValues = {"0", "S"})
	SUCCESSFUL("0", "S"),

	@Schema(description = "Timeout.", allowableValues = "t")
	TIMEOUT("t"),

	@Schema(description = "Unread.", allowableValues = "u")
	UNREAD("u"),

	@Schema(description = "Warning.", allowableValues = {"1", "W"})
	WARNING("1", "W"),
	;

	private final String[] readcheckState;

	private MediaReadCheckState(String... readcheckState) {
		this.readcheckState = readcheckState;
	}

	/**
	 * Constants are scanned in declaration order, so a code shared by two constants resolves to
	 * the earlier one: "0" gives OK rather than SUCCESSFUL. Matching ignores case, so "e" gives
	 * ERROR.
	 */
	public static MediaReadCheckState fromString(String s) {
		if (s == null) {
			return NONE;
		}

		for (MediaReadCheckState st : MediaReadCheckState.values()) {
		    for (String val : st.readcheckState) {
		        if (val.equalsIgnoreCase(s)) {
					return st;
				}
		    }
		}

		return NONE;
	}

	@Override
	public String toString() {
		if (this == NONE) {
			return "";
		}
		// For example ERROR prints "2" and ACTION_FAILED prints "x".
		return readcheckState[0];
	}

    @Override
    public String[] getValues() {
        return readcheckState;
    }

	/**
	 * Each element is resolved on its own, so the list matches the input's order and size, with
	 * unknown codes as NONE.
	 */
	public static List<MediaReadCheckState> fromString(Collection<String> extract) {
		List<MediaReadCheckState> result = new ArrayList<>();
		for (String s : extract) {
			result.add(fromString(s));
		}
		return result;
	}

}
