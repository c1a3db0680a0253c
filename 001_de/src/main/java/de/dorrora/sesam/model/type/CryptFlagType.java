/*
 * Maps one-letter encryption flags to constants and back, with NONE for null or unknown input.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

public enum CryptFlagType {

	BF64("b"), AES256("a"), NONE("");

	private String bsrFlagType;

	private CryptFlagType(String bsrFlagType) {
		this.bsrFlagType = bsrFlagType;
	}

	public static CryptFlagType fromString(String s) {
		if (s == null) {
			return NONE;
		}
		// Matching ignores case, so "B" and "b" both give BF64.
		for (CryptFlagType val : CryptFlagType.values()) {
			if (val.bsrFlagType.equalsIgnoreCase(s))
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
		return bsrFlagType;
	}
}
