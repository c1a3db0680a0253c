/*
 * Maps sub-type labels such as "_CBT" or "Exchange 2013" to constants, with NONE standing for a
 * blank or unknown label.
 */
package de.dorrora.sesam.model.core.types;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.apache.commons.lang3.StringUtils;

public enum BackupSubType {
    EXCHANGE_2013("Exchange 2013"),

    VM_IMAGE("_IMG"), 
    VM_MAIN("_MAIN"), 
    VM_CBT("_CBT"),
    VM_CONFIG("_CONFIG"), 
    VM_RCT("_RCT"),
    
    NONE("");
    
    private final String backupSubType;
    
    private BackupSubType(final String backupSubType) {
        this.backupSubType = backupSubType;
    }
    
    /**
     * Null or blank input and labels with no case-insensitive match both yield NONE; for example
     * "_cbt" returns VM_CBT, while "CBT" without the underscore returns NONE.
     */
    public static BackupSubType fromString(final String s) {
        if (StringUtils.isBlank(s)) {
            return NONE;
        }
        for (final BackupSubType val : values()) {
            if (StringUtils.equalsIgnoreCase(val.backupSubType, s)) {
                return val;
            }
        }
        return NONE;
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
