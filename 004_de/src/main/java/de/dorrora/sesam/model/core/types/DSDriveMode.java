/*
 * Maps drive-mode labels to constants and back; both lookup and toString use the hyphenated label,
 * never the constant name.
 */
package de.dorrora.sesam.model.core.types;

public enum DSDriveMode {

	ADD_DS_DRIVE("ADD-DS-DRIVE"),
	CHANGE_DS_DRIVE("CHANGE-DS-DRIVE"),
	CREATE_DS("CREATE-DS"),
	NONE("");
	
	private final String driveMode;

	private DSDriveMode(String driveMode) {
		this.driveMode = driveMode;
	}
	
	public static DSDriveMode fromString(String s) {
		if (s == null) {
			return NONE;
		}
		for (DSDriveMode st : values()) {
			// Only labels are compared, so "create-ds" gives CREATE_DS while "CREATE_DS" falls
			// through to NONE.
			if (st.driveMode.equalsIgnoreCase(s)) {
				return st;
			}
		}
		return NONE;
	}

	@Override
	public String toString() {
		return driveMode;
	}

}
