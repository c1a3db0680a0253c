/*
 * Parses an MFA type by constant name, ignoring case; "otp" gives OTP, and blank or unknown text
 * yields null.
 */
package de.dorrora.sesam.model.core.types;

import org.apache.commons.lang3.StringUtils;

public enum MfaType {
	CERTIFICATE,
	EMAIL,
	OTP;

	public static MfaType fromString(String s) {
		if(StringUtils.isNotBlank(s)) {
			for(MfaType type : MfaType.values()) {
				if(StringUtils.equalsIgnoreCase(type.name(), s)) {
					return type;
				}
			}
		}
		return null;
	}

}
