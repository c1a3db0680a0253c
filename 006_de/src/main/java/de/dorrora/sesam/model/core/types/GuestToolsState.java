/*
 * Maps guest tools status text to a constant, matching each constant's name or any of its aliases
 * regardless of case and surrounding spaces; null or unknown text falls back to NONE.
 */
package de.dorrora.sesam.model.core.types;

import org.apache.commons.lang3.StringUtils;

public enum GuestToolsState {


	installed("installed"),
	running("guestToolsRunning", "running"),
	stopped("guestToolsNotRunning", "notRunning", "stopped"),
	executing("guestToolsExecutingScripts", "executing"),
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
		for (GuestToolsState st : GuestToolsState.values()) {
			if (st.name().equalsIgnoreCase(s)) {
				return st;
			}
			if (st.val != null && st.val.length > 0) {
				for (String v : st.val) {
					if (StringUtils.equalsIgnoreCase(s, v)) {
						return st;
					}
				}
			}
		}
		return NONE;
	}

	@Override
	public String toString() {
		// NONE prints as an empty string, while the other constants print their name, so running
		// gives "running".
		return super.toString().equals("NONE") ? "" : super.toString();
	}
}
