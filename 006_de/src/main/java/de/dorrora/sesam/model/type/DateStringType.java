package de.dorrora.sesam.model.type;

/**
 * Symbolic day given in place of a date, e.g. for the -B, -E and -D options of the log commands.
 */
public enum DateStringType {
	NONE, TODAY, YESTERDAY;

	/**
	 * "today" and "yesterday" are matched ignoring case and surrounding blanks. Null, blank and
	 * any other text, e.g. a date like "2012-01-16", give NONE.
	 */
	public static DateStringType fromString(final String s) {
		if (s != null) {
			for (final DateStringType type : values()) {
				if (type != NONE && type.name().equalsIgnoreCase(s.trim())) {
					return type;
				}
			}
		}
		return NONE;
	}
}
