/*
 * Maps notification acknowledgement states between a text code, a numeric code and the enum
 * constant, with a description kept for display. fromString and fromNum parse the two codes
 * independently, and toString, getTitle and getNum produce them again. NONE stands for an unknown
 * state.
 */
package de.dorrora.sesam.model.type;

public enum NotificationsAcknowledged {
    OPEN(1, "open", "Message is not acknowledged - is still no user interaction"),
    ACCEPTED(2, "accepted", "Message accepted / acknowledged - A user has acknowledged the message."),
    LATER(3, "later", "move up to XXX- the message will be processed later postponed until XXX, resubmission on XXX"),
    DISMISSED(4, "dismissed", "rejected - the message is rejected. In general, the user does not want to deal with this any more."),
    RESOLVED(5, "resolved", "ACCEPTED notification must be resolved"),
    NONE(0, "", "unknown value");

    private String acknowledged;
    private int num;
    private String description;

    NotificationsAcknowledged(int num, String acknowledged, String description) {
        this.num = num;
        this.acknowledged = acknowledged;
        this.description = description;
    }

    /**
     * Compares only the code strings, never the constant names, and ignores case, so "later" or
     * "LATER" gives LATER. Null or unmatched text gives NONE.
     */
    public static NotificationsAcknowledged fromString(String s) {
        if (s == null)
            return NONE;
        for (NotificationsAcknowledged st : NotificationsAcknowledged.values()) {
            if (st.acknowledged.equalsIgnoreCase(s)) {
                return st;
            }
        }
        return NONE;
    }

    /**
     * When no number matches, for example 7, this returns null rather than NONE; 0 gives NONE.
     */
    public static NotificationsAcknowledged fromNum(Number num) {
        for (NotificationsAcknowledged entry : NotificationsAcknowledged.values()) {
            if (entry.num == num.intValue()) {
                return entry;
            }
        }
        return null;
    }

    /**
     * NONE yields null here, whereas getTitle returns its empty code string.
     */
    public String toString() {
        if (this == NONE)
            return null;
        return acknowledged;
    }

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return acknowledged;
    }

    public String getDescription() {
        return description;
    }


}
