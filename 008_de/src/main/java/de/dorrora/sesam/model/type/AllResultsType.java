/*
 * Result kinds, each with a one-character code and a long label; fromChar maps a code back to its
 * constant and toString prints the code.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.io.Serializable;

public enum AllResultsType implements Serializable, IDisplayLabelProvider {

    /**
     * Characters are case-sensitive: 'R' and 'r', 'C' and 'c', and 'M' and 'm' are distinct types.
     * MEDIA and MEDIA_RESULTS share the label "MEDIA".
     */
    RESTORE_RESULTS('R', "RESTORE"),
    MIGRATION_RESULTS('c', "MIGRATION"),
    REPLICATION_RESULTS('r', "REPLICATION"),
    MEDIA_RESULTS('m', "MEDIA"),
    COPY('C', "COPY"),
    FULL('F', "FULL"),
    DIFF('D', "DIFF"),
    INCR('I', "INC"),
    MEDIA('M', "MEDIA"),
    NEWDAY('N', "NEWDAY"),
    STARTUP('S', "STARTUP"),
    EXECUTE('X', "EXECUTE"),
    NONE(' ', ""),
    NONE_SELECTED('-', "NONE_SELECTED");

    private char eventType;
    private String longType;

    AllResultsType(char eventType, String l) {
        this.eventType = eventType;
        this.longType = l;
    }

    /**
     * NONE yields null rather than a code; every other constant, NONE_SELECTED included, prints
     * its single character.
     */
    @Override
    public String toString() {
        if (this == NONE) {
            return null;
        } else {
            return String.valueOf(eventType);
        }
    }

    /**
     * Exact, case-sensitive character comparison; ' ' and any unmatched character yield NONE.
     */
    @JsonIgnore
    public static AllResultsType fromChar(char c) {
        for (AllResultsType st : AllResultsType.values()) {
            if (st.eventType == c) {
                return st;
            }
        }
        return NONE;
    }

    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        return this.longType;
    }
}
