/*
 * Maps three-letter schedule codes to constants, ignoring case, so "day" gives DAILY. ONCE is the
 * fallback for null or unknown codes and also the one constant whose toString is null, so "once"
 * parses but prints as null.
 */
package de.dorrora.sesam.model.type;

public enum ScheduleType {
    MINS("MIN"),
    HOURLY("HOU"),
    DAILY("DAY"),
    WEEKLY("WEE"),
    MONTHLY("MON"),
    YEARLY("YEA"),
    ONCE("once");

    private String scheduleType;

    ScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public static ScheduleType fromString(String s) {
        if (s == null)
            return ONCE;
        for (ScheduleType st : ScheduleType.values()) {
            if (st.scheduleType.equalsIgnoreCase(s))
                return st;
        }
        return ONCE;
    }

    public String toString() {
        if (this == ONCE)
            return null;
        return scheduleType;
    }
}
