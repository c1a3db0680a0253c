/*
 * Maps single-character codes to constants and back.
 */
package de.dorrora.sesam.model.type;

public enum Cfdi {

	COPY('C'), FULL('F'), DIFF('D'), INCR('I'), NONE(' ');

	private char fdiType;

	private Cfdi(char fdiType) {
		this.fdiType = fdiType;
	}

	@Override
	public String toString() {
		if (this == NONE)
			return "";
		return String.valueOf(fdiType);
	}

	/**
	 * Comparison is exact and case-sensitive, so 'f' does not match FULL and gives NONE.
	 */
	public static Cfdi fromChar(char c) {
		for (Cfdi st : Cfdi.values()) {
			if (c == st.fdiType)
				return st;
		}
		return NONE;
	}
}
