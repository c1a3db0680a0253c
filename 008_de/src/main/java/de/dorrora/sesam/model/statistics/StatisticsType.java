/*
 * Lists the kinds of statistics values and parses a name ignoring case, returning null when the
 * text is blank or unknown.
 */
package de.dorrora.sesam.model.statistics;

import org.apache.commons.lang3.StringUtils;

public enum StatisticsType {
	COUNT, DATA_SIZE, STATE;

	public static StatisticsType fromString(String type) {
		if (StringUtils.isBlank(type)) {
			return null;
		}
		for (StatisticsType t : StatisticsType.values()) {
			if (type.equalsIgnoreCase(t.toString())) {
				return t;
			}
		}
		return null;
	}
}
