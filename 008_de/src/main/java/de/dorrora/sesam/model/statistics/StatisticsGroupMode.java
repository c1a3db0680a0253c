/*
 * Lists the ways statistics can be grouped and parses a mode name ignoring case, returning null
 * for blank or unknown text.
 */
package de.dorrora.sesam.model.statistics;

import org.apache.commons.lang3.StringUtils;

public enum StatisticsGroupMode {
	TASK, CLIENT, TASK_TYPE, STATE;

	public static StatisticsGroupMode fromString(String mode) {
		if (StringUtils.isBlank(mode)) {
			return null;
		}
		for (StatisticsGroupMode m : StatisticsGroupMode.values()) {
			if (mode.equalsIgnoreCase(m.toString())) {
				return m;
			}
		}
		return null;
	}
}
