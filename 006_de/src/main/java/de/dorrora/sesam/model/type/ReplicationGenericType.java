/*
 * Converts replication kinds to and from lowercase codes. NONE is returned for null or unknown
 * text and prints as empty.
 */
package de.dorrora.sesam.model.type;

public enum ReplicationGenericType {
    SBC("sbc"),
    SDS("sds"),
    CATALYST("catalyst"),
    NONE(""),
    ;

    private final String genericType;

    private ReplicationGenericType(String genericType) {
        this.genericType = genericType;
    }

    public static ReplicationGenericType fromString(String s) {
        if (s == null) {
            return NONE;
        }
        // Input is not trimmed here, so " sds" yields NONE, while "" matches NONE's empty code
        // directly.
        for(ReplicationGenericType st : ReplicationGenericType.values()) {
            if(st.genericType.equalsIgnoreCase(s)) {
                return st;
            }
        }
        return NONE;

    }

    @Override
    public String toString() {
        if (this == NONE) {
            return "";
        }
        return genericType;
    }

}
