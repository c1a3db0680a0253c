/*
 * Converts reference kinds between enum constants and lowercase codes. NONE stands for null or
 * unrecognised input and prints as empty text.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

public enum ReferenceType {
    START("start"),
    RESTART("restart"),
    NONE(""),
    RESUBMIT("resubmit"),
    FAILOVER("failover"),
    CONTINUE("continue"),
    ;

    private final String referenceType;

    private ReferenceType(String referenceType) {
        this.referenceType = referenceType;
    }

    public static ReferenceType fromString(String s) {
        if (s == null) {
            return NONE;
        }
        s = s.trim();
        for(ReferenceType val : ReferenceType.values()) {
            // Only the code is compared, not the constant name, so after trimming an empty or
            // blank string matches NONE's empty code.
            if(val.referenceType.equalsIgnoreCase(s)) {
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
        return referenceType;
    }

}
