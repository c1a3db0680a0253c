/*
 * Represents the archive-adjustment check levels, each carrying one or more accepted flag strings.
 * The first string is the canonical form used by toString and toInt.
 */
package de.dorrora.sesam.model.type;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Checks the flag type.")
public enum CheckFlagType implements MultiValue{
	@Schema(description = "Synchronize the library content by checking the barcode only. Refresh barcode information for all tapes from tape library.", allowableValues = "0")
    ADJUSTMENT_BY_BARCODE_ONLY("0", "N"),
	@Schema(description = "Synchronize the library content by checking the tape label. Checks the barcodes of all tapes. If a tape has an unknown or no barcode, it is loaded into a drive to read the tape label. The archive adjustment starts only after all drives are no longer in use and empty.", allowableValues = "1")
	CHECK_LABEL_ON_TAPE("1","y"),
	@Schema(description = "Synchronize the library content by checking the tape label and always load the tape to a drive. Loads all tapes into a drive to read the label and update the barcode information in the SEP sesam database. Before starting the archive adjustment, the system waits until all drives are no longer in use and empty. Limiting the slot range can reduce the required time.", allowableValues = "2")
	CHECK_LABEL_ON_TAPE_ALWAYS_LOAD("2"),
    NONE("");

	/**
	 * Index 0 holds the numeric code ("0", "1", "2", or "" for NONE); any later entry is a letter
	 * alias.
	 */
	private String[] flag;

	private CheckFlagType(String... flag) {
		this.flag = flag;
	}

	/**
	 * Matching ignores case across every alias, so "Y" gives CHECK_LABEL_ON_TAPE and "n" gives
	 * ADJUSTMENT_BY_BARCODE_ONLY; null and unknown text give NONE.
	 */
	public static CheckFlagType fromString(String s) {
		if (s == null) {
			return NONE;
		}
		for (CheckFlagType st : CheckFlagType.values()) {
		    for (String val : st.flag) {
		        if (val.equalsIgnoreCase(s)) {
		            return st;
		        }
		    }
		}
		return NONE;
	}
	@Override
	public String toString() {
		return flag[0];
	}

	/**
	 * Parses the canonical code, so "2" gives 2, while NONE's empty code fails parsing, leaves -1
	 * and so returns null.
	 */
	public Integer toInt() {
		int value = -1;
		try {
			value = Integer.valueOf(flag[0]);
		} catch (NumberFormatException e) {
			// ignore
		}

		return value != -1 ? value : null;
	}

    @Override
    public String[] getValues() {
        return flag;
    }

}
