package de.dorrora.sesam.restapi.util;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Formats a transfer rate (or gets the value) in a readable string
 * 
 */
public class TransferRateFormatter {
	/**
	 * Number, unit, '/', one-character time unit. Example: "10 MB/s" becomes 10 * 1048576 =
	 * 10485760 B/s.
	 */
	private static final Pattern pattern = Pattern.compile("^\\s*([0-9.]+)\\s*([\\w]+)\\/(\\w)$");

	private static ContextLogger logger = new ContextLogger(TransferRateFormatter.class, SesamComponent.DATA_ACCESS);

	/**
	 * Parse a String for the transfer rate in format "^\\s*([0-9.]+)\\s*([\\w]+)\\/(\\w)$"
	 * @param s The String to parse; blank input yields null.
	 * @return The parsed transfer rate in bytes per second
	 */
	public static Double fromString(String s) {
		if (StringUtils.isBlank(s)) {
			return null;
		}
		Matcher matcher = pattern.matcher(s);
		// Input that does not match is taken as a plain B/s number. Unparsable text is logged and
		// yields 0, not null.
		if (!matcher.matches()) {
			try {
				return Double.parseDouble(s);
			} catch (NumberFormatException nfe) {
				logger.warn("fromString", LogGroup.ERROR, ErrorMessages.INVALID_VALUE, s);
				return 0D;
			}
		}
		double initial = Double.parseDouble(matcher.group(1));
		initial *= toByte(matcher.group(2));
		initial *= toSecond(matcher.group(3));
		return initial;
	}
	
	/**
	 * Parse a String for the transfer rate in GB/h
	 * @param s The String to parse; blank input yields null.
	 * @return The parsed transfer rate in bytes per second
	 */
	public static Double fromStringGBH(String s) {
		if (StringUtils.isBlank(s)) {
			return null;
		}
		try {
			double d = Double.parseDouble(s);
			// A bare number counts as GB/h. 1024^3 still fits in an int. Example: 1 gives
			// 1073741824 / 3600 ≈ 298261.6 B/s.
			return d * (1024 * 1024 * 1024) / 3600;
		} catch (NumberFormatException nfe) {
			// Text with an explicit unit falls back to the general parser.
			return fromString(s);
		}
	}
	
	/**
	 * Parse a String for the transfer rate in MB/h
	 * @param s The String to parse; blank input yields null.
	 * @return The parsed transfer rate in bytes per second
	 */
	public static Double fromStringMBH(String s) {
		if (StringUtils.isBlank(s)) {
			return null;
		}
		try {
			double d = Double.parseDouble(s);
			// A bare number counts as MB/h. Example: 1 gives 1048576 / 3600 ≈ 291.3 B/s.
			return d * (1024 * 1024) / 3600;
		} catch (NumberFormatException nfe) {
			return fromString(s);
		}
	}
	
	/**
	 * Input is in B/s and must not be null. Rounds to three decimals. Example: 1048576 gives
	 * "3600.0 MB/h".
	 */
	public static String toMBH(Double value) {
		return String.valueOf(Math.round((value / 1024 / 1024) * 3600 * 1000) / 1000.0) + " MB/h";
	}

	public static String toGBH(Double value) {
		return String.valueOf(Math.round((value / 1024 / 1024 / 1024) * 3600 * 1000) / 1000.0) + " GB/h";
	}
	
	public static String toTBH(Double value) {
		return String.valueOf(Math.round((value / 1024 / 1024 / 1024 / 1024) * 3600 * 1000) / 1000.0) + " TB/h";
	}

	public static String toBytesPerHour(Double value) {
		value *= 3600d;
		return toBestFittingBytes(value);
	}

	public static String toBytesPerMinutes(Double value) {
		value *= 60d;
		return toBestFittingBytes(value).replace("/h", "/m");
	}

	/**
	 * Picks the unit by powers of 1024. Decimals are 1 for B, 2 for kB and MB, and 3 above that.
	 * Example: 5000000 gives "4.77 MB/h".
	 */
	public static String toBestFittingBytes(Double value) {
		if (value == null) {
			return "0 B/h";
		}
		if (value < 1024) {
			return String.valueOf(Math.round(value * 10) / 10.0) + " B/h";
		}
		if (value < (1024d * 1024)) {
			return String.valueOf(Math.round((value / 1024.0) * 100) / 100.0) + " kB/h";
		}
		if (value < (1024d * 1024 * 1024)) {
			return String.valueOf(Math.round((value / 1024 / 1024) * 100) / 100.0) + " MB/h";
		}
		if (value < (1024d * 1024 * 1024 * 1024)) {
			return String.valueOf(Math.round((value / 1024 / 1024 / 1024) * 1000) / 1000.0) + " GB/h";
		}
		if (value < (1024d * 1024 * 1024 * 1024 * 1024)) {
			return String.valueOf(Math.round((value / 1024 / 1024 / 1024 / 1024) * 1000) / 1000.0) + " TB/h";
		}
		return String.valueOf(Math.round((value / 1024 / 1024 / 1024 / 1024 / 1024) * 1000) / 1000.0) + " PB/h";
	}

	/**
	 * Input is already in MB. Example: 2048 gives "2.0 GB/h".
	 */
	public static String toBestFittingMegaBytes(Double value) {
		if (value == null) {
			return "0 B/h";
		}
		if (value < 1024) {
			return String.valueOf(Math.round(value * 10) / 10.0) + " MB/h";
		}
		if (value < (1024d * 1024)) {
			return String.valueOf(Math.round((value / 1024.0) * 100) / 100.0) + " GB/h";
		}
		if (value < (1024d * 1024 * 1024)) {
			return String.valueOf(Math.round((value / 1024 / 1024) * 100) / 100.0) + " TB/h";
		}
		if (value < (1024d * 1024 * 1024 * 1024)) {
			return String.valueOf(Math.round((value / 1024 / 1024 / 1024) * 1000) / 1000.0) + " PB/h";
		}
		return String.valueOf(Math.round((value / 1024 / 1024 / 1024 / 1024) * 1000) / 1000.0) + " EB/h";
	}
	
	public static String toString(Double value) {
		return String.valueOf(Math.round(value * 1000) / 1000.0) + " B/s";
	}
	
	/**
	 * "h" divides by 3600 and "m" by 60. Any other unit is taken as seconds.
	 */
	private static double toSecond(String format) {
		if (format.equals("h")) {
			return 1d / 3600d;
		}
		if (format.equals("m")) {
			return 1d / 60d;
		}
		if (format.equals("ms")) {
			return 1000d;
		}
		if (format.equals("ns")) {
			return 1000000d;
		}
		return 1d;
	}
	
	/**
	 * Only one- or two-character units are read. Longer ones give a factor of 1.
	 */
	private static double toByte(String format) {
		char multiplier = ' ';
		char symbol = ' ';

		double multiple = 1;
		if (format.length() == 1) {
			// we have only one character
			symbol = format.charAt(0);
		} else if (format.length() == 2) {
			// two characters: multiplier and symbol
			multiplier = format.charAt(0);
			symbol = format.charAt(1);
		}
		// cases fall through on purpose to accumulate the multiplier
		switch (multiplier) {
		case 't':
		case 'T':
			multiple *= 1024;
		case 'g':
		case 'G':
			multiple *= 1024;
		case 'm':
		case 'M':
			multiple *= 1024;
		case 'k':
		case 'K':
			multiple *= 1024;
		}
		switch (symbol) {
		// Lowercase 'b' means bits, so the factor is divided by 8. Example: "Mb" gives 131072.
		case 'b':
			multiple /= 8;
		}
		return multiple;
	}
}
