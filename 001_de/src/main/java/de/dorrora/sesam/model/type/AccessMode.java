/*
 * Maps access-mode strings to constants and back; lookup ignores case and falls back to NONE.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum AccessMode implements Serializable {

	RSH("RSH"), CTRL("CTRL"), PROXY("PROXY"), SSH("SSH"), SMSSH("SMSSH"),
	NONE("");

	private String accessmode;

	private AccessMode(String accessmode) {
		this.accessmode = accessmode;
	}

	public static AccessMode fromString(String s) {
		if (s == null) {
			return NONE;
		}
		for (AccessMode st : AccessMode.values()) {
			if (st.accessmode.equalsIgnoreCase(s))
				return st;
		}
		return NONE;
	}

	@Override
	public String toString() {
		// NONE prints as null rather than as its empty string, so an unset mode yields no text.
		if (this == NONE)
			return null;
		return accessmode;
	}
}
