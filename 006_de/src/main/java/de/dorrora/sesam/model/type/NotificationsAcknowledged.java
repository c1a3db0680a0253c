/*
 * Lists the acknowledgement states of a notification, each with a lower-case code and a
 * description. fromString turns stored text back into a constant, and toString and getTitle both
 * give the code.
 */
package de.dorrora.sesam.model.type;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * enum class of possible ACKNOWLEDGED character of table notifications.
 *
 */
public enum NotificationsAcknowledged {
    OPEN("open", "Message is not acknowledged - is still no user interaction"),
    ACCEPTED("accepted", "Message accepted / acknowledged - A user has acknowledged the message."),
    LATER("later", "move up to XXX- the message will be processed later postponed until XXX, resubmission on XXX"),
    DISMISSED("dismissed", "rejected - the message is rejected. In general, the user does not want to deal with this any more."),
    RESOLVED("resolved", "ACCEPTED notification must be resolved");

    private String acknowledged;
    private String description;

    private NotificationsAcknowledged (final String acknowledged, final String description) {
        this.acknowledged = acknowledged;
        this.description = description;
    }

    /**
     * Trims the input and compares it to each code ignoring case, so " Accepted " gives ACCEPTED.
     * Blank or unmatched input gives null rather than a default constant, so callers must check
     * for it.
     */
    public static NotificationsAcknowledged fromString(final String s) {
        if (StringUtils.isBlank (s)) {
            return null;
        }
        for (final NotificationsAcknowledged st : values()) {
            if (Strings.CI.equals(st.acknowledged, StringUtils.trim (s))) {
                return st;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return acknowledged;
    }

    public String getTitle() {
        return acknowledged;
    }

    public String getDescription() {
        return description;
    }
}
