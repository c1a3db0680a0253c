package de.dorrora.sesam.model.core.types;

import org.apache.commons.lang3.Strings;

public enum ExecutionStateType {
	
	/**
	 * VM is being stopped by backup process
	 */
	stopping("stopping"),
	/**
	 * VM is stopped by backup process
	 */
	stopped("stopped"),
	starting("starting"),
	started("started"),
	/**
	 * Responsible execution state type for empty or unknown representation
	 */
	NONE("none", "_unknown");
	
	private final String[] val;
	
	private ExecutionStateType(String... val) {
		this.val = val;
	}
	
	/**
	 * Trimmed input matches either the constant name or one of its aliases, ignoring case. So
	 * "_unknown" gives NONE, and so does null or no match.
	 */
	public static ExecutionStateType fromString(String s) {
		if (s == null) {
			return NONE;
		}
		s = s.trim();
		for (ExecutionStateType st : values()) {
			if (st.name().equalsIgnoreCase(s)) {
				return st;
			} else if (st.val != null && st.val.length > 0) {
				for (String v : st.val) {
					if (Strings.CI.equals(s, v)) {
						return st;
					}
				}
			}
		}
		return NONE;
	}
	
	/**
	 * NONE prints as an empty string instead of its name. Blank input parses back to NONE through
	 * the fallback.
	 */
	@Override
	public String toString() {
		return Strings.CI.equals(super.toString(), "NONE") ? "" : super.toString();
	}

}
