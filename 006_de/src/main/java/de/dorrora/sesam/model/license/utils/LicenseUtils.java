/*
 * Offers null-tolerant helpers for reading license values: fetching from a map without nulls,
 * deciding whether a value should be shown, and parsing numbers with 0 as the fallback. None of
 * the methods throw on bad input; failures turn into "", false or 0.
 */
package de.dorrora.sesam.model.license.utils;

import java.util.Map;
import java.util.Optional;

import lombok.experimental.UtilityClass;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

@UtilityClass
public class LicenseUtils {
	/**
	 * Returns "" when the map is null, the key is blank, the key is missing or the stored value is
	 * null; otherwise returns the stored value as is.
	 */
	public static Object mapGetNonNull(final Map<String, Object> map, final String key) {
		return Optional.ofNullable(map != null && StringUtils.isNotBlank(key) ? map.get(key) : null).orElse("");
	}

	/**
	 * Examples: Integer 5 gives true; 0, -2 or 9999 give false; 0.7 truncates to 0 and gives
	 * false; "12" and "99999" give true, since strings have no upper bound; "0" gives false; "abc"
	 * gives true; a Boolean or a null value gives false.
	 */
	public static boolean isVisible(final Map<String, Object> map, final String key) {
		if (MapUtils.isEmpty(map) || StringUtils.isBlank(key)) {
			return false;
		}
		Object v = MapUtils.getObject(map, key);
		if (!(v instanceof String) && !(v instanceof Number)) {
			return false;
		}
		if(v instanceof Number) {
			final Number n = (Number) v;
			if(n.longValue() <= 0 || n.longValue() >= 9999) {
				return false;
			}
		}
		if(v instanceof String) {
			try {
				final long n = Long.parseLong((String)v);
				return n > 0;
			}catch(NumberFormatException e) {}
		}
		// Non-numeric strings are always visible
		return true;
	}

	/**
	 * Returns 0 for null, blank, non-numeric or out-of-range input; " 12" also gives 0 because
	 * Integer.parseInt rejects surrounding spaces, and "3000000000" gives 0 because it overflows
	 * int.
	 */
	public static int parseInt(final String value) {
		int v = 0;
		if(StringUtils.isNotBlank(value)) {
			try {
				v = Integer.parseInt(value);
			}catch(NumberFormatException e) {}
		}
		return v;
	}

	/**
	 * Same rules as parseInt but with the long range, so "3000000000" parses while values beyond
	 * the long range give 0.
	 */
	public static long parseLong(final String value) {
		long v = 0L;
		if(StringUtils.isNotBlank(value)) {
			try {
				v = Long.parseLong(value);
			}catch(NumberFormatException e) {}
		}
		return v;
	}

}
