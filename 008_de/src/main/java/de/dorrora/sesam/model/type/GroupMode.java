/*
 * Maps the group flag character 'G' to ENABLED, with a blank flag meaning NONE, and supplies a
 * label for each.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.io.Serializable;

public enum GroupMode implements Serializable, IDisplayLabelProvider {
	ENABLED('G', "Group"),
	NONE(' ', "");
	
	private char type = 0;
	private String longType = null;
	
	private GroupMode( char fdiType, String l ) {
		this.type = fdiType;
		this.longType = l;
	}
	
	@Override
	public String toString() {
		// NONE prints as an empty string, not its space character.
		if ( this == NONE ) 
			return "";
		else 
			return String.valueOf( type );
	}
	
	/**
	 * Returns null, not NONE, for a null or unmatched character; a space maps to NONE, and
	 * comparison is case-sensitive, so 'g' yields null.
	 */
	public static GroupMode fromChar( Character c ) {
		
		if ( c != null ) {
			for (GroupMode st : values()) {
				if ( c == st.type )
					return st;
			}
		}
		return null;
	}

	@Override
	public String getDisplayLabel() {
		return longType;
	}
	
}
