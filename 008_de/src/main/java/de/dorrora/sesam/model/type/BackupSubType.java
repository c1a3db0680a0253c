/*
 * Backup sub-kinds, each with a text code; fromString parses the code case-insensitively and
 * toString prints it.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public enum BackupSubType implements Serializable {

    EXCHANGE_2013("Exchange 2013"), VM_IMAGE("_IMG"), VM_CONFIG("_CONFIG"), NONE("");

    private String backupSubType;

    BackupSubType(String backupSubType) {
        this.backupSubType = backupSubType;
    }

    /**
     * For example, "_img" returns VM_IMAGE; null or unmatched input returns NONE.
     */
    public static BackupSubType fromString(String s) {
        if (s == null) {
            return NONE;
        }

        for (BackupSubType val : BackupSubType.values()) {
            if (val.backupSubType.equalsIgnoreCase(s)) {
                return val;
            }
        }
        return NONE;
    }

    /**
     * NONE prints as null instead of its stored code.
     */
    @JsonIgnore
    @Override
    public String toString() {
        if (this == NONE) {
            return null;
        } else {
            return backupSubType;
        }
    }

}
