/*
 * Lists event kinds, each with a one-character code and a long name. Lookups by string accept
 * either form case-sensitively, and NONE is the fallback.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import org.apache.commons.lang3.Strings;

/**
 * Useful enum for all event types
 */
public enum AllEventType implements IDisplayLabelProvider {
	COMMAND('X', "COMMAND"),
	MEDIA('M', "MEDIA"),
	MIGRATION('c', "MIGRATION"),
	REPLICATION ('r', "REPLICATION"),
	NEWDAY('N', "NEWDAY"),
	RESTORE('R', "RESTORE"),
	STARTUP('S', "STARTUP"),
	TASKGROUP('G', "TASKGROUP"),
	TASK('B', "TASK"),
	COPY('C', "COPY"),
	FULL('F', "FULL"),
	DIFF('D', "DIFF"),
	/**
	 * The long name here is "INC", so fromString matches "I" or "INC" for this constant.
	 */
	INCR('I', "INC"),

	NONE(' ', ""),;

	private char type;
	private String longType;

	private AllEventType(char type, String longType) {
		this.type = type;
		this.longType = longType;
	}



	public static AllEventType fromString(String s) {
		if (s == null) {
			return NONE;
		}

		for (AllEventType val : AllEventType.values()) {
			if (Strings.CS.equals(String.valueOf(val.type), s)
					|| Strings.CS.equals(val.longType, s)) {
				return val;
			}
		}
		return AllEventType.NONE;
	}

	/**
	 * Case matters: 'c' gives MIGRATION but 'C' gives COPY, and ' ' gives NONE.
	 */
	public static AllEventType fromChar(char c) {
		for (AllEventType st : AllEventType.values()) {
			if (st.type == c) {
				return st;
			}
		}
		return NONE;
	}

	@Override
	public String toString() {
		if (this == NONE) {
			return "";
		}

		// toString yields the single-char code, so FULL prints "F"; getDisplayLabel gives the long
		// name instead.
		return String.valueOf(type);
	}

	@Override
	public String getDisplayLabel() {
		return longType;
	}

}
