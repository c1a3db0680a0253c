/*
 * Result types, each with a one-character code that toString prints and a long label used as the
 * display label. Either form parses back to the type, and anything unmatched gives NONE.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.gui.common.LabelModelClass;

import java.io.Serializable;

public enum ResultFdiType implements Serializable, LabelModelClass {
	COPY('C', "COPY"),
	FULL('F', "FULL"),
	DIFF('D', "DIFF"),
	INCR('I', "INC"),
	MEDIA('M', "MIGRATION"),
	NEWDAY('N', "NEWDAY"),	
	STARTUP('S', "STARTUP"),
	EXECUTE('X', "EXECUTE"),
	// Filter flag for an empty selection (as StateType/MediaActionType.NONE_SELECTED): no result has this type.
	NONE_SELECTED('-', "NONE_SELECTED"),
	NONE(' ', "");
	
	private char fdiType;
	private String longType;
	
	private ResultFdiType(char fdiType, String l) {
		this.fdiType = fdiType;
		this.longType = l;
	}

	/**
	 * NONE prints as an empty string, not as null.
	 */
	public String toString() {
		if (this == NONE) {
			return "";
		}
		return String.valueOf(fdiType);
	}

    /**
     * Any unmatched character falls back to NONE, so the blank ' ' and an unknown character give
     * the same result.
     */
    public static ResultFdiType fromChar(char c) {
        for (ResultFdiType st : ResultFdiType.values()) {
            if (c == st.fdiType) {
                return st;
            }
        }
        return NONE;
    }
    

	/**
	 * The long label is tried first, so "INC" gives INCR. Failing that, only the first character
	 * counts: "Full backup" matches no label, and its 'F' gives FULL.
	 */
	public static ResultFdiType fromString(String stype) {
		if (stype == null || stype.isEmpty()) {
			return NONE;
		}
		for (ResultFdiType st : ResultFdiType.values()) {
            if (stype.equalsIgnoreCase(st.longType)) {
                return st;
            }
        }
		return fromChar(stype.charAt(0));
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.common.LabelModelClass#getDisplayLabel()
	 */
	@Override
	public String getDisplayLabel() {
		return longType;
	}

}
