/*
 * Names task sub-types by their underscore suffix, such as "_IMG" for IMAGE, with NONE for absent
 * or unknown values.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public enum TasksSubType {

    BDA("_BDA"),
    CBS("_CBS"),
    CBT("_CBT"),
    CONFIG("_CONFIG"),
    IMAGE("_IMG"),
    LVM("_LVM"),
    LVMTCK("_LVMTCK"),
    LVMTHI("_LVMTHI"),
    MAIN("_MAIN"),
    NBD("_NBD"),
    RBD("_RBD"),
    RCT("_RCT"),
    SES("_SES"),
    VSS("_VSS"),
    VZD("_VZD"),
    ZFS("_ZFS"),
    ZFSBDA("_ZFSBDA"),
    NONE("_NONE");

    private final String subType;

    private TasksSubType(final String subType) {
        this.subType = subType;
    }

    /**
     * Matches trimmed input against either the suffix or the constant name, ignoring case: "_img"
     * and "image" both give IMAGE, while "img" matches neither and gives NONE.
     */
    public static TasksSubType fromString(String s) {
        if (StringUtils.isBlank(s)) {
            return TasksSubType.NONE;
        }
        s = StringUtils.trim(s);
        for (final TasksSubType st : TasksSubType.values()) {
            if (Strings.CI.equals(s, st.subType) || Strings.CI.equals(s, st.name())) {
                return st;
            }
        }
        return NONE;
    }

    @JsonIgnore
    public String getName() {
        // NONE has no name here: getName returns null and toString returns the empty string.
        if (this == NONE) {
            return null;
        }
        return subType;
    }

    @JsonIgnore
    @Override
    public String toString() {
        if (this == NONE) {
            return "";
        }
        return subType;
    }
}
