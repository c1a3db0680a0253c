package de.dorrora.sesam.cli.server.type;

import java.io.Serializable;

public enum CliCommandSubType implements Serializable {

	//@formatter:off
    //********** TYPEES **********
	NONE,
	VSPHERE;
	//@formatter:on

	/**
	 * Convert a String value to CliCommandSubType
	 *
	 * @param s
	 * @return CliCommandSubType
	 */
	public static CliCommandSubType fromString(String s) {
		if (s == null) {
			return CliCommandSubType.NONE;
		}
		s = s.trim();
		try {
			// valueOf matches only the exact constant name after trimming, so "vsphere", a blank
			// string or an unknown name yields NONE.
			return CliCommandSubType.valueOf(s);
		} catch (IllegalArgumentException e) {
			return CliCommandSubType.NONE;
		}
	}

	/**
	 * Convert CliCommandSubType to String
	 *
	 * @return String
	 */
	@Override
	public String toString() {
		if (this == NONE) {
			return "";
		}
		if (VSPHERE.equals(this)) {
			// The display text differs in case from the constant name, so passing it back to
			// fromString yields NONE.
			return "VSphere";
		}

		return "";
	}

}
