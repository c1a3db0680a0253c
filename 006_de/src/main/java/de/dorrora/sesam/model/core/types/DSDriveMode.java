/*
 * Maps drive-mode strings such as "ADD-DS-DRIVE" to constants case-insensitively; null or an
 * unknown string gives NONE.
 */
package de.dorrora.sesam.model.core.types;

public enum DSDriveMode {
    ADD_DS_DRIVE("ADD-DS-DRIVE"),
    CHANGE_DS_DRIVE("CHANGE-DS-DRIVE"),
    CREATE_DS("CREATE-DS"),
    NONE("");

    private String driveMode;

    private DSDriveMode(final String driveMode) {
        this.driveMode = driveMode;
    }

    public static DSDriveMode fromString(final String s) {
        if (s == null) {
            return NONE;
        }
        for (final DSDriveMode st : values()) {
            if (st.driveMode.equalsIgnoreCase(s)) {
                return st;
            }
        }
        return NONE;
    }

    /**
     * Returns the stored text as is, with no special case for NONE.
     */
    @Override
    public String toString() {
        return driveMode;
    }
}
