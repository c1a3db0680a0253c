package de.dorrora.sesam.model.type;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public enum MediaInitType {
	NONE,
	/**
	 * Tape has not changed, get information from SEP Sesam DB.
	 */
	TAKE,
	/**
	 * Tape is different as recorded in SEP Sesam DB (recorded only when initialized).
	 */
	OVER;

	/**
	 * Input is trimmed and matched case-insensitively against constant names; blank or unknown
	 * input gives NONE.
	 */
	public static MediaInitType fromString(String s) {
		if (StringUtils.isBlank(s)) {
			return NONE;
		}
		s = StringUtils.trim(s);

		for (MediaInitType st : MediaInitType.values()) {
			if (Strings.CI.equals(s, st.name())) {
				return st;
			}
		}

		return NONE;
	}

}
