/*
 * Maps hardware platform strings to constants and back, ignoring case on lookup.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

public enum HwPlatform {

	I386("i386"), I586("i586"), I686("i686"), IA64("ia64"), X64("x64"), X86(
			"x86"), X86_64("x86_64"), NONE("");

	private String platform;

	private HwPlatform(String platform) {
		this.platform = platform;
	}

	public static HwPlatform fromString(String s) {
		if (s == null) {
			return NONE;
		}
		// Labels are compared whole, so "x86_64" gives X86_64 and never X86, and "X64" gives X64;
		// null or no match gives NONE.
		for (HwPlatform val : HwPlatform.values()) {
			if (val.platform.equalsIgnoreCase(s))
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
		return platform;
	}
}
