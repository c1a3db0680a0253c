/*
 * Converts between exclude-mode strings and constants, with NONE standing for an absent or unknown
 * mode.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public enum ExcludeType implements Serializable {
	PATTERN("pattern"),
	FIXPATTERN("fix_pattern"),
	REGEXP("regexp"),
	FIXREGEXP("fix_regexp"),
	REGEXP_SPLIT("regexp_split"),
	NONE("");
	
    private String excludeType = null;
    
    private ExcludeType( String excludeType ) {
            this.excludeType = excludeType;
    }
    
    /**
     * Null and unrecognised strings give NONE; matching ignores case, so "REGEXP" yields REGEXP.
     */
    public static ExcludeType fromString( String s ) {
		if ( s == null )
			return ExcludeType.NONE;
		for (ExcludeType val : values()) {
			if ( val.excludeType.equalsIgnoreCase( s ) )
				return val;
		}
		return ExcludeType.NONE;
	}
    
    @JsonIgnore
    @Override
    public String toString() {
    	// NONE prints as null rather than its empty code.
    	if ( this == NONE )
    		return null;
    	else
    		return this.excludeType;
    }

}
