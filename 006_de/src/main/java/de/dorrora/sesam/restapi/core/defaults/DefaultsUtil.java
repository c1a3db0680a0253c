/*
 * Parses string key values into numbers and booleans, with -1 as the failure value for null or
 * unparsable input. The overloads that take a default build on the plain parsers and replace that
 * failure value, or a blank string, with the caller's default.
 */
package de.dorrora.sesam.restapi.core.defaults;

import org.apache.commons.lang3.StringUtils;

/**
 * A Utility class for validation and conversion of the read out of the key values and conversion to a proper value.
 */
public final class DefaultsUtil {

	public static final Integer toInt(String value, Integer def) {
		Integer val = toInt(value);
		// A stored "-1" cannot be told apart from a parse failure, so it also returns def.
		return val == null || val == -1 ? def : val;
	}

	public static final Long toLong(String value, Long def) {
		Long val = toLong(value);
		return val == null || val == -1L ? def : val;
	}

	public static final long toLong(String value) {
		if (value == null) {
			return -1L;
		}
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException nfe) {
			return -1L;
		}
	}

	public static final double toDouble(String value) {
		if (value == null) {
			return -1;
		}
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException nfe) {
			return -1;
		}

	}

	public static final int toInt(String value) {
		if (value == null) {
			return -1;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException nfe) {
			return -1;
		}
	}

	public static final boolean toBool(String value, Boolean def) {
		if (StringUtils.isBlank(value)) {
			return def;
		}
		// Only the first character counts: "true", "yes" and "10" give true, while "Yes" or "0"
		// give false.
		return value.charAt(0) == '1' || value.charAt(0) == 't' || value.charAt(0) == 'T' || value.charAt(0) == 'y';
	}

	public static final boolean toBool(String value) {
		return toBool(value, Boolean.FALSE);
	}

}
