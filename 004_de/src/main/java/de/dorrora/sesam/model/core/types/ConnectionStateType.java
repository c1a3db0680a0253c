/*
 * Host connection states. fromString trims the input, then tries each constant's name and aliases
 * case-insensitively, so not_responding or NOTRESPONDING give notResponding and _unknown gives
 * NONE. Null or unmatched input also gives NONE. toString prints the name, or an empty string for
 * NONE.
 */
package de.dorrora.sesam.model.core.types;

import org.apache.commons.lang3.Strings;

public enum ConnectionStateType {
	connected("connected"),
	disconnected("disconnected"),
	notResponding("not_responding"),
	NONE("none", "_unknown");

	private final String[] val;

	private ConnectionStateType(String... val) {
		this.val = val;
	}

	public static ConnectionStateType fromString(String s) {
		if (s == null) {
			return NONE;
		}
		s = s.trim();
		for (ConnectionStateType st : values()) {
			if (st.name().equalsIgnoreCase(s)) {
				return st;
			}
			if (st.val != null && st.val.length > 0) {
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
		return Strings.CI.equals(super.toString(), "NONE") ? "" : super.toString();
	}
}
