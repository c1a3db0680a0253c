/*
 * Maps exclude-type words to constants and back, ignoring case on lookup.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

public enum ExcludeType {

	PATTERN("pattern"), REGEXP("regexp"), NONE("");

	private String excludeType;

	private ExcludeType(String excludeType) {
		this.excludeType = excludeType;
	}

	/**
	 * Null or an unknown word gives NONE; "RegExp" and "regexp" both give REGEXP.
	 */
	public static ExcludeType fromString(String s) {
		if (s == null) {
			return NONE;
		}
		for (ExcludeType val : ExcludeType.values()) {
			if (val.excludeType.equalsIgnoreCase(s))
				return val;
		}
		return NONE;
	}

	@Override
	@JsonIgnore
	public String toString() {
		// NONE prints as null.
		if (this == NONE)
			return null;
		return excludeType;
	}
}
