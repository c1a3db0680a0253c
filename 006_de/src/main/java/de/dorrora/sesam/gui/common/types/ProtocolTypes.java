/*
 * Each protocol type carries a lowercase type name, an optional FileLocation, and a file-name
 * prefix and suffix. toString yields the type name, and fromString matches that name ignoring case
 * to find the constant.
 */
package de.dorrora.sesam.gui.common.types;

import java.io.Serializable;

public enum ProtocolTypes implements Serializable {
    ALARM("alarm", FileLocation.NOTIFICATION, "sm_alarm-", ".prt"),
    DISASTER("disaster", FileLocation.NOTIFICATION, "sm_disaster-", ".prt"),
    ERROR("error", FileLocation.PROT, "", ".prt.err"),
    NOTIFY("notify", FileLocation.NOTIFICATION, "sm_notify-", ".prt"),
    /**
     * RESTORE, LICENSE, CALENDAR, VERSION and CURRENT have no location and an empty prefix and
     * suffix, so getGvPath returns null for them.
     */
    RESTORE("restore", null, "", ""),
    SESAM("sesam", FileLocation.PROT, "", ".prt"),
    STATE("state", FileLocation.PROT, "", ".status"),
    LICENSE("license", null, "", ""),
    CALENDAR("calendar", null, "", ""),
    VERSION("version", null, "", ""),
    CURRENT("current", null, "", "");

    private String type;
    private FileLocation gvPath;
    private String prefix;
    private String suffix;

    private ProtocolTypes(String type, FileLocation gvPath, String prefix, String suffix) {
        this.type = type;
        this.gvPath = gvPath;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public String toString() {
        // String.valueOf yields the text "null" rather than a null reference if type were ever
        // null.
        return String.valueOf(type);
    }

    /**
     * Null or empty input returns null without scanning. Otherwise the input is compared with each
     * toString ignoring case, so "Alarm" gives ALARM and an unknown name gives null.
     */
    public static ProtocolTypes fromString(String stype) {
        if (stype == null || stype.isEmpty()) {
            return null;
        }
        for (ProtocolTypes st : ProtocolTypes.values()) {
            if (stype.equalsIgnoreCase(st.toString())) {
                return st;
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }

    public FileLocation getGvPath() {
        return gvPath;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }
}
