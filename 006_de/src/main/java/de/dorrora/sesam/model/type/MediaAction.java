/*
 * Maps media action keywords to constants by their command text, ignoring case; fromString first
 * rewrites a set of longer spellings to that text, and toString returns it, with NONE as null.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum MediaAction implements Serializable {
    BALANCE("balance"),
    CHECK("check"),
    CHECKSPACE("checkspace"),
    CHECK_DATA_FILES("check_data_files"),
    CLOSETAPE("close"),
    ENDOFMEDIA("end-of-media"),
    FSCK("fsck"),
    INITIALIZE("init"),
    INTRODUCE("intro"),
    INVENTORY("inventory"),
    PURGE("purge"),
    READCHECK("readcheck"),
    RECLAIMSPACE("reclaim"),
    RECOVER("recover"),
    REMOVE("remove"),
    RESTORE("restore"),
    SETWRITEPROTECT("setwriteprotect"),
    SHREDDER("shredder"),
    UNLOAD("unload"),
    UNSETWRITEPROTECT("unsetwriteprotect"),
    NONE("");

    private String mediaAction;

    MediaAction(String type) {
        this.mediaAction = type;
    }

    /**
     * @param s
     * @return the MediaAction
     */
    public static MediaAction fromString(String s) {

        // Each alias is rewritten to the stored text before the lookup: "ReclaimSpace" becomes
        // "reclaim" and yields RECLAIMSPACE, and "restore_journal" becomes "restore" and yields
        // RESTORE. Constant names that differ from their text, such as INITIALIZE or CLOSETAPE,
        // are only found through these aliases.
        if (s == null) {
            return NONE;
        } else if (s.equalsIgnoreCase("initialize")) {
            s = "init";
        } else if (s.equalsIgnoreCase("introduce")) {
            s = "intro";
        } else if (s.equalsIgnoreCase("closetape")) {
            s = "close";
        } else if (s.equalsIgnoreCase("reclaimspace")) {
            s = "reclaim";
        } else if (s.equalsIgnoreCase("remove_journal") || s.equalsIgnoreCase("removejournal")) {
            s = "remove";
        } else if (s.equalsIgnoreCase("restore_journal") || s.equalsIgnoreCase("restorejournal")) {
            s = "restore";
        } else if (s.equalsIgnoreCase("End-of-media")) {
            s = "end-of-media";
        }
        for (final MediaAction st : MediaAction.values()) {
            if (st.mediaAction.equalsIgnoreCase(s)) {
                return st;
            }
        }

        // Unknown text returns NONE; the empty string matches NONE's empty text directly.
        return NONE;
    }

    @Override
    public String toString() {
        if (this == NONE) {
            return null;
        }
        return this.mediaAction;
    }
}
