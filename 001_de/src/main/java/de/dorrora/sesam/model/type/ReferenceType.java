/*
 * Maps the lowercase reference codes "start" and "restart" to constants, ignoring case, so
 * "RESTART" gives RESTART. Null or unknown input gives NONE, and NONE prints as null.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

public enum ReferenceType {
    START("start"),
    RESTART("restart"),
    NONE("");

    private String referenceType;

    ReferenceType(String referenceType) {
        this.referenceType = referenceType;
    }

    public static ReferenceType fromString(String s) {
        if (s == null)
            return NONE;
        for (ReferenceType val : ReferenceType.values()) {
            if (val.referenceType.equalsIgnoreCase(s))
                return val;
        }
        return NONE;
    }

    @JsonIgnore
	public String toString() {
        if (this == NONE)
            return null;
        return referenceType;
    }
}
