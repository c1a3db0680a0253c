/*
 * Converts backup subtype labels to constants and back, ignoring case on lookup.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

public enum BackupSubType {

	EXCHANGE_2013("Exchange 2013"),
	NONE("");

	private String backupSubType;

	private BackupSubType(String backupType) {
		this.backupSubType = backupType;
	}

	/**
	 * Null or any unmatched label gives NONE; "exchange 2013" gives EXCHANGE_2013.
	 */
	public static BackupSubType fromString(String s) {
		if (s == null) {
			return NONE;
		}
		for (BackupSubType val : BackupSubType.values()) {
			if (val.backupSubType.equalsIgnoreCase(s))
				return val;
		}
		return NONE;
	}

	@Override
	@JsonIgnore
	public String toString() {
		// NONE prints as null, not as its empty label.
		if (this == NONE)
			return null;
		return backupSubType;
	}
}
