/*
 * Translates notification actions between the enum, a text code and a number. fromString accepts
 * the code, the constant name or a numeric string, and the numeric string is passed on to fromNum.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.apache.commons.lang.StringUtils;

public enum NotificationsAction {
    OPEN(10, "open"),
    CLOSE(20, "close"),
    UNDEFINED(0, "undefined");

    private String action;
    private int num;

    NotificationsAction(int num, String action) {
        this.action = action;
        this.num = num;
    }

    /**
     * Checks run in order: empty or null gives UNDEFINED, then text matching, then number parsing.
     * "close", "CLOSE" and "20" all give CLOSE, and "abc" fails parsing and gives UNDEFINED. "15"
     * parses but reaches fromNum, which returns null.
     */
    public static NotificationsAction fromString(String s) {
        if (StringUtils.isEmpty(s))
            return UNDEFINED;
        for (NotificationsAction st : NotificationsAction.values()) {
            if (st.action.equalsIgnoreCase(s) || st.name().equalsIgnoreCase(s)) {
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

    public static NotificationsAction fromNum(Number num) {
        for (NotificationsAction entry : NotificationsAction.values()) {
            if (entry.num == num.intValue()) {
                return entry;
            }
        }
        return null;
    }

    @JsonIgnore
	public String toString() {
        return action;
    }

    public String getTitle() {
        return action;
    }
}
