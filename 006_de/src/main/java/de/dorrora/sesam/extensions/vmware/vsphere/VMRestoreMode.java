/*
 * Restore modes read from and written back to short text values.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

import org.apache.commons.lang3.StringUtils;

public enum VMRestoreMode {

    NEW_VERSION("newversion"),
    OVERWRITE("over"),
    NO_OVERWRITE(""),
    NONE("");

    private final String value;

    VMRestoreMode(String value) {
        this.value = value;
    }

    /**
     * Matching is exact and case-sensitive, and blank or unknown text gives NONE. Because blank
     * input returns early, the "" value of NO_OVERWRITE is never matched here.
     */
    public static VMRestoreMode fromString(String elem) {
        if (StringUtils.isBlank(elem)) {
            return NONE;
        }
        for (VMRestoreMode st : values()) {
            if (st.value.equals(elem)) {
                return st;
            }
        }

        return NONE;
    }

    public boolean isOver() {
        return OVERWRITE.value.equals(this.value);
    }

    public boolean isNewVersion() {
        return NEW_VERSION.value.equals(this.value);
    }

    @Override
    public String toString() {
        // NONE prints "", so NONE and NO_OVERWRITE both print as empty text.
        if (this == NONE) {
            return "";
        }
        return String.valueOf(value);
    }

}
