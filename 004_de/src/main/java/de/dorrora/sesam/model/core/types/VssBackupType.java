/*
 * Parses VSS backup types from their constant names, ignoring case; null or unknown input returns
 * null, not VSS_BT_UNDEFINED.
 */
package de.dorrora.sesam.model.core.types;

import org.apache.commons.lang3.Strings;

public enum VssBackupType {
	VSS_BT_UNDEFINED,
	VSS_BT_FULL,
	VSS_BT_INCREMENTAL,
	VSS_BT_DIFFERENTIAL,
	VSS_BT_LOG,
	VSS_BT_COPY,
	VSS_BT_OTHER;

	public static VssBackupType fromString(final String s) {
		if (s == null) {
			return null;
		}
		for (VssBackupType viewType : values()) {
			if (Strings.CI.equals(viewType.name(), s)) {
				return viewType;
			}
		}
		return null;
	}
}
