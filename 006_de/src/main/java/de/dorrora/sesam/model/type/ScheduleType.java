/*
 * Maps three-letter schedule codes to constants. fromString trims and ignores case, so " day "
 * gives DAILY, while null, empty or unknown text gives ONCE, whose code is empty. toString writes
 * the code back.
 */
package de.dorrora.sesam.model.type;

import org.apache.commons.lang3.Strings;

public enum ScheduleType {
    MINS ("MIN"),
    HOURLY ("HOU"),
    DAILY ("DAY"),
    WEEKLY ("WEE"),
    MONTHLY ("MON"),
    YEARLY ("YEA"),
    ONCE (""),
    USER ("CAL");

    public static ScheduleType fromString (String s) {
        if (s == null) return ONCE;
        s = s.trim ();
        for (final ScheduleType st : values()) {
            if (Strings.CI.equals(st.scheduleType, s)) {
                return st;
            }
        }
        return ONCE;
    }

    private String scheduleType;

    private ScheduleType (final String scheduleType) {
        this.scheduleType = scheduleType;
    }

    @Override
    public String toString () {
        return scheduleType;
    }

}
