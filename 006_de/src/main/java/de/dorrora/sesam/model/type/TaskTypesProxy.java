/*
 * Maps the single-letter codes A and U to constants, ignoring case, with null, "-", empty or
 * unknown text giving NONE; toString returns the code, with NONE as null.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum TaskTypesProxy implements Serializable {
    A("A"),
    U("U"),
    NONE("");

    private String dbtype;

    TaskTypesProxy(String dbtype) {
        this.dbtype = dbtype;
    }

    /**
     * @param s
     * @return the TaskTypesProxy
     */
    public static TaskTypesProxy fromString(String s) {

        // "-" is tested with exact equals before the lookup, since no constant holds it.
        if (s == null || s.equals("-")) {
            return NONE;
        }
        for (final TaskTypesProxy st : TaskTypesProxy.values()) {
            if (st.dbtype.equalsIgnoreCase(s)) {
                return st;
            }
        }

        return NONE;
    }

    @Override
    public String toString() {
        if (this == NONE) {
            return null;
        }
        return this.dbtype;
    }
}
