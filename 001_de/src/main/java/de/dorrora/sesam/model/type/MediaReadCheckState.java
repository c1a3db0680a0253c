package de.dorrora.sesam.model.type;

public enum MediaReadCheckState {

	 /**
     * n - readcheck not requested
     * u - unread
     * o - readcheck ok
     * a - active readcheck
     * c - cancelled readcheck
     * t - timeout
     * p - readcheck past due
     * l - load failed
     * f - failed
     */
    
	NON_REQUESTED("n"), UNREAD("u"), OK("o"), ACTIVE("a"), CANCELED("c"), TIMEOUT(
			"t"), PAST_DUE("p"), LOAD_FAILED("l"), FAILED("f"), NONE("");

	private String readcheckState;

	private MediaReadCheckState(String readcheckState) {
		this.readcheckState = readcheckState;
	}

	/**
	 * Takes the letters listed above, matched ignoring case. Null or an unlisted letter gives
	 * NONE.
	 */
	public static MediaReadCheckState fromString(String s) {
		if (s == null) {
			return NONE;
		}
		for (MediaReadCheckState st : MediaReadCheckState.values()) {
			if (st.readcheckState.equalsIgnoreCase(s))
				return st;
		}
		return NONE;
	}

	@Override
	public String toString() {
		// NONE prints as null, not as a letter.
		if (this == NONE)
			return null;
		return readcheckState;
	}
}
