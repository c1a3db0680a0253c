/*
 * Maps lowercase granularity words to constants and back, using the stored word for both parsing
 * and printing.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum GranularityType implements Serializable {

	ALL("all"),
	MAILBOX("mailbox"),
	FOLDER("folder"),
	NONE("none");

	private final String granularityType;

	private GranularityType(String granularityType) {
		this.granularityType = granularityType;
	}

	/**
	 * Case-insensitive lookup by word; null and unknown input give NONE.
	 */
	public static GranularityType fromString(String s) {
		if (s == null)
			return GranularityType.NONE;
		for (GranularityType st : values()) {
			if (st.getType().equalsIgnoreCase(s))
				return st;
		}
		return NONE;
	}

	@Override
	public String toString() {
		// NONE prints as "none" rather than null, so toString round-trips through fromString for
		// every constant.
		if (this == NONE)
			return NONE.getType();
		return getType();
	}

	public String getType() {
		return granularityType;
	}
}
