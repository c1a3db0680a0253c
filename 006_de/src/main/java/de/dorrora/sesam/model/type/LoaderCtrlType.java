/*
 * Translates loader control type names to constants case-insensitively. NONE is returned for null
 * or unmatched text, and null is NONE's string form; Jackson is told to ignore fromString and
 * toString.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.gui.common.LabelModelClass;

import java.io.Serializable;

public enum LoaderCtrlType implements Serializable, LabelModelClass{
	DIR_DISK("DIR_DISK"),
	DIR_SLU("DIR_SLU"),
	DIR_VIRT("DIR_VIRT"),
	NONE("");

	private String ctrlType;

	LoaderCtrlType(String ctrlType){
		this.ctrlType = ctrlType;
	}
	@JsonIgnore
	public static LoaderCtrlType fromString(String s) {
		if ( s == null )
			return NONE;
		for( LoaderCtrlType st : LoaderCtrlType.values() ) {
			if( st.ctrlType.equalsIgnoreCase(s) ){
				return st;
			}
		}
		return LoaderCtrlType.NONE;
	}
	@Override
	@JsonIgnore
	public String toString(){
		if ( this == NONE )
			return null;
		return ctrlType;
	}

	@Override
	public String getDisplayLabel(){
		return ctrlType;
	}
}
