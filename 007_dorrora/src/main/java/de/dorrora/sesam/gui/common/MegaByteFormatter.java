/*
 * Converts between byte counts held as Double and short size strings with a unit suffix from B to
 * EB, using powers of 1024. format picks the unit from the size of the value and prints it with no
 * fraction digits. parseObject reads a number followed by any known suffix and scales it back to
 * bytes. The formatInXxx helpers do the per-unit division and labelling. formatBytesInAutoRange is
 * the string-returning entry point that goes through format.
 */
package de.dorrora.sesam.gui.common;

import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;

public class MegaByteFormatter extends Format {
	private static final long serialVersionUID = 3072952098652532364L;
	public static final int BYTE = 0;

	public static final int KILOBYTE = 1;

	public static final int MEGABYTE = 2;

	public static final int GIGABYTE = 3;

	public static final int TERABYTE = 4;

	public static final int PETABYTE = 5;
	
	public static final int EXABYTE = 6;

	public static final String STR_BYTE = "B ";

	public static final String STR_KILOBYTE = "KB";

	public static final String STR_MEGABYTE = "MB";

	public static final String STR_GIGABYTE = "GB";

	public static final String STR_TERABYTE = "TB";
	
	public static final String STR_PETABYTE = "PB";
	
	public static final String STR_EXABYTE = "EB";

	
	/**
	 * Each multiplier is the previous one times 1024, so A_MEGABYTE is 1048576 and A_TERABYTE is
	 * 1099511627776.
	 */
	public static final Double A_KILOBYTE = new Double(1024.0);

	public static final Double A_MEGABYTE = A_KILOBYTE * A_KILOBYTE;

	public static final Double A_GIGABYTE = A_MEGABYTE * A_KILOBYTE;

	public static final Double A_TERABYTE = A_GIGABYTE * A_KILOBYTE;
	
	public static final Double A_PETABYTE = A_TERABYTE * A_KILOBYTE;
	
	public static final Double A_EXABYTE = A_PETABYTE * A_KILOBYTE;

	@Override
	public Object parseObject(String source, ParsePosition pos) {
		// The checks run from smallest to largest unit and each match overwrites type, so the last
		// matching suffix wins. "KB " also contains "B ", but the later KB check replaces the byte
		// choice.
		int type = MegaByteFormatter.BYTE;
		if (source.indexOf(STR_BYTE) >= 0) {
			type = MegaByteFormatter.BYTE;
		}
		if (source.indexOf(STR_KILOBYTE) >= 0) {
			type = MegaByteFormatter.KILOBYTE;
		}
		if (source.indexOf(STR_MEGABYTE) >= 0) {
			type = MegaByteFormatter.MEGABYTE;
		}
		if (source.indexOf(STR_GIGABYTE) >= 0) {
			type = MegaByteFormatter.GIGABYTE;
		}
		if (source.indexOf(STR_TERABYTE) >= 0) {
			type = MegaByteFormatter.TERABYTE;
		}
		if (source.indexOf(STR_PETABYTE) >= 0) {
			type = MegaByteFormatter.PETABYTE;
		}
		if (source.indexOf(STR_EXABYTE) >= 0) {
			type = MegaByteFormatter.EXABYTE;
		}
		
		String temp = source;
		// Multi-letter units are removed before "B " so the bare-byte pattern cannot eat part of
		// them. Double parsing trims the remaining spaces. For example, "2 MB" leaves "2 ", giving
		// 2 × 1048576 = 2097152. Any other leftover text throws NumberFormatException.
		temp = temp.replaceAll(STR_KILOBYTE, "");
		temp = temp.replaceAll(STR_MEGABYTE, "");
		temp = temp.replaceAll(STR_GIGABYTE, "");
		temp = temp.replaceAll(STR_TERABYTE, "");
		temp = temp.replaceAll(STR_PETABYTE, "");
		temp = temp.replaceAll(STR_EXABYTE, "");
		temp = temp.replaceAll(STR_BYTE, "");
		Double number = new Double(temp);
		// The whole source is marked as consumed whether or not all of it was a number or a unit.
		pos.setIndex(source.length());

		switch (type) {
		case BYTE:
			return new Double(number);
		case KILOBYTE:
			return new Double(number * A_KILOBYTE);
		case MEGABYTE:
			return new Double(number * A_MEGABYTE);
		case GIGABYTE:
			return new Double(number * A_GIGABYTE);
		case TERABYTE:
			return new Double(number * A_TERABYTE);
		case PETABYTE:
			return new Double(number * A_PETABYTE);
		case EXABYTE:
			return new Double(number * A_EXABYTE);
		default:
			return number;
		}
	}

	@Override
	public StringBuffer format(Object obj, StringBuffer sb,
			FieldPosition fieldPosition) {
		// Any argument that is not a Double throws ClassCastException. A null Double appends
		// nothing.
		Double bytes = (Double) obj;
		fieldPosition.setBeginIndex(sb.length());
		if (bytes != null){
			NumberFormat form = NumberFormat.getNumberInstance();
			form.setMinimumFractionDigits(0);
			form.setMaximumFractionDigits(0);
			String formatted;
			// Thresholds pick the largest unit the value reaches, capped at TB. For example,
			// 3145728 is at least A_MEGABYTE but below A_GIGABYTE, giving "3 MB ". Values at
			// Double.MAX_VALUE or above, and NaN (which fails every comparison), produce "???".
			if (bytes < A_KILOBYTE)
				formatted = formatInBytes(form, bytes);
			else if (bytes < A_MEGABYTE)
				formatted = formatInKiloBytes(form, bytes);
			else if (bytes < A_GIGABYTE)
				formatted = formatInMegaBytes(form, bytes);
			else if (bytes < A_TERABYTE)
				formatted = formatInGigaBytes(form, bytes);
			else if (bytes < Double.MAX_VALUE)
				formatted = formatInTeraBytes(form, bytes);
			else
				formatted = "???";
			sb.append(formatted);
			sb.append(" ");
			fieldPosition.setEndIndex(sb.length() + formatted.length());
		}
		else{
			fieldPosition.setEndIndex(sb.length());			
		}
		return sb;
	}

	public String formatInBytes(NumberFormat form, Double bytes){
		// Bytes are truncated to a long, not rounded, and the NumberFormat is not used here.
		String s = bytes.longValue() + "   " + STR_BYTE;
		return s;
	}
	
	public String formatInKiloBytes(NumberFormat form, Double bytes){
		// With zero fraction digits the quotient is rounded by NumberFormat's default mode, so
		// 1536 bytes (1.5 KB) shows as "2 KB ".
		return (form.format((bytes.doubleValue() / A_KILOBYTE.doubleValue()))
				+ " " + STR_KILOBYTE + " ");
	}
	
	public String formatInMegaBytes(NumberFormat form, Double bytes){
		return form.format((bytes.doubleValue() / A_MEGABYTE.doubleValue()))
				+ " " + STR_MEGABYTE + " ";
	}
	
	public String formatInGigaBytes(NumberFormat form, Double bytes){
		return form.format((bytes.doubleValue() / A_GIGABYTE.doubleValue()))
				+ " " + STR_GIGABYTE + " ";
	}
	
	public String formatInTeraBytes(NumberFormat form, Double bytes){
		return form.format((bytes.doubleValue() / A_TERABYTE.doubleValue()))
				+ " " + STR_TERABYTE + " ";
	}
	
	public String formatInPetaBytes(NumberFormat form, Double bytes){
		return form.format((bytes.doubleValue() / A_PETABYTE.doubleValue()))
				+ " " + STR_PETABYTE + " ";
	}
	
	public String formatInExaBytes(NumberFormat form, Double bytes){
		return form.format((bytes.doubleValue() / A_EXABYTE.doubleValue()))
				+ " " + STR_EXABYTE + " ";
	}
	
	public String formatBytesInAutoRange(Double bytes){
		// Format.format(Object) calls the three-argument format with a fresh buffer and returns
		// its text, which includes the trailing space appended there.
		String result = this.format(bytes);
		return result;
	}

}
