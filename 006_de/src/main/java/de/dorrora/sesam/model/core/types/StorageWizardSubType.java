/*
 * Maps storage-wizard sub-type display labels to constants and back; NONE stands for a blank or
 * unrecognised label.
 */
package de.dorrora.sesam.model.core.types;

import org.apache.commons.lang3.StringUtils;

public enum StorageWizardSubType {
    
    AMAZON_S3("Amazon S3 or compatible"),
    HPE_CBS("HPE Cloud Bank Store"),
    HPE_NIMBLE("HPE Nimble Storage"),
    HPE_SO("HPE StoreOnce"),
    IMMUTABLE("Immutable Storage"),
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
    
    /**
     * Blank input goes straight to NONE; otherwise the whole label is compared without regard to
     * case, so "wasabi cloud storage" gives WASABI, while a label with stray spaces or a partial
     * one such as "Wasabi" falls through to NONE.
     */
    public static StorageWizardSubType fromString(final String s) {
        if (StringUtils.isBlank(s)) {
            return NONE;
        }
        for (final StorageWizardSubType t : values()) {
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
