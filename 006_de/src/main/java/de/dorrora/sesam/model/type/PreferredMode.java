package de.dorrora.sesam.model.type;

/**
 * Preferred database copy of an Exchange DAG backup. Stored in the task by its constant name.
 */
public enum PreferredMode {
	NONE, ACTIVE, PASSIVE;

	/**
	 * Trims the input and matches the constant name ignoring case. Null and unknown text give
	 * NONE, so the result can go straight into {@link MatchingMode#fromValues}.
	 */
	public static PreferredMode fromString(final String s) {
		if (s != null) {
			for (final PreferredMode preferredMode : values()) {
				if (preferredMode.name().equalsIgnoreCase(s.trim())) {
					return preferredMode;
				}
			}
		}
		return NONE;
	}
}
