/*
 * Maps single-character event codes to constants, where each lowercase code is the scheduled
 * variant of its uppercase counterpart.
 */
package de.dorrora.sesam.model.type;

public enum EventType {
	
	NEWDAY('N'),
	NEWDAY_SCHEDULED('n'),
	EXECUTE('X'),
	EXECUTE_SCHEDULED('x'),
	BACKUP('B'),
	BACKUP_SCHEDULED('b'),
	GROUP('G'),
	GROUP_SCHEDULED('g'),
	STARTUP('S'),
	STARTUP_SCHEDULED('s'),
	MEDIA('M'),
	MEDIA_SCHEDULED('m'),
	RESTORE('R'),
	RESTORE_SCHEDULED('r'),
	COMMAND('C'),
	COMMAND_SCHEDULED('c'),
	DUMMY('.'),
	TASK(' '),
	NONE(' ');
	
	private char eventType;

	private EventType(char eventType) {
		this.eventType = eventType;
	}

	@Override
	public String toString() {
		if (this == NONE)
			return null;
		// TASK prints as an empty string while NONE prints as null, although both hold a space.
		if (this == TASK) {
			return "";
		}
		return String.valueOf(eventType);
	}

	/**
	 * Matching is exact, case-sensitive and in declaration order, so ' ' gives TASK, not NONE.
	 */
	public static EventType fromChar(char c) {
		for (EventType st : EventType.values()) {
			if (st.eventType == c)
				return st;
		}
		return NONE;
	}
}
