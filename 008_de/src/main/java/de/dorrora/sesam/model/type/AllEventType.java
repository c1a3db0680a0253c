/*
 * Event kinds, each with a one-character code and a long label. fromString and fromChar map codes
 * back to constants, and toString prints the code.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

public enum AllEventType implements IDisplayLabelProvider {

    COMMAND('X', "COMMAND"),
    /**
     * MEDIA shares the label "MIGRATION" with MIGRATION, so labels are not unique, while the codes
     * are.
     */
    MEDIA('M', "MIGRATION"),
    MIGRATION('c', "MIGRATION"),
    REPLICATION('r', "REPLICATION"),
    NEWDAY('N', "NEWDAY"),
    RESTORE('R', "RESTORE"),
    STARTUP('S', "STARTUP"),
    TASKGROUP('G', "TASKGROUP"),
    TASK('B', "TASK"),
    COPY('C', "COPY"),
    FULL('F', "FULL"),
    DIFF('D', "DIFF"),
    INCR('I', "INC"),
    NONE(' ', "");

    private char type;
    private String longType;

    AllEventType(char type, String longType) {
        this.type = type;
        this.longType = longType;
    }

    /**
     * Compares the whole string with the one-character code, case-sensitively: "F" gives FULL,
     * while "f" or "FF" give NONE.
     */
    public static AllEventType fromString(String s) {
        if (s == null) {
            return NONE;
        }

        for (AllEventType val : AllEventType.values()) {
            if (String.valueOf(val.type).equals(s.toString())) {
                return val;
            }
        }
        return NONE;
    }

    /**
     * Returns the first constant whose code matches; ' ' and any unmatched character give NONE.
     */
    public static AllEventType fromChar(char c) {
        for (AllEventType st : AllEventType.values()) {
            if (st.type == c) {
                return st;
            }
        }
        return NONE;
    }

    /**
     * NONE prints as an empty string; every other constant prints its code character.
     */
    @Override
    public String toString() {
        if (this == NONE) {
            return "";
        } else {
            return String.valueOf(type);
        }
    }

    @Override
    public String getDisplayLabel() {
        return this.longType;
    }

}
