/*
 * Normalizes power state strings onto four states plus NONE; trimmed input is matched
 * case-insensitively against each constant name, then its aliases, and anything else gives NONE.
 */
package de.dorrora.sesam.model.core.types;

import org.apache.commons.lang3.Strings;

public enum PowerStateType {
	
	/**
	 * Many spellings map here, e.g. "Halted" and "not running" both give off.
	 */
	off("poweredOff", "powered_off", "off","offline",  "stop", "stopped", "down", "not running", "Halted"), 
	on("poweredOn", "powered_on", "on", "online", "up", "Running"),
	suspended("suspended"),
	standby("standby"),
	/**
	 * Responsible power state type for empty or unknown representation
	 */
	NONE("none", "_unknown");
	
	private final String[] val;
	
	private PowerStateType(String... val) {
		this.val = val;
	}
	
	public static PowerStateType fromString(String s) {
		if (s == null) {
			return NONE;
		}
		s = s.trim();
		for (PowerStateType st : values()) {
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
	
	@Override
	public String toString() {
		// NONE prints as empty, so an unknown state is never rendered as text.
		return Strings.CI.equals(super.toString(), "NONE") ? "" : super.toString();
	}

}
