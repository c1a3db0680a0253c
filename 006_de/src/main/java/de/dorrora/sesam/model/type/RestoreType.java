/*
 * Restore types keyed by one-character codes and converted both ways. NONE covers a null, blank or
 * unmatched code.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.gui.common.LabelModelClass;

import java.io.Serializable;

public enum RestoreType implements Serializable, LabelModelClass {
	FULL('f'),
	SELECTIVE('s'),
    DISK_INFO('d'),
	NONE(' '),
	ATTACH('a'),
	MOUNT('m'),
    OTHER('o'),
    NO('0'),
    RECOVER('2'),
    RECOVER_START('6'),
    HOT('1'),
    HOT_RECOVER('3');
	
	private char restoreType;
	
	RestoreType(char dbtype) {
		this.restoreType = dbtype;
	}
	
	
	/**
	 * A null or unknown code such as 'x' gives NONE, and a blank ' ' matches NONE's own code.
	 */
	public static RestoreType fromChar(Character s) {
		if (s == null) {
			return NONE;
		}
		for (RestoreType st : values()) {
			if (st.restoreType == s.charValue()) {
				return st;
			}
		}
		return NONE;
	}
	
	@Override
	public String toString() {
		// NONE renders as null rather than a blank, so getDisplayLabel also yields null for it.
		if (this == NONE) {
			return null;
		}
		return String.valueOf(restoreType);
	}


	@Override
	public String getDisplayLabel() {
		return toString();
	}

}
