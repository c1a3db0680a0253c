/*
 * Lists the subtypes a server file may have, with a lenient lookup from text.
 */
package de.dorrora.sesam.model.v2.server;

import org.apache.commons.lang3.StringUtils;

public enum ServerFileSubtype {
    ALARM, BACKUP, DISASTER, ERROR, MEDIA, MIGRATION, REPLICATION, NOTIFY, PRE_BACKUP, PRE_RESTORE, PRE_TASKGROUP, POST_BACKUP, POST_RESTORE, RESTORE, SESAM, STATE;

    /**
     * Compares case-insensitively with each constant's name, so "pre_backup" yields PRE_BACKUP;
     * blank or unknown input returns null instead of throwing like valueOf.
     */
    public static ServerFileSubtype fromString(String type) {
        if (StringUtils.isBlank(type))
            return null;
        for (ServerFileSubtype st : values()) {
            if (type.equalsIgnoreCase(st.toString()))
                return st;
        }
        return null;
    }
}
