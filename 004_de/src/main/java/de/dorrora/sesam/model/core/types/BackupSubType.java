/*
 * Backup subtype codes, each tied to a suffix string such as _CBT. fromString maps a suffix back
 * to its constant, and toString prints the suffix.
 */
package de.dorrora.sesam.model.core.types;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public enum BackupSubType {
    BDA("_BDA"),
    CBT("_CBT"),
    CBS("_CBS"),
    CONFIG("_CONFIG"),
    EXCHANGE_2013("Exchange 2013"),
    IMAGE("_IMG"),
    LVM("_LVM"),
    LVMTCK("_LVMTCK"),
    LVMTHI("_LVMTHI"),
    MAIN("_MAIN"),
    NBD("_NBD"),
    RBD("_RBD"),
    RCT("_RCT"),
    SES("_SES"),
    VZD("_VZD"),
    ZFS("_ZFS"),
    ZFSBDA("_ZFSBDA"),
    NONE("");

    private final String backupSubType;

    BackupSubType(String backupSubType) {
        this.backupSubType = backupSubType;
    }

    /**
     * Matches the stored suffix case-insensitively, not the constant name. So "_cbt" gives CBT,
     * while "CBT", null, blank or unknown input gives NONE.
     */
    public static BackupSubType fromString(String s) {
        if (StringUtils.isBlank(s)) {
            return BackupSubType.NONE;
        }
        for (BackupSubType val : BackupSubType.values()) {
            if (Strings.CI.equals(val.backupSubType, s)) {
                return val;
            }
        }
        return BackupSubType.NONE;
    }

    @Override
    @JsonIgnore
    public String toString() {
        if (this == NONE) {
            return "";
        }
        return backupSubType;
    }
}
