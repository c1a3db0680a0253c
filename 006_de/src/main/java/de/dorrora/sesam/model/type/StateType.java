/*
 * Maps the one-character result state codes to enum constants, each constant holding every code
 * that stands for it. fromString turns a raw code into a constant, and toString gives back that
 * constant's first code, so a parsed code comes out normalised: "C" parses to CANCELLED and prints
 * as "3".
 */
package de.dorrora.sesam.model.type;

import io.swagger.v3.oas.annotations.media.Schema;

import org.apache.commons.lang3.StringUtils;

@Schema(description = "Result states values.")
public enum StateType implements MultiValue {

    @Schema(description = "In queue", allowableValues={"q", "Q", "4"})
    IN_QUEUE(new String[] { "q", "Q", "4" }),
    @Schema(description = "Active", allowableValues={"a", "A"})
    ACTIVE(new String[] { "a", "A" }),
    @Schema(description = "Successful", allowableValues="0")
    SUCCESSFUL(new String[] { "0" }),
    @Schema(description = "Successful with Warnings/Information", allowableValues={"I", "1"})
    INFO(new String[] { "1", "I" }),
    @Schema(description = "Cancelled", allowableValues={"C", "3", "c"})
    CANCELLED(new String[] { "3", "C", "c" }),
    @Schema(description = "Error. Deprecated error states: E, L", allowableValues={"2", "X", "e"})
    ERROR(new String[] { "2", "X", "e" }),
    @Schema(description = "Partially deleted", allowableValues="d")
    PARTIALLY_DELETED(new String[] { "d" }),
    @Schema(description = "Timing", allowableValues="t")
    TIMING(new String[] { "t" }),
    @Schema(description = "Initialisation", allowableValues="+")
    INITIALISATION(new String[] { "+" }),
    @Schema(description = "None", allowableValues={"", "-", "?"})
    NONE(new String[] { "", "-", "?" }),
    @Schema(description = "Unused", allowableValues={"z", "Z"})
    UNUSED(new String[] { "z", "Z" }),
    @Schema(description = "Waiting", allowableValues={"w", "W"})
    WAITING(new String[] { "w", "W" }),
    @Schema(description = "Suppressed", allowableValues="s")
    SUPPRESSED(new String[] { "s" }),
    @Schema(description = "Blocked", allowableValues="b")
    BLOCKED(new String[] { "b" }),
    @Schema(description = "SAP HANA special state: Deleted/Obsolete", allowableValues="6")
    DELETED(new String[] { "6" }),
    NONE_SELECTED(new String[] { "NONE_SELECTED" });

    /**
     * Accepted codes, matched case-sensitively; index 0 is the one toString writes, so the order
     * of each array matters.
     */
    private final String[] stateType;

    private StateType(final String[] stateType) {
        this.stateType = stateType;

    }

    /**
     * Blank input and any unmatched code give NONE, never null.
     */
    public static StateType fromString(final String stateType) {
        if (StringUtils.isBlank(stateType)) {
            return NONE;
        }
        // compare only 1st char
        final String s = StringUtils.trim(stateType.length() > 1 ? ("" + stateType.charAt(0)) : stateType);
        for (final StateType st : StateType.values()) {
            // Constant names are compared ignoring case, but s holds at most one character and
            // every name is longer, so the codes decide.
            if (s.equalsIgnoreCase(st.name())) {
                return st;
            }
            // Codes compare exactly: "e" is ERROR, but "E" falls through to NONE.
            for (final String val : st.stateType) {
                if (val.equals(s)) {
                    return st;
                }
            }
        }
        return NONE;
    }

    @Override
    public String[] getValues() {
        return stateType;
    }

    @Override
    public String toString() {
        return stateType[0];
    }
}
