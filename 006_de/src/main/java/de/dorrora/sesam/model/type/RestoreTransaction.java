/*
 * Maps a single-character restore transaction flag to its constant. A null or unmatched character
 * gives NONE, whose space code prints as empty text.
 */
package de.dorrora.sesam.model.type;

public enum RestoreTransaction {
    NONE(' '),
    RECOVER('r'),
    NO_RECOVER('n'),
    ONLINE('o'),
    ;

    private final char value;

    private RestoreTransaction(char value) {
        this.value = value;
    }

    public static RestoreTransaction fromChar(Character c) {
        if (c == null) {
            return NONE;
        }
        for(RestoreTransaction st : RestoreTransaction.values()) {
            if (c.charValue() == st.value) {
                return st;
            }
        }
        return RestoreTransaction.NONE;
    }

    @Override
    public String toString() {
        if (this == RestoreTransaction.NONE) {
            return "";
        }
        // Other constants print as their one-letter code, so ONLINE gives "o".
        return String.valueOf(value);
    }

}
