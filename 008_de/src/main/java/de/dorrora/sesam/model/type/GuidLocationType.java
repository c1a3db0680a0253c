/*
 * Represents a comparison outcome of equal, lesser, greater or undefined, parsed from a word, a
 * constant name or a number.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum GuidLocationType implements Serializable {
    EQUAL(1, "euqal"),
    LESSER(2, "lesser"),
    GREATER(3, "greater"),
    UNDEFINED(0, "undefined");

    private String type = null;
    private int num = 0;

    private GuidLocationType( int num, String action ) {
        this.type = action;
        this.num = num;
    }

    /**
     * Tries each constant's word or name ignoring case, then a numeric parse; for example "3"
     * parses to 3 and fromNum gives GREATER.
     */
    public static GuidLocationType fromString( String s ) {
        if ( s == null )
            return GuidLocationType.UNDEFINED;
        for (GuidLocationType st : values()) {
            if ( st.type.equalsIgnoreCase( s ) || st.name().equalsIgnoreCase(s))
                return st;
        }
        // A number with no matching constant, such as "7", makes fromNum return null, and that
        // null is returned as is; non-numeric text lands in the catch and gives UNDEFINED.
        try {
            int isev = Integer.parseInt(s);
            return fromNum(isev);
        } catch (Exception e) {}
		
		return UNDEFINED;
	}
	
	public static GuidLocationType fromNum( Number num ) {
		for ( GuidLocationType entry : values() ) {
			if ( entry.num == num.intValue() ) {
				return entry;
			}
		}
		return null;
	}
	
	@Override
	public String toString() {
		// UNDEFINED prints as null, while getTitle still returns its word.
		if ( this == UNDEFINED ) 
			return null;
		return this.type;
	}
	
	public String getTitle() {
		return type;
	}



}
