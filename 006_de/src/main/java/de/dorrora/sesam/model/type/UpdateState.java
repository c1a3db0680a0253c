/*
 * Lists update states that are parsed from text by constant name.
 */
package de.dorrora.sesam.model.type;

import org.apache.commons.lang3.StringUtils;

public enum UpdateState {

    NONE,
    UP_TO_DATE,
    UPDATEABLE,
    NEWER,
    NEWER_THAN_SERVER,
    QUEUED,
    IN_PROGRESS,
    ERROR;

    /**
     * Trimmed input matches constant names ignoring case, so " queued " gives QUEUED; blank or
     * unknown text gives NONE.
     */
    public static UpdateState fromString(String s) {
        if (StringUtils.isNotBlank(s)) {
            s = s.trim();
            for (final UpdateState value : UpdateState.values()) {
                if (s.equalsIgnoreCase(value.name())) {
                    return value;
                }
            }
        }
        return NONE;
    }

}
