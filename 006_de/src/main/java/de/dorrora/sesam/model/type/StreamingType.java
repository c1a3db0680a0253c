/*
 * Maps streaming kinds between a numeric code, a text label and the enum constant, with lookups
 * that fall back to UNDEFINED instead of failing.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum StreamingType implements Serializable {
    UNDEFINED(-1, "undefined"), COMMAND(0, "command");

    private String type;
    private int num;

    private StreamingType(int num, String type) {
        this.num = num;
        this.type = type;
    }

    public static StreamingType fromString(String s) {
        if (s == null) {
            return UNDEFINED;
        }
        for (final StreamingType st : values()) {
            // Matches the label or the constant name, ignoring case.
            if (st.type.equalsIgnoreCase(s) || st.name().equalsIgnoreCase(s)) {
                return st;
            }
        }
        // Example: "0" matches no label, parses to 0 and gives COMMAND; "x" throws and ends at
        // UNDEFINED.
        try {
            final int isev = Integer.parseInt(s);
            return fromNum(isev);
        } catch (final Exception e) {
            // not a number, fall through to UNDEFINED
        }
        return UNDEFINED;
    }

    public static StreamingType fromNum(Number num) {
        for (final StreamingType entry : StreamingType.values()) {
            // Compares the truncated int value, so 0.9 matches code 0.
            if (entry.num == num.intValue()) {
                return entry;
            }
        }
        return UNDEFINED;
    }

    @Override
    public String toString() {
        // UNDEFINED prints as null, though getTitle still returns its label.
        if (this == UNDEFINED) {
            return null;
        }
        return type;
    }

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return type;
    }

}
