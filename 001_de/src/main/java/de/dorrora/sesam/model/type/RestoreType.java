/*
 * Maps restore type codes to constants, ignoring case. Base types use one letter and the recover
 * variants use two, so "FR" gives FULL_RECOVER. Null or unknown codes give NONE, which prints as
 * null.
 */
package de.dorrora.sesam.model.type;

public enum RestoreType {
    FULL("f"),
    SELECTIVE("s"),
    DISK_INFO("d"),
    FULL_RECOVER("fr"),
    SELECTIVE_RECOVER("sr"),
    NONE("");

    private String restoreType;

    RestoreType(String dbtype) {
        this.restoreType = dbtype;
    }

    public static RestoreType fromString(String s) {
        if (s == null)
            return NONE;
        for (RestoreType st : RestoreType.values()) {
            if (st.restoreType.equalsIgnoreCase(s)) {
                return st;
            }
        }
        return NONE;
    }

    public String toString() {
        if (this == NONE)
            return null;
        return restoreType;
    }
}
