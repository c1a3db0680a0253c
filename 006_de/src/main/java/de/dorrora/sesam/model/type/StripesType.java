/*
 * Maps a stripes colour name, matched without regard to case, to its constant; null or unknown
 * names give NONE.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum StripesType implements Serializable {
	DEFAULT("default"),
	WHITE_RED("white_red"),
	WHITE_GREEN("white_green"),
	WHITE_BLUE("white_blue"),	
	WHITE_YELLOW("white_yellow"),
	WHITE_GRAY("white_gray"),
	NONE("none");
	
	private String stripesType;
	
	private StripesType(String stripesType) {
		this.stripesType = stripesType;
	}

    public static StripesType fromString(String s) {
    	if (s == null) return NONE;
        for (StripesType st : StripesType.values()) {
            if (st.stripesType.equalsIgnoreCase(s)) {
                return st;
            }
        }
        return NONE;
    }
	
	/**
	 * The text "none" parses to NONE, yet NONE prints as null rather than "none".
	 */
	public String toString() {
		if (this == NONE) {
			return null;
		} else {
			return stripesType;
		}
	}
}
