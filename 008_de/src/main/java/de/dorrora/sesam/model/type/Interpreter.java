/*
 * Parses archive interpreter names into constants and prints them back, with NONE for absent
 * values.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum Interpreter implements Serializable {
	MTF("mtf"),
	CPIO("cpio"),
	SDIF("sdif"),
	DUMP("dump"),
	NONE("");
	
	private String dbtype = null;
	
	private Interpreter( String dbtype ) {
		this.dbtype = dbtype;
	}
	
	public static Interpreter fromString( String s ) {
		
		// A lone dash is treated like null and gives NONE; unknown names also give NONE.
		if ( s == null || s.equals("-") )
			return NONE;
		
		for (Interpreter st : values()) {
			if ( st.dbtype.equalsIgnoreCase( s ) )
				return st;
		}
		return NONE;
	}
	
	@Override
	public String toString() {
		if ( this == NONE )
			return null;
		else
			return this.dbtype;
	}
	
}
