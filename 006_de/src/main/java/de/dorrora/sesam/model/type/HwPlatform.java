/*
 * Maps hardware platform strings to constants while ignoring case, with NONE for null or unknown
 * input.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public enum HwPlatform implements Serializable {
	I386("i386"), 
	I586("i586"), 
	I686("i686"), 
	IA64("ia64"), 
	X64("x64"), 
	X86("x86"), 
	X86_64("x86_64"),
	NONE("");

	private String platform;

	private HwPlatform(String platform) {
		this.platform = platform;
	}

	public static HwPlatform fromString(String s) {
		if (s == null) {
			return NONE;
		}
		// Each architecture string is matched whole, so "x64" and "x86_64" map to different
		// constants.
		for (HwPlatform val : HwPlatform.values())
			if (val.platform.equalsIgnoreCase(s))
				return val;
		return NONE;
	}

	@Override
	@JsonIgnore
	public String toString()
	{
		// NONE prints as null; every other constant prints its lowercase platform string.
		switch (this)
		{
		case NONE:
			return null;
		default:
			return platform;
		}
	}
}
