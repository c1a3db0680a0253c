/*
 * Converts between label text and the BackupSubType constants, matching labels without regard to
 * case; null or unknown text yields NONE, and NONE turns back into null rather than its empty
 * label.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public enum BackupSubType implements Serializable {

    EXCHANGE_2013("Exchange 2013"),
    NONE("");

    private String backupSubType;

    BackupSubType(String name) {
        this.backupSubType = name;
    }

    /**
     * @param s
     * @return the BackupSubType
     */
    public static BackupSubType fromString(String s) {

        if (s == null) {
            return NONE;
        }
        // The empty string matches NONE's empty label here, so "" also returns NONE.
        for (final BackupSubType val : BackupSubType.values()) {
            if (val.backupSubType.equalsIgnoreCase(s)) {
                return val;
            }
        }

        return NONE;
    }

    @Override
    @JsonIgnore
    public String toString() {
        if (this == NONE) {
            return null;
        }
        return this.backupSubType;
    }
}
