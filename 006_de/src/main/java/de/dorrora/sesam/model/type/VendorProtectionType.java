/*
 * Maps a vendor protection code, "f" or "u" in either case, to factory or user setting; null,
 * empty or unknown input gives NONE, and NONE prints as null.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum VendorProtectionType implements Serializable {
	FACTORY_SETTING("f"),
	USER_SETTING("u"),
	NONE("");
	
	private String protectionType;
	
	private VendorProtectionType(String protectionType) {
		this.protectionType = protectionType;
	}

    public static VendorProtectionType fromString(String s) {
    	if (s == null) return NONE;
        for (VendorProtectionType st : VendorProtectionType.values()) {
            if (st.protectionType.equalsIgnoreCase(s)) {
                return st;
            }
        }
        return NONE;
    }

	public String toString() {
		if (this == NONE) {
			return null;
		} else {
			return protectionType;
		}
	}

}
