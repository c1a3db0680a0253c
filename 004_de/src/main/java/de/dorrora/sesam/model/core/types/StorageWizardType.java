/*
 * Lists top-level storage categories keyed by display label and parses and prints them like the
 * subtypes: case-insensitive label lookup, with NONE for blank or unknown input.
 */
package de.dorrora.sesam.model.core.types;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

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

	public static StorageWizardType fromString(final String s) {
		if (StringUtils.isBlank(s)) {
			return NONE;
		} else {
			for (StorageWizardType t : values()) {
				// For example, "local storage" gives LOCAL_STORAGE; the constant name itself is
				// not accepted.
				if (Strings.CI.equals(s, t.displayLabel)) {
					return t;
				}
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
