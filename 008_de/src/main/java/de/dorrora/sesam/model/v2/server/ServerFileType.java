/*
 * Maps a text value, ignoring case, onto one of eight server file kinds, and gives null when the
 * text is blank or matches no constant.
 */
package de.dorrora.sesam.model.v2.server;

import org.apache.commons.lang3.StringUtils;

public enum ServerFileType {
    ACTION, CALENDAR, CURRENT, SERVICES, LOG, PATH, UPDATE, DRIVES;

    public static ServerFileType fromString(String type) {
        if (StringUtils.isBlank(type)) {
            return null;
        }
        // Each constant is compared by its name, so "log" and "LOG" both yield LOG.
        for(ServerFileType t : ServerFileType.class.getEnumConstants()) {
            if(type.equalsIgnoreCase(t.toString())) {
                return t;
            }
        }
        return null;
    }

}
