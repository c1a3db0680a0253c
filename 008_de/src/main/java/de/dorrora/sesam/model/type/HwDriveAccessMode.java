/*
 * Maps drive access-mode strings such as "read/write" to constants, used both for parsing and for
 * display.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.io.Serializable;

public enum HwDriveAccessMode implements Serializable, IDisplayLabelProvider {
	READ("read"),
	READWRITE("read/write"),
	WRITE("write"),
	NONE("");
	
	private String accessmode = null;
	
	private HwDriveAccessMode( String accessmode ) {
		this.accessmode = accessmode;
	}
	
	/**
	 * Case-insensitive match on the stored string; null or unknown input gives NONE.
	 */
	public static HwDriveAccessMode fromString( String s ) {
		if ( s == null )
			return NONE;
		for (HwDriveAccessMode st : values()) {
			if (st.accessmode.equalsIgnoreCase( s ) ) 
				return st;
		}
		return NONE;
	}
	
	@Override
	public String toString() {
		// NONE prints as null while getDisplayLabel returns its empty string, so a label is never
		// null.
		if ( this == HwDriveAccessMode.NONE )
			return null;
		else
			return this.accessmode;
	}
	
	@Override
	public String getDisplayLabel() {
		return this.accessmode;
	}
	
}
