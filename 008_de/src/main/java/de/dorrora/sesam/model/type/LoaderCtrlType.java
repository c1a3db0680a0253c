/*
 * Converts loader control type codes to constants and back, also using the code as the display
 * label.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.io.Serializable;

public enum LoaderCtrlType implements Serializable, IDisplayLabelProvider {
	
	DIR_DISK("DIR_DISK"),
	DIR_SLU("DIR_SLU"),
	DIR_VIRT("DIR_VIRT"),
	DIR_ACSLS("DIR_ACSLS"),
    NONE("");
	
	 private String ctrlType = null;
	    
    private LoaderCtrlType( String ctrlType ) {
    	this.ctrlType = ctrlType;
    }
    
    @JsonIgnore
    public static LoaderCtrlType fromString( String s ) {
		if ( s == null )
			return LoaderCtrlType.NONE;
		for (LoaderCtrlType st : values()) {
			if ( st.ctrlType.equalsIgnoreCase( s ) )
				return st;
		}
		return NONE;
	}
    
    @JsonIgnore
    @Override
    public String toString() {
    	// NONE prints as null, though its display label stays an empty string.
    	if ( this == LoaderCtrlType.NONE )
    		return null;
    	else
    		return this.ctrlType;
    }
    
	@Override
	public String getDisplayLabel() {
		return this.ctrlType;
	}
}
