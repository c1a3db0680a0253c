/*
 * Converts notification object types between the enum, a lowercase text code and a numeric code
 * spaced in hundreds. fromString tries the codes and constant names first, then falls back to
 * parsing a number for fromNum. toString shows UNDEFINED as null, while getTitle does not.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

public enum NotificationsObjectType {
    UNDEFINED(0, "undefined"),
    ACCEPT_EULA(100, "accept_eula"),
    LICENSE_EXCEEDED(200, "license_exceeded"),
    ACCEPT_IMMEDIATE(300, "accept_immediate"),
    ACCEPT_LICENSE_INFO(400, "accept_license_info"),
    ACCEPT_RSS_INFO(500, "accept_rss_info"),
    ACCEPT_LATER(600, "accept_later"),
    ACCEPT_DISASTER_RESTORE(800, "accept_disaster_restore"),
    SILENT(900, "silent"),
    ACCEPT_TERMS(1000, "accept_terms"),
    ACCEPT_FEATURE_INFO(1100, "accept_feature_info"),
    ACCEPT_KERNEL_INFO(1200, "accept_kernel_info");

    public static final String OBJECT_DISASTER_RESTORE = "disaster_restore";

    private String type;
    private int num;

    NotificationsObjectType(int num, String objectType) {
        this.type = objectType;
        this.num = num;
    }

    /**
     * "accept_terms" or "ACCEPT_TERMS" gives ACCEPT_TERMS, and "800" gives
     * ACCEPT_DISASTER_RESTORE. An empty or non-numeric string throws in parseInt and gives
     * UNDEFINED. A number with no entry, such as 700, gives null from fromNum.
     */
    public static NotificationsObjectType fromString(String s) {
        if (s == null)
            return UNDEFINED;
        for (NotificationsObjectType st : NotificationsObjectType.values()) {
            if (st.type.equalsIgnoreCase(s) || st.name().equalsIgnoreCase(s)) {
                return st;
            }
        }
        try {
            int isev = Integer.parseInt(s);
            return fromNum(isev);
        } catch (Exception e) {
            return UNDEFINED;
        }
    }

    /**
     * Unmatched numbers return null rather than UNDEFINED; 0 maps to UNDEFINED.
     */
    public static NotificationsObjectType fromNum(Number num) {
        for (NotificationsObjectType entry : NotificationsObjectType.values()) {
            if (entry.num == num.intValue()) {
                return entry;
            }
        }
        return null;
    }

    @JsonIgnore
	public String toString() {
        if (this == UNDEFINED)
            return null;
        return type;
    }

    public String getTitle() {
        return type;
    }
}
