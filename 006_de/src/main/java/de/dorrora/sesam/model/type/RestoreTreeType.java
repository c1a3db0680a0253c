/*
 * Maps a tree-type code, matched without regard to case, to DEEP, FLAT or NONE and back; null or
 * unknown input gives NONE, and NONE prints as null.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum RestoreTreeType implements Serializable {
	DEEP("d"),
	FLAT("f"),
	NONE("");

	private String treeType;
	
	private RestoreTreeType(String treeType) {
		this.treeType = treeType;
	}

    public static RestoreTreeType fromString(String s) {
    	if (s == null) return NONE;
        for (RestoreTreeType st : RestoreTreeType.values()) {
            if (st.treeType.equalsIgnoreCase(s)) {
                return st;
            }
        }
        return NONE;
    }

	public String toString() {
		if (this == NONE) {
			return null;
		} else {
			return treeType;
		}
	}
}
