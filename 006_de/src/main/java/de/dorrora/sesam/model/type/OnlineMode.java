/*
 * Three online modes plus NONE, each with a one-letter code and a long name. fromString first
 * matches the long name ignoring case, then falls back to fromChar on the first character, which
 * yields NONE when nothing matches. toString gives the letter, or "" for NONE, and getDisplayLabel
 * gives the long name.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.gui.common.LabelModelClass;

import java.io.Serializable;

public enum OnlineMode implements Serializable, LabelModelClass {
    HOT ('H', "hot"),
    COLD            ('C', "cold"),
    GENERATION      ('G', "gen"),
    NONE            (' ', "");

    private char                                                  onlineType;
    private String                                                 longName;

    private OnlineMode(char dbtype, String longName) {
        this.onlineType = dbtype;
        this.longName = longName;
    }

    public static OnlineMode fromChar(char s) {
        for (OnlineMode st : OnlineMode.values()) {
            if (s==st.onlineType) {
                return st;
            }
        }
        return NONE;
    }

    @Override
    public String toString() {
        if (this==NONE) {
            return "";
        }
        return String.valueOf(onlineType);
    }

    public static OnlineMode fromString(String onoff) {
        if (onoff == null || onoff.isEmpty()) {
            return NONE;
        }
        for (OnlineMode st : OnlineMode.values()) {
            if (onoff.equalsIgnoreCase(st.longName)) {
                return st;
            }
        }
        // For example, "Hot" matches HOT by long name, and "Cx" falls through to fromChar('C') and
        // gives COLD. "c" gives NONE because the letter match is case-sensitive.
        return fromChar(onoff.charAt(0));
    }

    @Override
    public String getDisplayLabel() {
        return   this.longName ;
    }

}
