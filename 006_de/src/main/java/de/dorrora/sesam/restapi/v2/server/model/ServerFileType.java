/*
 * Lists server file kinds and maps text to one of them, ignoring case.
 */
package de.dorrora.sesam.restapi.v2.server.model;

import org.apache.commons.lang3.StringUtils;

public enum ServerFileType {
	ACTION, CALENDAR, CURRENT, LOG, PATH, UPDATE;
	
	public static ServerFileType fromString(final String type) {
		// Null, blank or unmatched text yields null instead of an exception.
		if (StringUtils.isBlank(type)) {
			return null;
		}
		for (ServerFileType t : values()) {
			if (type.equalsIgnoreCase(t.toString())) {
				return t;
			}
		}
		return null;
	}
}
