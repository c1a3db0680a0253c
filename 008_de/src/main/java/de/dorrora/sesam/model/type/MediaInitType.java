/*
 * Parses media initialization modes by trimmed, case-insensitive name, with null or unknown input
 * giving NONE.
 */
package de.dorrora.sesam.model.type;

public enum MediaInitType {

	NONE,
	TAKE,
	OVER;

	public static MediaInitType fromString(String s) {
		if (s == null)
			return MediaInitType.NONE;
		s = s.trim();
		for (MediaInitType st : values()) {
			if (s.equalsIgnoreCase(st.name()))
				return st;
		}
		return NONE;
	}
}
