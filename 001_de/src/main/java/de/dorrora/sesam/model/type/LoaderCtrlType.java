/*
 * Maps loader control-type strings to constants and back; lookup ignores case and falls back to
 * NONE for null or unknown input.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

public enum LoaderCtrlType {

	DIR_DISK("DIR_DISK"), DIR_SLU("DIR_SLU"), DIR_VIRT("DIR_VIRT"), NONE("");

	private String ctrlType;

	private LoaderCtrlType(String ctrlType) {
		this.ctrlType = ctrlType;
	}

	@JsonIgnore
	public static LoaderCtrlType fromString(String s) {
		if (s == null) {
			return NONE;
		}
		for (LoaderCtrlType st : LoaderCtrlType.values()) {
			if (st.ctrlType.equalsIgnoreCase(s))
				return st;
		}
		return NONE;
	}

	@Override
	@JsonIgnore
	public String toString() {
		// NONE prints as null, so an unset control type yields no string.
		if (this == NONE)
			return null;
		return ctrlType;
	}
}
