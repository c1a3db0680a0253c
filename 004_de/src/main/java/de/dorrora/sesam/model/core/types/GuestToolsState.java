/*
 * Parses guest tools state strings by trimming the input and matching it case-insensitively
 * against each constant name, then that constant's aliases; null or unmatched input gives NONE,
 * which prints as empty.
 */
package de.dorrora.sesam.model.core.types;

import org.apache.commons.lang3.Strings;

public enum GuestToolsState {
	
	installed("installed"),
	running("guestToolsRunning", "running"),
	stopped("guestToolsNotRunning", "notRunning", "stopped"),
	executing("guestToolsExecutingScripts", "executing"),
	/**
	 * Responsible guest tools state for empty or unknown representation
	 */
	NONE("none");
	
	private final String[] val;
	
	private GuestToolsState(String... val) {
		this.val = val;
	}
	
	public static GuestToolsState fromString(String s) {
		if (s == null) {
			return NONE;
		}
		s = s.trim();
		for (GuestToolsState st : values()) {
			if (st.name().equalsIgnoreCase(s)) {
				return st;
			} else if (st.val != null && st.val.length > 0) {
				// The aliases let other spellings resolve, e.g. " guestToolsNotRunning " is
				// trimmed and maps to stopped.
				for (String v : st.val) {
					if (Strings.CI.equals(s, v)) {
						return st;
					}
				}
			}
		}
		return NONE;
	}
	
	@Override
	public String toString() {
		return super.toString().equals("NONE") ? "" : super.toString();
	}

}
