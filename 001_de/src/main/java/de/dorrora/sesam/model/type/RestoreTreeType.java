/*
 * Maps the one-letter tree codes "d" and "f" to DEEP and FLAT, ignoring case. Null or other input
 * gives NONE, whose toString returns null instead of its empty code.
 */
package de.dorrora.sesam.model.type;

public enum RestoreTreeType {
    DEEP("d"),
    FLAT("f"),
    NONE("");

    private String treeType;

    RestoreTreeType(String treeType) {
        this.treeType = treeType;
    }

    public static RestoreTreeType fromString(String s) {
        if (s == null)
            return NONE;
        for (RestoreTreeType st : RestoreTreeType.values()) {
            if (st.treeType.equalsIgnoreCase(s))
                return st;
        }
        return NONE;
    }

    public String toString() {
        if (this == NONE)
            return null;

        return treeType;
    }
}
