/*
 * Resolves a text value, ignoring case, to one of fifteen server file subtypes such as BACKUP or
 * PRE_RESTORE, and returns null when the text is blank or matches no constant.
 */
package de.dorrora.sesam.restapi.v2.server.model;

import org.apache.commons.lang3.StringUtils;

public enum ServerFileSubtype {
    ALARM, BACKUP, DISASTER, ERROR, MEDIA, MIGRATION, NOTIFY, PRE_BACKUP, PRE_RESTORE, PRE_TASKGROUP, POST_BACKUP, POST_RESTORE, RESTORE, SESAM, STATE;

    public static ServerFileSubtype fromString(String type) {
        if (StringUtils.isBlank(type)) {
            return null;
        }
        for (ServerFileSubtype st : ServerFileSubtype.class.getEnumConstants()) {
            // The match is on the exact constant name apart from case, so "pre_backup" resolves to
            // PRE_BACKUP but "pre-backup" returns null.
            if (type.equalsIgnoreCase(st.toString())) {
                return st;
            }
        }
        return null;
    }

}
