/*
 * Defines four grid display modes and parses a name into one of them, case-insensitively,
 * returning null when nothing matches.
 */
package de.dorrora.swing.treetable.toolbar;

import org.apache.commons.lang3.StringUtils;

public enum TreeTableGridMode {
	OFF,
	HORIZONTAL,
	VERTICAL,
	ROW_STRIPES;

	public static TreeTableGridMode fromString(String mode) {
		// Null or whitespace-only input returns null here, so mode is non-null inside the loop.
		if (StringUtils.isBlank(mode)) {
			return null;
		}
		for (TreeTableGridMode candidate : values()) {
			// For example, "row_stripes" matches ROW_STRIPES.
			if (mode.equalsIgnoreCase(candidate.toString())) {
				return candidate;
			}
		}
		return null;
	}
}
