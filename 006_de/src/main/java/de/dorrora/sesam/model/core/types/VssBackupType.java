/*
 * Resolves a backup type from its full constant name, ignoring case, so "vss_bt_full" gives
 * VSS_BT_FULL. Null or any unmatched text, blank included, returns null.
 */
package de.dorrora.sesam.model.core.types;

import org.apache.commons.lang3.StringUtils;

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

		for (VssBackupType viewType : VssBackupType.values()) {
			if (StringUtils.equalsIgnoreCase(viewType.name(), s)) {
				return viewType;
			}
		}
		return null;
	}

}
