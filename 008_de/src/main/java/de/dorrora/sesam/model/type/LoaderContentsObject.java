/*
 * Names the kinds of positions inside a loader (slot, transport, port, drive) and converts them to
 * and from lowercase strings.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum LoaderContentsObject implements Serializable {

	SLOT("slot"),
	TRANSPORT("transport"),
	PORT("port"),
	DRIVE("drive"),
	NONE("");
	
	private String object = null;
	
	private LoaderContentsObject( String object ) {
		this.object = object;
	}
	
	/**
	 * Case-insensitive lookup; null or unknown gives NONE, and NONE prints as null.
	 */
	public static LoaderContentsObject fromString( String s ) {
		if ( s == null )
			return NONE;
		for (LoaderContentsObject st : values()) {
			if (st.object.equalsIgnoreCase( s ) ) 
				return st;
		}
		return NONE;
	}
	
	@Override
	public String toString() {
		if ( this == NONE )
			return null;
		else
			return this.object;
	}
}
