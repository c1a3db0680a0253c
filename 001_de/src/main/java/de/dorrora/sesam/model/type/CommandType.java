/*
 * Maps command-type strings to constants, ignoring case; EXECUTE is the only value besides NONE.
 */
package de.dorrora.sesam.model.type;

public enum CommandType {
	EXECUTE("X"), 
	NONE("");
	private String commandType;

	private CommandType(String commandtype) {
		this.commandType = commandtype;
	}

	public static CommandType fromString(String s) {
		if (s == null) {
			return NONE;
		}
		for (CommandType st : CommandType.values()) {
			if (st.commandType.equalsIgnoreCase(s))
				return st;
		}
		return NONE;
	}

	@Override
	public String toString() {
		// NONE prints as null, so an unset type yields no string.
		if (this == NONE)
			return null;
		return commandType;
	}
}
