/*
 * Maps ACL user kinds between their lowercase names and enum constants. Lookup ignores case and
 * falls back to NONE, while toString gives a capitalized label.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.apache.commons.text.WordUtils;

/**
 * Enum to handle ACL user types
 *
 */
public enum AclUserType {
	NONE("none"),
	USER("user"),
	GROUP("group");

	private final String userType;

	private AclUserType(final String userType) {
		this.userType = userType;
	}

	@JsonIgnore
	public static AclUserType fromString(final String s) {
		if (s == null) {
			return NONE;
		}

		for (final AclUserType val : AclUserType.values()) {
			if (val.userType.equalsIgnoreCase(s)) {
				return val;
			}
		}

		return NONE;
	}

	@JsonIgnore
	@Override
	public String toString() {
		if (this == NONE) {
			return "";
		}

		// For example "user" becomes "User"; NONE is handled above, so it prints as an empty
		// string.
		return WordUtils.capitalizeFully(userType);
	}
}
