/*
 * Turns command sub-type text into one of two constants, falling back to NONE, and gives each
 * constant a display text.
 */
package de.dorrora.sesam.cli.util;

import java.io.Serializable;

import org.apache.commons.lang.WordUtils;

public enum CliCommandSubType implements Serializable {

	NONE, VSPHERE;

	public String nameCapitalized() {
		return WordUtils.capitalizeFully(name());
	}

	public static CliCommandSubType fromString(String s) {
		if (s == null) {
			return NONE;
		}
		s = s.trim();
		try {
			// valueOf is case-sensitive, so "vsphere" or any unknown text ends in NONE rather than
			// an exception.
			return valueOf(s);
		} catch(IllegalArgumentException e) {
		}
		return NONE;
	}

	@Override
	public String toString() {
		if (this==NONE) {
			return "";
		} else if(this==VSPHERE) {
			return "VSphere";
		} else {
			return "";
		}
	}
}
