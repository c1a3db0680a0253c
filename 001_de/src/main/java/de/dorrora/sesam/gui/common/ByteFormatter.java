/*
 * Converts between byte counts held as Double and short text with a binary unit, where 1 KB is
 * 1024 B. format picks a unit by comparing the absolute value with each power of 1024 and prints
 * one fraction digit in the default locale. parseObject finds the unit suffix, strips every suffix
 * and multiplies the remaining number back out. formatBytesInAutoRange returns format's text as a
 * String.
 */
package de.dorrora.sesam.gui.common;

import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;

public class ByteFormatter extends Format {

	private static final long serialVersionUID = 3072952098652532364L;
	/**
	 * Unit codes that parseObject records from the suffix it finds and then switches on to choose
	 * the multiplier.
	 */
	public static final int BYTE = 0;
	public static final int KILOBYTE = 1;
	public static final int MEGABYTE = 2;
	public static final int GIGABYTE = 3;
	public static final int TERABYTE = 4;
	public static final int PETABYTE = 5;
	public static final int EXABYTE = 6;
	/**
	 * Suffixes written by the formatInX methods and searched for by parseObject; the byte suffix
	 * carries a trailing space.
	 */
	public static final String STR_BYTE = "B ";
	public static final String STR_KILOBYTE = "KB";
	public static final String STR_MEGABYTE = "MB";
	public static final String STR_GIGABYTE = "GB";
	public static final String STR_TERABYTE = "TB";
	public static final String STR_PETABYTE = "PB";
	public static final String STR_EXABYTE = "EB";

	/**
	 * Each unit is the previous one times 1024, so A_MEGABYTE is 1048576 and A_GIGABYTE is
	 * 1073741824.
	 */
	public static final Double A_KILOBYTE = new Double(1024);
	public static final Double A_MEGABYTE = A_KILOBYTE * A_KILOBYTE;
	public static final Double A_GIGABYTE = A_MEGABYTE * A_KILOBYTE;
	public static final Double A_TERABYTE = A_GIGABYTE * A_KILOBYTE;
	public static final Double A_PETABYTE = A_TERABYTE * A_KILOBYTE;
	public static final Double A_EXABYTE = A_PETABYTE * A_KILOBYTE;

	@Override
	public Object parseObject(String source, ParsePosition pos) {
		// The checks run from the smallest to the largest unit, and a later match overwrites an
		// earlier one, so "2 KB " (which also contains "B ") ends as KILOBYTE; text with no suffix
		// stays 0 and is read as bytes.
		int type = 0;
		if (source.indexOf(STR_BYTE) >= 0)			 { type = BYTE; }
		if (source.indexOf(STR_KILOBYTE) >= 0) type = KILOBYTE;
		if (source.indexOf(STR_MEGABYTE) >= 0) type = MEGABYTE;
		if (source.indexOf(STR_GIGABYTE) >= 0) type = GIGABYTE;
		if (source.indexOf(STR_TERABYTE) >= 0) type = TERABYTE;
		if (source.indexOf(STR_PETABYTE) >= 0) type = PETABYTE;
		if (source.indexOf(STR_EXABYTE) >= 0)  type = EXABYTE;
		String temp = source;
		// replaceAll reads each suffix as a regular expression, which matches literally here
		// because the suffixes hold only letters and a space. The byte suffix is removed last
		// because removing it first would turn "2 KB " into "2 K", and the KB suffix would then no
		// longer be found.
		temp = temp.replaceAll(STR_KILOBYTE, "");
		temp = temp.replaceAll(STR_MEGABYTE, "");
		temp = temp.replaceAll(STR_GIGABYTE, "");
		temp = temp.replaceAll(STR_TERABYTE, "");
		temp = temp.replaceAll(STR_PETABYTE, "");
		temp = temp.replaceAll(STR_EXABYTE,  "");
		temp = temp.replaceAll(STR_BYTE, "");
		// Leftover text that is not a number throws NumberFormatException. pos is not read; it is
		// moved to the end of source once the number is read.
		Double dt = new Double(temp);
		pos.setIndex(source.length());

		// Example: for "1.5 MB" the type is MEGABYTE and temp is "1.5 ", which Double parses with
		// the space trimmed to 1.5, giving 1572864.0.
		switch (type) {
		case BYTE:
			return new Double(dt.doubleValue());
		case KILOBYTE:
			return new Double(dt.doubleValue() * A_KILOBYTE);
		case MEGABYTE:
			return new Double(dt.doubleValue() * A_MEGABYTE);
		case GIGABYTE:
			return new Double(dt.doubleValue() * A_GIGABYTE);
		case TERABYTE:
			return new Double(dt.doubleValue() * A_TERABYTE);
		case PETABYTE:
			return new Double(dt.doubleValue() * A_PETABYTE);
		case EXABYTE:
			return new Double(dt.doubleValue() * A_EXABYTE);
		default:
			return dt;
		}
	}

	@Override
	public StringBuffer format(Object obj, StringBuffer sb, FieldPosition pos) {
		// obj must be a Double or null; any other type throws ClassCastException.
		Double bytes = (Double) obj;
		pos.setBeginIndex(sb.length());
		if (bytes != null) {
			NumberFormat form = NumberFormat.getNumberInstance();
			// Exactly one fraction digit; grouping and the decimal separator follow the default
			// locale.
			form.setMinimumFractionDigits(1);
			form.setMaximumFractionDigits(1);
			Double absBytes = Math.abs(bytes);
			String formatted;
			// The absolute value chooses the range, so negatives use the same unit as their
			// magnitude. Example: 1536.0 is at least 1024 but below 1048576, so it prints
			// 1536/1024 as "1.5 KB " ("1,5 KB " in a German locale).
			if (absBytes < A_KILOBYTE) {
				formatted = formatInBytes(form, bytes);
			} else if (absBytes < A_MEGABYTE) {
				formatted = formatInKiloBytes(form, bytes);
			} else if (absBytes < A_GIGABYTE) {
				formatted = formatInMegaBytes(form, bytes);
			} else if (absBytes < A_TERABYTE) {
				formatted = formatInGigaBytes(form, bytes, true);
			} else if (absBytes < A_PETABYTE) {
				formatted = formatInTeraBytes(form, bytes);
			} else if (absBytes < A_EXABYTE) {
				formatted = formatInPetaBytes(form, bytes);
			} else if (absBytes < Double.MAX_VALUE) {
				formatted = formatInPetaBytes(form, bytes);
			} else {
				formatted = "???";
			}
			sb.append(formatted);
			// One more space follows the value, after the one the unit methods already end with.
			sb.append(" ");
			pos.setEndIndex(sb.length() + formatted.length());
		}
		else pos.setEndIndex(sb.length());
		return sb;
	}

	/**
	 * longValue drops the fraction and form is not used, so 512.7 gives "512   B ".
	 */
	public String formatInBytes(NumberFormat form, Double bytes) {
		String s= new StringBuilder().append(bytes.longValue()).append("   ").append( STR_BYTE).toString();
		return s;
	}

	public String formatInKiloBytes(NumberFormat form, Double bytes) {
		return new StringBuilder().append(form.format(bytes / A_KILOBYTE)).append(" ").append(STR_KILOBYTE).append(" ").toString();
	}

	public String formatInMegaBytes(NumberFormat form, Double bytes) {
		return new StringBuilder().append(form.format(bytes / A_MEGABYTE)).append(" ").append(STR_MEGABYTE).append(" ").toString();
	}

	/**
	 * With showUnit false, only the number comes back, with no suffix and no trailing space.
	 */
	public String formatInGigaBytes(NumberFormat form, Double bytes, boolean showUnit) {
		if (showUnit) {
			return new StringBuilder().append(form.format(bytes / A_GIGABYTE)).append(" ").append(STR_GIGABYTE).append(" ").toString();
		} else {
			return form.format(bytes / A_GIGABYTE);
		}
	}

	public String formatInTeraBytes(NumberFormat form, Double bytes) {
		return new StringBuilder().append(form.format(bytes / A_TERABYTE)).append(" ").append(STR_TERABYTE).append(" ").toString();
	}

	public String formatInPetaBytes(NumberFormat form, Double bytes) {
		return new StringBuilder().append(form.format(bytes / A_PETABYTE)).append(" ").append(STR_PETABYTE).append(" ").toString();
	}

	public String formatInExaBytes(NumberFormat form, Double bytes) {
		return new StringBuilder().append(form.format(bytes / A_EXABYTE)).append(" ").append(STR_EXABYTE).append(" ").toString();
	}

	/**
	 * Format.format(Object) calls format with a new buffer and field position and returns the
	 * buffer's text.
	 */
	public String formatBytesInAutoRange(Double bytes) {
		String result = format((Object) bytes);
		return result;
	}

}
