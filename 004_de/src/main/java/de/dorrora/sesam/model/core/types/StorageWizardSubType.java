/*
 * Identifies storage subtypes by display label: fromString matches a label case-insensitively and
 * toString returns that label, so a printed label read back gives the same constant.
 */
package de.dorrora.sesam.model.core.types;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public enum StorageWizardSubType {

	AMAZON_S3("Amazon S3 or compatible"),
	DELL_DATA_DOMAIN("Dell Data Domain Storage"),
	HPE_CBS("HPE Cloud Bank Store"),
	HPE_NIMBLE("HPE Nimble Storage"),
	HPE_SO("HPE StoreOnce"),
	IMMUTABLE("Immutable Storage"),
	IONOS("Ionos Cloud Storage"),
	LOCAL_FS("Local file system"),
	MS_AZURE("Microsoft Azure"),
	PURE("Pure Storage"),
	NETAPP_SNAP("NetApp Snap Storage"),
	READONLY("Read-only Storage"),
	SI3_DEDUP("Si3 Deduplication"),
	SI3_DEDUP_V1("Si3 V1 Deduplication"),
	NETWORK("Network share or NAS device"),
	WASABI("Wasabi Cloud Storage"),
	NONE("");

	private final String displayLabel;

	private StorageWizardSubType(final String displayLabel) {
		this.displayLabel = displayLabel;
	}

	public static StorageWizardSubType fromString(final String s) {
		// Blank or null input goes straight to NONE without scanning.
		if (StringUtils.isBlank(s)) {
			return NONE;
		} else {
			for (StorageWizardSubType t : values()) {
				// Matching is on labels only, so "microsoft azure" gives MS_AZURE while "MS_AZURE"
				// gives NONE.
				if (Strings.CI.equals(s, t.displayLabel)) {
					return t;
				}
			}
		}
		return NONE;
	}
	
	@Override
	public String toString() {
		// NONE is checked explicitly so that it prints as empty.
		if (this == NONE) {
			return "";
		}
		return displayLabel;
	}
}
