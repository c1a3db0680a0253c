/*
 * Converts byte counts between double values and short text with decimal units (KB, MB, powers of
 * 1000) or binary units (KiB, MiB, powers of 1024), as a java.text.Format. Parsing finds the unit
 * by searching the text for unit markers, strips them and multiplies the remaining number by that
 * unit's size. Formatting compares the absolute value against the unit sizes in ascending order.
 * It then hands off to a per-unit helper that divides and renders one fractional digit. The
 * private AutoRangeBinary formatter reuses the same helpers but walks only the binary thresholds,
 * and the formatBytesAutoRange methods choose between the two formatters.
 */
package de.dorrora.sesam.model.formatter;

import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Extending Format gives callers the standard format(Object) and parseObject(String) entry points,
 * which route into the two overridden methods below.
 */
public class ByteFormatter extends Format {

	private static final long serialVersionUID = 3072952098652532364L;

	/**
	 * Unit codes serve only as switch keys inside the parsers: 0 to 6 are the decimal units and 7
	 * to 12 the binary ones.
	 */
	public static final int BYTE = 0;
	public static final int KILOBYTE = 1;
	public static final int MEGABYTE = 2;
	public static final int GIGABYTE = 3;
	public static final int TERABYTE = 4;
	public static final int PETABYTE = 5;
	public static final int EXABYTE = 6;

	public static final int KIBI = 7;
	public static final int MEBI = 8;
	public static final int GIBI = 9;
	public static final int TEBI = 10;
	public static final int PEBI = 11;
	public static final int EXBI = 12;

	/**
	 * The trailing space is part of the marker, so the parser only recognises and strips a B
	 * followed by a space; formatInBytes always emits it that way.
	 */
	public final static String STR_BYTE = "B ";
	public final static String STR_KILOBYTE = "KB";
	public final static String STR_MEGABYTE = "MB";
	public final static String STR_GIGABYTE = "GB";
	public final static String STR_TERABYTE = "TB";
	public final static String STR_PETABYTE = "PB";
	public final static String STR_EXABYTE = "EB";

	public final static String STR_KIBI = "KiB";
	public final static String STR_MEBI = "MiB";
	public final static String STR_GIBI = "GiB";
	public final static String STR_TEBI = "TiB";
	public final static String STR_PEBI = "PiB";
	public final static String STR_EXBI = "EiB";

	/**
	 * Decimal unit sizes as boxed Doubles, each one the previous times 1000.
	 */
	public final static Double A_KILOBYTE = 1000.0;
	public final static Double A_MEGABYTE = A_KILOBYTE * A_KILOBYTE;
	public final static Double A_GIGABYTE = A_MEGABYTE * A_KILOBYTE;
	public final static Double A_TERABYTE = A_GIGABYTE * A_KILOBYTE;
	public final static Double A_PETABYTE = A_TERABYTE * A_KILOBYTE;
	public final static Double A_EXABYTE = A_PETABYTE * A_KILOBYTE;

	/**
	 * Binary unit sizes, each one the previous times 1024, so A_EXBI is 2^60.
	 */
	public final static Double A_KIBI = 1024.0;
	public final static Double A_MEBI = A_KIBI * A_KIBI;
	public final static Double A_GIBI = A_MEBI * A_KIBI;
	public final static Double A_TEBI = A_GIBI * A_KIBI;
	public final static Double A_PEBI = A_TEBI * A_KIBI;
	public final static Double A_EXBI = A_PEBI * A_KIBI;

	@Override
	public Object parseObject(String source, ParsePosition pos) {
		if (StringUtils.isBlank(source)) {
			return null;
		}
		int type = BYTE;
		if (Strings.CS.contains(source, STR_BYTE)) {
			type = BYTE;
		}
		if (Strings.CS.contains(source, STR_KILOBYTE)) {
			type = KILOBYTE;
		}
		if (Strings.CS.contains(source, STR_MEGABYTE)) {
			type = MEGABYTE;
		}
		if (Strings.CS.contains(source, STR_GIGABYTE)) {
			type = GIGABYTE;
		}
		if (Strings.CS.contains(source, STR_TERABYTE)) {
			type = TERABYTE;
		}
		if (Strings.CS.contains(source, STR_PETABYTE)) {
			type = PETABYTE;
		}
		if (Strings.CS.contains(source, STR_EXABYTE)) {
			type = EXABYTE;
		}

		if (Strings.CS.contains(source, STR_KIBI)) {
			type = KIBI;
		}
		if (Strings.CS.contains(source, STR_MEBI)) {
			type = MEBI;
		}
		if (Strings.CS.contains(source, STR_GIBI)) {
			type = GIBI;
		}
		if (Strings.CS.contains(source, STR_TEBI)) {
			type = TEBI;
		}
		if (Strings.CS.contains(source, STR_PEBI)) {
			type = PEBI;
		}
		if (Strings.CS.contains(source, STR_EXBI)) {
			type = EXBI;
		}
		// The unit strings hold no regex metacharacters, so replaceAll strips them literally. The
		// leftover surrounding spaces are trimmed by Double.valueOf, and any other leftover text
		// sets the error index and gives null. Example: "1.5 MB" becomes 1.5 * 1000000 = 1500000.0, and
		// "2 KiB" becomes 2048.0.
		String temp = source.replaceAll(STR_KILOBYTE, "").replaceAll(STR_MEGABYTE, "")
				.replaceAll(STR_GIGABYTE, "").replaceAll(STR_TERABYTE, "").replaceAll(STR_PETABYTE, "")
				.replaceAll(STR_EXABYTE, "");
		temp = temp.replaceAll(STR_KIBI, "").replaceAll(STR_MEBI, "").replaceAll(STR_GIBI, "").replaceAll(STR_TEBI, "")
				.replaceAll(STR_PEBI, "").replaceAll(STR_EXBI, "").replaceAll(STR_BYTE, "");
		Double dt;
		try {
			dt = Double.valueOf(temp);
		} catch (NumberFormatException e) {
			// Leftover text that is not a number records the error at the unchanged start index
			// and returns null, which makes Format.parseObject(String) raise a ParseException.
			pos.setErrorIndex(pos.getIndex());
			return null;
		}
		// Marking the whole source as consumed is what lets Format.parseObject(String) accept the
		// result instead of reporting a parse failure.
		pos.setIndex(source.length());
		switch (type) {
		case BYTE:
			return dt.doubleValue();
		case KILOBYTE:
			return dt * A_KILOBYTE;
		case MEGABYTE:
			return dt * A_MEGABYTE;
		case GIGABYTE:
			return dt * A_GIGABYTE;
		case TERABYTE:
			return dt * A_TERABYTE;
		case PETABYTE:
			return dt * A_PETABYTE;
		case EXABYTE:
			return dt * A_EXABYTE;
		case KIBI:
			return dt * A_KIBI;
		case MEBI:
			return dt * A_MEBI;
		case GIBI:
			return dt * A_GIBI;
		case TEBI:
			return dt * A_TEBI;
		case PEBI:
			return dt * A_PEBI;
		case EXBI:
			return dt * A_EXBI;
		default:
			return dt;
		}
	}

	@Override
	public StringBuffer format(Object obj, StringBuffer sb,
			FieldPosition pos) {
		// Only a Double or null gets past this cast, which is why the Long overloads below convert
		// first. A null value appends nothing.
		Double bytes = (Double) obj;
		pos.setBeginIndex(sb.length());
		if (bytes != null) {
			NumberFormat form = NumberFormat.getNumberInstance();
			form.setGroupingUsed(false);
			form.setMinimumFractionDigits(1);
			form.setMaximumFractionDigits(1);

			String formatted = null;
			// Thresholds use the absolute value, so a negative value picks the same unit as its
			// magnitude, while the helper still receives the signed value. Example: 1536000.0 is
			// at least A_MEGABYTE and below A_GIGABYTE, so formatInMegaBytes renders 1.536 as "1.5
			// MB ", and the space appended below makes "1.5 MB  ".
			double absBytes = Math.abs(bytes.doubleValue());
			if (absBytes < A_KILOBYTE) {
				formatted = formatInBytes(form, bytes);
			} else if (absBytes < A_MEGABYTE) {
				formatted = formatInKiloBytes(form, bytes);
			} else if (absBytes < A_GIGABYTE) {
				formatted = formatInMegaBytes(form, bytes);
			} else if (absBytes < A_TERABYTE) {
				formatted = formatInGigaBytes(form, bytes, true);
			} else if (absBytes < A_PETABYTE) {
				formatted = formatInTeraBytes(form, bytes, true);
			} else if (absBytes < A_EXABYTE) {
				formatted = formatInPetaBytes(form, bytes);
			} else if (absBytes < A_KIBI) {
				formatted = formatInBytes(form, bytes);
			} else if (absBytes < A_MEBI) {
				formatted = formatInKIBI(form, bytes);
			} else if (absBytes < A_GIBI) {
				formatted = formatInMEBI(form, bytes);
			} else if (absBytes < A_TEBI) {
				formatted = formatInGIBI(form, bytes, true);
			} else if (absBytes < A_PEBI) {
				formatted = formatInTEBI(form, bytes, true);
			} else if (absBytes < A_EXBI) {
				formatted = formatInPEBI(form, bytes);
			} else if (absBytes < Double.MAX_VALUE) {
				formatted = formatInPetaBytes(form, bytes);
			} else {
				// Ganz große Zahlen ab Double.MAX_VALUE wollen wir bis auf weiteres mit
				// unbekannt quittieren
				formatted = "???";
			}

			sb.append(formatted);
			sb.append(" ");
			pos.setEndIndex(sb.length() + formatted.length());
		} else {
			pos.setEndIndex(sb.length());
		}
		return sb;
	}

	/**
	 * The fraction is cut off by truncation toward zero rather than rounded: 999.9 gives "999   B
	 * ".
	 */
	public String formatInBytes(NumberFormat form, Double bytes) {
		String s = bytes.longValue() + "   " + STR_BYTE; // Für Bytes immer ohne Dezimalstelle
		return s;
	}

	/**
	 * Divides by the unit size and renders exactly one fractional digit with the default-locale
	 * NumberFormat. A positive value under a tenth of the unit shows as 0.1 rather than 0.0; zero
	 * and negative values skip that floor. Example: 40.0 gives 0.04, so the result is "0.1 KB ".
	 * The other unit helpers follow the same pattern with their own divisor.
	 */
	public String formatInKiloBytes(NumberFormat form, Double bytes) {
		if ((bytes / A_KILOBYTE) < 0.1 && bytes > 0) {
			return "0.1" + " " + STR_KILOBYTE + " ";
		}
		return form.format(bytes / A_KILOBYTE) + " " + STR_KILOBYTE + " ";
	}

	public String formatInMegaBytes(NumberFormat form, Double bytes) {
		if ((bytes / A_MEGABYTE) < 0.1 && bytes > 0) {
			return "0.1" + " " + STR_MEGABYTE + " ";
		}
		return form.format(bytes / A_MEGABYTE) + " " + STR_MEGABYTE + " ";
	}

	/**
	 * When showUnit is false, only the number is returned, without unit or trailing space; both
	 * formatters pass true.
	 */
	public String formatInGigaBytes(NumberFormat form, Double bytes, boolean showUnit) {
		if ((bytes / A_GIGABYTE) < 0.1 && bytes > 0) {
			if (showUnit) {
				return "0.1" + " " + STR_GIGABYTE + " ";
			} else {
				return "0.1";
			}
		}
		if (showUnit) {
			return form.format(bytes / A_GIGABYTE) + " " + STR_GIGABYTE + " ";
		} else {
			return form.format(bytes / A_GIGABYTE);
		}
	}

	public String formatInTeraBytes(NumberFormat form, Double bytes, boolean showUnit) {
		if ((bytes / A_TERABYTE) < 0.1 && bytes > 0) {
			if (showUnit) {
				return "0.1" + " " + STR_TERABYTE + " ";
			} else {
				return "0.1";
			}
		}

		if (showUnit) {
			return form.format(bytes / A_TERABYTE) + " " + STR_TERABYTE + " ";
		} else {
			return form.format(bytes / A_TERABYTE);
		}
	}

	public String formatInPetaBytes(NumberFormat form, Double bytes) {
		if ((bytes / A_PETABYTE) < 0.1 && bytes > 0) {
			return "0.1" + " " + STR_PETABYTE + " ";
		}
		return form.format(bytes / A_PETABYTE) + " " + STR_PETABYTE + " ";
	}

	public String formatInExaBytes(NumberFormat form, Double bytes) {
		if ((bytes / A_EXABYTE) < 0.1 && bytes > 0) {
			return "0.1" + " " + STR_EXABYTE + " ";
		}
		return form.format(bytes / A_EXABYTE) + " " + STR_EXABYTE + " ";
	}

	public String formatInKIBI(NumberFormat form, Double bytes) {
		if ((bytes / A_KIBI) < 0.1 && bytes > 0) {
			return "0.1" + " " + STR_KIBI + " ";
		}
		return form.format(bytes / A_KIBI) + " " + STR_KIBI + " ";
	}

	public String formatInMEBI(NumberFormat form, Double bytes) {
		if ((bytes / A_MEBI) < 0.1 && bytes > 0) {
			return "0.1" + " " + STR_MEBI + " ";
		}
		return form.format(bytes / A_MEBI) + " " + STR_MEBI + " ";
	}

	public String formatInGIBI(NumberFormat form, Double bytes, boolean showUnit) {
		if ((bytes / A_GIBI) < 0.1 && bytes > 0) {
			if (showUnit) {
				return "0.1" + " " + STR_GIBI + " ";
			} else {
				return "0.1";
			}
		}
		if (showUnit) {
			return form.format(bytes / A_GIBI) + " " + STR_GIBI + " ";
		} else {
			return form.format(bytes / A_GIBI);
		}
	}

	public String formatInTEBI(NumberFormat form, Double bytes, boolean showUnit) {
		if ((bytes / A_TEBI) < 0.1 && bytes > 0) {
			if (showUnit) {
				return "0.1" + " " + STR_TEBI + " ";
			} else {
				return "0.1";
			}
		}

		if (showUnit) {
			return form.format(bytes / A_TEBI) + " " + STR_TEBI + " ";
		} else {
			return form.format(bytes / A_TEBI);
		}
	}

	public String formatInPEBI(NumberFormat form, Double bytes) {
		if ((bytes / A_PEBI) < 0.1 && bytes > 0) {
			return "0.1" + " " + STR_PEBI + " ";
		}
		return form.format(bytes / A_PEBI) + " " + STR_PEBI + " ";
	}

	public String formatInEXBI(NumberFormat form, Double bytes) {
		if ((bytes / A_EXBI) < 0.1 && bytes > 0) {
			return "0.1" + " " + STR_EXBI + " ";
		}
		return form.format(bytes / A_EXBI) + " " + STR_EXBI + " ";
	}

	/**
	 * There is one binary formatter per ByteFormatter, and as an inner class it calls this
	 * instance's formatIn helpers.
	 */
	private final AutoRangeBinary binaryFormatter = new AutoRangeBinary();

	/**
	 * Binary auto-range: 1536.0 lies between A_KIBI and A_MEBI, so it becomes "1.5 KiB  ", with
	 * the helper's space plus the one format appends.
	 */
	public String formatBytesAutoRangeBn(Double bytes) {
		String result = binaryFormatter.format(bytes);
		return result;
	}

	/**
	 * The Long overloads widen through Double.valueOf(long), which unboxes. A null Long therefore
	 * throws NullPointerException, while a null Double yields an empty string.
	 */
	public String formatBytesAutoRangeBn(Long bytes) {
		String result = binaryFormatter.format(Double.valueOf(bytes));
		return result;
	}

	/**
	 * Format.format(Object) supplies a fresh StringBuffer and FieldPosition, so the returned
	 * string holds only this value's decimal rendering.
	 */
	public String formatBytesAutoRange(Double bytes) {
		String result = this.format(bytes);
		return result;
	}

	public String formatBytesAutoRange(Long bytes) {
		String result = this.format(Double.valueOf(bytes));
		return result;
	}

	/**
	 * Binary-only counterpart of the outer format. It applies the same thresholds from A_KIBI
	 * upward, but leaves grouping at the NumberFormat default. Values at or above A_EXBI and below
	 * Double.MAX_VALUE are shown in EiB.
	 */
	private class AutoRangeBinary extends Format {

		private static final long serialVersionUID = 6871154988853235840L;

		@Override
		public StringBuffer format(Object obj, StringBuffer sb,
				FieldPosition pos) {
			Double bytes = (Double) obj;
			pos.setBeginIndex(sb.length());
			if (bytes != null) {
				NumberFormat form = NumberFormat.getNumberInstance();
				form.setMinimumFractionDigits(1);
				form.setMaximumFractionDigits(1);
				String formatted = null;
				double absBytes = Math.abs(bytes);
				if (absBytes < A_KIBI) {
					formatted = formatInBytes(form, bytes);
				} else if (absBytes < A_MEBI) {
					formatted = formatInKIBI(form, bytes);
				} else if (absBytes < A_GIBI) {
					formatted = formatInMEBI(form, bytes);
				} else if (absBytes < A_TEBI) {
					formatted = formatInGIBI(form, bytes, true);
				} else if (absBytes < A_PEBI) {
					formatted = formatInTEBI(form, bytes, true);
				} else if (absBytes < A_EXBI) {
					formatted = formatInPEBI(form, bytes);
				} else if (absBytes < Double.MAX_VALUE) {
					formatted = formatInEXBI(form, bytes);
				} else {
					// Ganz große Zahlen ab Double.MAX_VALUE wollen wir bis auf weiteres mit
					// unbekannt quittieren
					formatted = "???";
				}
				sb.append(formatted);
				sb.append(" ");
				pos.setEndIndex(sb.length() + formatted.length());
			} else {
				pos.setEndIndex(sb.length());
			}
			return sb;
		}

		@Override
		public Object parseObject(String source, ParsePosition pos) {
			int type = BYTE;
			type = KIBI;
			if (Strings.CS.contains(source, STR_MEBI)) {
				type = MEBI;
			}
			if (Strings.CS.contains(source, STR_GIBI)) {
				type = GIBI;
			}
			if (Strings.CS.contains(source, STR_TEBI)) {
				type = TEBI;
			}
			if (Strings.CS.contains(source, STR_PEBI)) {
				type = PEBI;
			}
			if (Strings.CS.contains(source, STR_EXBI)) {
				type = EXBI;
			}
			String temp = source.replaceAll(STR_KIBI, "").replaceAll(STR_MEBI, "").replaceAll(STR_GIBI, "")
					.replaceAll(STR_TEBI, "").replaceAll(STR_PEBI, "").replaceAll(STR_EXBI, "");
			Double dt = Double.valueOf(temp);
			pos.setIndex(source.length());
			switch (type) {
				case KIBI:
					return dt * A_KIBI;
				case MEBI:
					return dt * A_MEBI;
				case GIBI:
					return dt * A_GIBI;
				case TEBI:
					return dt * A_TEBI;
				case PEBI:
					return dt * A_PEBI;
				case EXBI:
					return dt * A_EXBI;
				default:
					return dt;
			}
		}
	}

}
