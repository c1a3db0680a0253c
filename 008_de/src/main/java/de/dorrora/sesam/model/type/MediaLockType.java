/*
 * Maps media lock flag characters to lock states and back.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * Enums for locks of media. 
 */
public enum MediaLockType implements Serializable {
	UNLOCKED('+'),
	LOCKED('-'),
	DEPRECATED('X'),
	NONE(' ');

	private char flag;
	
	private MediaLockType( char c ) {
		flag = c;
	}
	
	/**
	 * Unknown characters, and the space code itself, give NONE, which prints as null.
	 */
	public static MediaLockType fromChar( char c ) {
		for(MediaLockType st : values()) {
			if ( st.flag == c )
				return st;
		}
		return NONE;
	}
	@Override
	public String toString() {
		if ( this == NONE )
			return null;
		else
			return String.valueOf( this.flag );
	}

	/**
	 * Null or empty input returns null rather than NONE; otherwise only the first character
	 * counts, so "-x" gives LOCKED.
	 */
	public static MediaLockType fromString(String locked) {
		if (StringUtils.isEmpty(locked)) {
			return null;
		}
		return fromChar(locked.charAt(0));
	}
}
