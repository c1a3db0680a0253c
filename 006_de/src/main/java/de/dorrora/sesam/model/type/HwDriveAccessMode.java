/*
 * Translates drive access mode text such as "read/write" to constants by case-insensitive match.
 * Null or unknown text falls back to NONE, and NONE writes as null through toString.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.gui.common.LabelModelClass;

import java.io.Serializable;

public enum HwDriveAccessMode implements Serializable, LabelModelClass{
	READ("read"),
	READWRITE("read/write"),
	WRITE("write"),
	NONE("");

	private String accessmode;

	HwDriveAccessMode(String accessmode){
		this.accessmode = accessmode;
	}

	public static HwDriveAccessMode fromString(String s) {
		if ( s == null ) {
			return NONE;
		}
		for( HwDriveAccessMode st : HwDriveAccessMode.values() ) {
			if( st.accessmode.equalsIgnoreCase(s) ){
				return st;
			}
		}
		return HwDriveAccessMode.NONE;
	}

	@Override
	public String toString(){
		// getDisplayLabel still gives the empty string for NONE.
		if ( this == NONE )
			return null;
		return accessmode;
	}

	@Override
	public String getDisplayLabel(){
		return accessmode;
	}
}
