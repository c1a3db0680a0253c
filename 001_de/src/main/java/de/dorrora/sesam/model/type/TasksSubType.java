/*
 * Maps underscore-prefixed subtype suffixes to constants, ignoring case, so "_img" gives IMAGE but
 * "IMAGE" gives NONE. Null also gives NONE, and NONE prints as null.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

public enum TasksSubType{
	MAIN("_MAIN"),
	CONFIG("_CONFIG"),
	IMAGE("_IMG"),
	NONE("");

	private String fdiType;

	TasksSubType(String fdiType){
		this.fdiType = fdiType;
	}

	public static TasksSubType fromString(String s){
		if(s == null)
			return NONE;

		for(TasksSubType st : TasksSubType.values()){
			if(st.fdiType.equalsIgnoreCase(s)){
				return st;
			}
		}
		return NONE;
	}

	@JsonIgnore
	public String toString(){
		if(this == NONE)
			return null;
		return fdiType;
	}
}
