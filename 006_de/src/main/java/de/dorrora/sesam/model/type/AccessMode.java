/*
 * Parses access-mode text into constants case-insensitively, falling back to NONE for null or
 * unmatched input.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.gui.common.LabelModelClass;

import java.io.Serializable;

public enum AccessMode implements Serializable, LabelModelClass {

	RSH("RSH"), CTRL("CTRL"), PROXY("PROXY"), SSH("SSH"), SMSSH("SMSSH"),

	AGENTLESS("AGENTLESS"), VIRTUAL("VIRTUAL"),

	NONE("");

	private String accessmode;

	private AccessMode(String accessmode) {
		this.accessmode = accessmode;
	}

	public static AccessMode fromString(String s) {
		if (s == null) {
			return NONE;
		}
		// Compares against each constant's label, so "ssh" returns SSH.
		for (AccessMode st : AccessMode.values()) {
			if (st.accessmode.equalsIgnoreCase(s)) {
				return st;
			}

		}
		return NONE;
	}

	@Override
	public String toString() {
		// NONE gives null here, while getDisplayLabel returns its empty label.
		if (this == NONE) {
			return null;
		}
		return accessmode;
	}

	@Override
	public String getDisplayLabel() {
		return accessmode;
	}

}
