package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import io.swagger.v3.oas.annotations.media.Schema;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * Enum to handle online modes. Will be used by FdiTypeObject class as variable.
 *
 *
 */
@Schema(description = "Enum to handle online modes. Will be used by FdiTypeObject class as variable.")
public enum OnlineFlag implements MultiValue, IDisplayLabelProvider  {

	/** The online mode is hot (y) */
	@Schema(description = "The online mode is hot.", allowableValues = "1")
	HOT ("1", "y", "hot"),
	/** The online mode is cold (n) */
	@Schema(description = "The online mode is cold.", allowableValues = "0")
	COLD ("0", "n", "cold"),
	/** The online mode is warm */
	@Schema(description = "The online mode is warm.", allowableValues = "2")
	WARM ("2", "warm"),
	/** Unknown online mode */
	NONE ("", " ");

	/**
	 *
	 * Use this method to get an OnlineFlag from a string<br>
	 * If the string {@code s} not match any possible online variant, <code>OnlineFlag.NONE</code> will be returned.
	 * @param s The string to determine
	 * @return The depended online mode
	 */
	public static OnlineFlag fromString (String s) {
		// Null and "" return here before trimming. A whitespace-only string trims to "" and then
		// matches NONE's "" code.
		if (StringUtils.isEmpty (s)) return NONE;
		s = s.trim();

		// Matching ignores case, so "Y", "HOT" and "1" all give HOT.
		for (final OnlineFlag st : values()) {
			for (final String type : st.onlineType) {
				if (s.equalsIgnoreCase (type)) {
					return st;
				}
			}
		}

		return NONE;
	}

	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		// These are fixed words, not translated labels. NONE gets "".
		String s = "";
		if (HOT.equals (this)) s = "hot";
		else if (COLD.equals(this)) s = "cold";
		else if (WARM.equals(this)) s = "warm";
		return s;
	}

	private String[] onlineType;

	OnlineFlag (final String ... type) {
		onlineType = type;
	}

	@Override
	public String toString() {
		if (this == NONE) return "";
		// The numeric code is the canonical form, e.g. HOT prints "1".
		return onlineType[0];
	}

	@Override
	public String[] getValues() {
		return onlineType;
	}
}
