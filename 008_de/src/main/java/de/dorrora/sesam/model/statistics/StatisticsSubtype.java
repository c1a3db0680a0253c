/*
 * Lists the statistics subtypes and maps text to a constant ignoring case, so "restore" gives
 * RESTORE; blank or unmatched text gives null.
 */
package de.dorrora.sesam.model.statistics;

import org.apache.commons.lang3.StringUtils;

public enum StatisticsSubtype {
	BACKUP, LATEST_BACKUP, RESTORE;

	public static StatisticsSubtype fromString(String type) {
		if (StringUtils.isBlank(type)) {
			return null;
		}
		for (StatisticsSubtype t : StatisticsSubtype.values()) {
			if (type.equalsIgnoreCase(t.toString())) {
				return t;
			}
		}
		return null;
	}
}
