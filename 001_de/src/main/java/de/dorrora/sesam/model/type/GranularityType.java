/*
 * Maps granularity words to constants and back, ignoring case on lookup.
 */
package de.dorrora.sesam.model.type;

public enum GranularityType {

	ALL("all"), MAILBOX("mailbox"), FOLDER("folder"), NONE("none");

	private String granularityType;

	private GranularityType(String granularityType) {
		this.granularityType = granularityType;
	}

	/**
	 * NONE holds "none" here, so the string "none" also resolves to NONE, as do null and unknown
	 * words.
	 */
	public static GranularityType fromString(String s) {
		if (s == null) {
			return NONE;
		}
		for (GranularityType st : GranularityType.values()) {
			if (st.granularityType.equalsIgnoreCase(s))
				return st;
		}
		return NONE;
	}

	@Override
	public String toString() {
		// NONE still prints as null, not as "none".
		if (this == NONE)
			return null;
		return granularityType;
	}
}
