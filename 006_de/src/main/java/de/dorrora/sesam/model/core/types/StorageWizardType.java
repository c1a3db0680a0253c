/*
 * Maps storage-wizard category labels, such as "Tape storage", to constants and prints them back,
 * with NONE for blank or unknown input.
 */
package de.dorrora.sesam.model.core.types;

import org.apache.commons.lang3.StringUtils;

public enum StorageWizardType {
	
	CLOUD_STORAGE("Cloud storage"),
	IMMUTABLE_STORAGE("Immutable or read-only storage"),
	LOCAL_STORAGE("Local storage"),
	NETWORK_STORAGE("Network storage"),
	STORAGE_APPLIANCE("Storage appliance"),
	TAPE_STORAGE("Tape storage"),
	NONE("");
	
	private final String displayLabel;
	
	private StorageWizardType(final String displayLabel) {
		this.displayLabel = displayLabel;
	}
	
	/**
	 * Whole-label, case-insensitive match: "local storage" gives LOCAL_STORAGE, while "Local"
	 * gives NONE.
	 */
	public static StorageWizardType fromString(final String s) {
		if (StringUtils.isBlank(s)) {
            return NONE;
        }
        for (final StorageWizardType t : values()) {
            if (StringUtils.equalsIgnoreCase(s, t.displayLabel)) {
                return t;
            }
        }
        return NONE;
	}
	
    @Override
    public String toString() {
        if (this == NONE) {
            return "";
        }
        return displayLabel;
    }

}
