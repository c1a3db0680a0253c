/*
 * Maps one-character event codes to event types. fromChar turns a code back into a constant,
 * toString writes the code, and getDisplayLabel gives the long name. For most pairs an uppercase
 * code marks the immediate kind and a lowercase code the scheduled one.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.gui.common.LabelModelClass;

import java.io.Serializable;

public enum EventType implements Serializable, LabelModelClass{
	NEWDAY('N',"NEWDAY"),
	NEWDAY_SCHEDULED('n',"NEWDAY_SCHEDULED"),
	EXECUTE('X',"EXECUTE"),
	EXECUTE_SCHEDULED('x',"EXECUTE_SCHEDULED"),
	BACKUP('B',"BACKUP"),
	BACKUP_SCHEDULED('b',"BACKUP_SCHEDULED"),
	GROUP('G',"GROUP"),
	GROUP_SCHEDULED('g',"GROUP_SCHEDULED"),
	STARTUP('S',"STARTUP"),
	STARTUP_SCHEDULED('s',"STARTUP_SCHEDULED"),
	MEDIA('M',"MEDIA"),
	MEDIA_SCHEDULED('m',"MEDIA_SCHEDULED"),
	RESTORE('R',"RESTORE"),
	RESTORE_SCHEDULED('r',"RESTORE_SCHEDULED"),
	MIGRATION('C',"MIGRATION"),
	COMMAND_SCHEDULED('c',"COMMAND_SCHEDULED"),
	DUMMY('.',""),
	/**
	 * TASK and NONE share the space code, so fromChar(' ') returns TASK, which comes first in
	 * values().
	 */
	TASK(' ',"TASK"),
	NONE(' ',"");


	private char eventType;
	private String longType;

	EventType(char eventType, String l){
		this.eventType = eventType;
		longType = l;
	}

	@Override
	public String toString(){
		if ( this == NONE )
			return null;
		if ( this == TASK)
			return "";
		return String.valueOf(eventType);
	}
	public static EventType fromChar(char c){
		for(EventType st: EventType.values()){
			if(st.eventType == c)
				return st;
		}
		return EventType.NONE;
	}
	@Override
	public String getDisplayLabel(){
		return longType;
	}
}
