/*
 * Converts between the group flag character and its constant, with NONE written as an empty
 * string.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.gui.common.LabelModelClass;

import java.io.Serializable;

public enum GroupMode implements Serializable, LabelModelClass{
	ENABLED('G', "Group"),
	NONE(' ',"");

	private char type;
	private String longType;

	GroupMode(char fdiType, String l){
		this.type = fdiType;
		longType = l;
	}

	@Override
	public String toString(){
		if ( this == NONE )
			return "";
		return String.valueOf(type);
	}
	public static GroupMode fromChar(char c){
		for(GroupMode st: GroupMode.values()){
			if(c == st.type)
				return st;
		}
		// There is no fallback constant here, so an unknown character gives null and callers must
		// handle it.
		return null;
	}

	@Override
	public String getDisplayLabel(){
		return longType;
	}
}
