/*
 * Maps the words min and max to constants and back, ignoring case on lookup.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

public enum MinMax {

	MIN("min"), MAX("max"), NONE("");

	private String minMax;

	private MinMax(String minMax) {
		this.minMax = minMax;
	}

	public static MinMax fromString(String s) {
		if (s == null) {
			return NONE;
		}
		// Null or any other word gives NONE; "MAX" gives MAX.
		for (MinMax val : MinMax.values()) {
			if (val.minMax.equalsIgnoreCase(s))
				return val;
		}
		return NONE;
	}

	@Override
	@JsonIgnore
	public String toString() {
		// NONE prints as null.
		if (this == NONE)
			return null;
		return minMax;
	}
}
