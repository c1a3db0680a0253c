/*
 * Maps notification kinds to and from their lowercase text codes. A lookup falls back to UNDEFINED
 * for null or unknown text, and UNDEFINED prints as empty text.
 */
package de.dorrora.sesam.model.type;

public enum NotificationsType {
    UNDEFINED("undefined"),
    NEWDAY("newday"),
    TICKER("ticker"),
    POPUP("popup"),
    DIALOG("dialog"),
    CONFIRM("confirm"),
    BROWSE("browse"),
    LOG("log"),
    TRAY("systemtray"),
    SILENT("silent"),
    ;

    private final String type;

    private NotificationsType(String type) {
        this.type = type;
    }

    public static NotificationsType fromString(String s) {
        if (s == null) {
            return UNDEFINED;
        }
        s = s.trim();
        for (NotificationsType st : NotificationsType.values()) {
            // Matches either the text code or the constant name, ignoring case, so both
            // "systemtray" and "TRAY" yield TRAY.
            if (st.type.equalsIgnoreCase(s) || st.name().equalsIgnoreCase(s)) {
                return st;
            }
        }
        return UNDEFINED;
    }

    @Override
    public String toString() {
        if (this == UNDEFINED) {
            return "";
        }
        return type;
    }

    public String getTitle() {
        return type;
    }
}
