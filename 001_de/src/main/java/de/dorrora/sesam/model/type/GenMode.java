/*
 * Maps a single character to a generation-mode flag and back.
 */
package de.dorrora.sesam.model.type;

public enum GenMode {

	ENABLED('G'), NONE(' ');

	private char fdiType;

	private GenMode(char fdiType) {
		this.fdiType = fdiType;
	}

	@Override
	public String toString() {
		if (this == NONE)
			return "";
		return String.valueOf(fdiType);
	}

	/**
	 * Only an exact 'G' gives ENABLED; any other character, including 'g', gives NONE, which
	 * prints as an empty string.
	 */
	public static GenMode fromChar(char c) {
		for (GenMode st : GenMode.values()) {
			if (c == st.fdiType)
				return st;
		}
		return NONE;
	}
}
