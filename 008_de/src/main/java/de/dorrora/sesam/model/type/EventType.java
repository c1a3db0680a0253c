/*
 * Maps single-character event codes to event kinds, where most scheduled variants use the
 * lowercase letter of their plain counterpart. fromChar turns a code into a constant, toString
 * turns a constant back into its code, and getDisplayLabel gives the long name.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.io.Serializable;

public enum EventType implements Serializable, IDisplayLabelProvider {

	NEWDAY('N', "NEWDAY"),
	NEWDAY_SCHEDULED('n', "NEWDAY_SCHEDULED"),
	EXECUTE('X', "EXECUTE"),
	EXECUTE_SCHEDULED('x', "EXECUTE_SCHEDULED"),
	BACKUP('B', "BACKUP"),
	BACKUP_SCHEDULED('b', "BACKUP_SCHEDULED"),
	GROUP('G', "GROUP"),
	GROUP_SCHEDULED('g', "GROUP_SCHEDULED"),
	STARTUP('S', "STARTUP"),
	STARTUP_SCHEDULED('s', "STARTUP_SCHEDULED"),
	MEDIA('M', "MEDIA"),
	MEDIA_SCHEDULED('m', "MEDIA_SCHEDULED"),
	RESTORE('R', "RESTORE"),
	RESTORE_SCHEDULED('r', "RESTORE_SCHEDULED"),
	MIGRATION('C', "MIGRATION"),
	COMMAND_SCHEDULED('c',"COMMAND_SCHEDULED"),
	DUMMY('.', ""),
	TASK(' ', "TASK"),
	NONE(' ', "");
	
	private char eventType = 0;
	private String longType = null;
	
	private EventType( char eventType, String l ) {
		this.eventType = eventType;
		this.longType = l;
	}
	
	@Override
	public String toString() {
		// NONE renders as null and TASK as an empty string, so neither produces its space code;
		// all others yield their single character.
		if ( this == NONE ) 
			return null;
		else if ( this == TASK )
			return "";
		else 
			return String.valueOf( eventType );
	}
	
	/**
	 * Linear scan in declaration order that returns the first match; TASK and NONE share the space
	 * code, so fromChar(' ') returns TASK, and any unlisted character falls back to NONE.
	 */
	public static EventType fromChar( char c ) {
		for (EventType st : values()) {
			if ( st.eventType == c )
				return st;
		}
		return NONE;
	}

	@Override
	public String getDisplayLabel() {
		return longType;
	}
	
}
