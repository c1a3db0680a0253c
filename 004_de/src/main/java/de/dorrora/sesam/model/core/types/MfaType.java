/*
 * Resolves multi-factor types from their constant names, ignoring case; blank or unknown text
 * gives null, e.g. "otp" gives OTP.
 */
package de.dorrora.sesam.model.core.types;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public enum MfaType {

	CERTIFICATE,
	EMAIL,
	OTP;

	public static MfaType fromString(String s) {
		if (StringUtils.isBlank(s)) {
			return null;
		} else {
			for (MfaType type : values()) {
				if (Strings.CI.equals(type.name(), s)) {
					return type;
				}
			}
		}
		return null;
	}

}
