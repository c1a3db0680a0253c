/*
 * Maps short restore mode codes to constants, where a trailing "g" marks the generation variant of
 * each base mode, as "vg" for NEW_VERSION_GENERATION. Lookups ignore case, and unknown or null
 * codes give NONE, which prints as null.
 */
package de.dorrora.sesam.model.type;

public enum RestoreMode {
    NEW_VERSION("v"),
    OVERWRITE("o"),
    NO_OVERWRITE("n"),
    NEW_VERSION_GENERATION("vg"),
    OVERWRITE_GENERATION("og"),
    NO_OVERWRITE_GENERATION("ng"),
    NONE("");

    private String value;

    RestoreMode(String value) {
        this.value = value;
    }

    public static RestoreMode fromString(String s) {
        if (s == null)
            return NONE;
        for (RestoreMode st : RestoreMode.values()) {
            if (st.value.equalsIgnoreCase(s))
                return st;
        }
        return NONE;
    }

    public String toString() {
        if (this == NONE)
            return null;
        return value;
    }
}
