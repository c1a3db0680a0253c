package de.dorrora.sesam.model.type;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * The proxy type of a client. The values are case-sensitive.
 */
public enum ProxyType {
    A ("A"),
    a ("a"),
    U ("U"),
    u ("u"),
    W ("W"),
    w ("w"),
    NONE ("");

    /** The String representation of type */
    private final String dbtype;

    ProxyType (final String t) {
        this.dbtype = t;
    }

    public static ProxyType fromString (String s) {
        // "-" is compared before trimming. Any other value that matches nothing also gives NONE.
        if (s == null || s.equals ("-")) {
            return NONE;
        }
        s = StringUtils.trim(s);
        // "L" maps to U/u, keeping its case
        if (Strings.CI.equals(s, "L")) {
            s = StringUtils.isAllUpperCase(s) ? U.dbtype : u.dbtype;
        }
        // Mixed case such as "Lw" is not all upper case and maps to "a".
        if (Strings.CI.equalsAny(s, "LW", "WL")) {
            s = StringUtils.isAllUpperCase(s) ? A.dbtype : a.dbtype; // "LW"/"WL" map to A/a, keeping their case
        }
        for (final ProxyType st : values()) {
            // The comparison is case-sensitive, so "A" and "a" are different constants.
            if (Strings.CS.equals (st.dbtype, s)) {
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
        return dbtype;
    }
}
