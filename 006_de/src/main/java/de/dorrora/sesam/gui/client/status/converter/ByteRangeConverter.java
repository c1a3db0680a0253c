/*
 * Turns numeric byte counts into display text in a unit chosen by the converter context, and
 * parses text back into a Double. toString widens any Number to double, builds a number format in
 * the default locale with exactly one decimal digit, and hands both to ByteFormatter for the unit
 * that matches the context. The whole-gigabyte context drops the decimal, and the auto-range
 * context passes no format at all.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.common.ByteFormatter;

import java.text.NumberFormat;

public class ByteRangeConverter implements ObjectConverter {

	/**
	 * toString compares the context against these instances with equals. A context that is not
	 * among them yields null.
	 */
	public static final ConverterContext CONTEXT_BYTE = new ConverterContext("Byte ByteRange");
	public static final ConverterContext CONTEXT_AUTO_RANGE = new ConverterContext("Auto ByteRange");
	public static final ConverterContext CONTEXT_MB = new ConverterContext("MB ByteRange");
	public static final ConverterContext CONTEXT_GB = new ConverterContext("GB ByteRange");
	public static final ConverterContext CONTEXT_TB = new ConverterContext("TB ByteRange");
	public static final ConverterContext CONTEXT_KB = new ConverterContext("KB ByteRange");
	public static final ConverterContext CONTEXT_BYTES = new ConverterContext("Bytes ByteRange");
	public static final ConverterContext CONTEXT_GB_WITHOUT_DECIMALS = new ConverterContext("GB ByteRange without decimals");

	/**
	 * Numeric unit codes. GB_WITHOUT_DECIMALS is 21, outside the 0 to 5 run of the others.
	 */
	public static final int AUTO_RANGE = 0;
	public static final int MB = 1;
	public static final int GB = 2;
	public static final int GB_WITHOUT_DECIMALS = 21;

	public static final int TB = 3;
	public static final int KB = 4;
	public static final int BYTE = 5;

	private static int format = BYTE;

	@Override
	public Object fromString(String text, ConverterContext context) {
		// Null or blank text gives null. Non-numeric text throws NumberFormatException from
		// parseDouble.
		if (text != null && text.trim().length() != 0)
			return Double.parseDouble(text);
		return null;
	}

	@Override
	public boolean supportFromString(String text, ConverterContext context) {
		return true;
	}

	@Override
	public boolean supportToString(Object value, ConverterContext context) {
		return true;
	}

	@Override
	public String toString(Object value, ConverterContext context) {
		if (value == null)
			return null;

		// Strings already in a cell are returned untouched. Any other value that is not a Number
		// throws ClassCastException on the next line.
		if (value instanceof String)
			return (String) value;

		Double bytes = ((Number) value).doubleValue();

		String retVal = null;

		// A new format is built on every call, so the changes made in the whole-GB branch never
		// carry over. With one fraction digit it renders 1234.56 as "1,234.6" in an English
		// locale.
		NumberFormat form = NumberFormat.getNumberInstance();
		form.setMinimumFractionDigits(1);
		form.setMaximumFractionDigits(1);

		// Both byte contexts share this branch.
		if (context.equals(CONTEXT_BYTES) || context.equals(CONTEXT_BYTE)) {

			retVal = new ByteFormatter().formatInBytes(form, bytes);

		} else if (context.equals(CONTEXT_KB)) {

			retVal = new ByteFormatter().formatInKiloBytes(form, bytes);

		} else if (context.equals(CONTEXT_MB)) {

			retVal = new ByteFormatter().formatInMegaBytes(form, bytes);

		} else if (context.equals(CONTEXT_GB)) {

			retVal = new ByteFormatter().formatInGigaBytes(form, bytes, true);

		} else if (context.equals(CONTEXT_GB_WITHOUT_DECIMALS)) {

			// With zero fraction digits the format shows whole numbers. Its default HALF_EVEN
			// rounding turns 2.5 into "2" and 3.5 into "4".
			form.setMinimumFractionDigits(0);
			form.setMaximumFractionDigits(0);

			retVal = new ByteFormatter().formatInGigaBytes(form, bytes, true);

		} else if (context.equals(CONTEXT_TB)) {

			retVal = new ByteFormatter().formatInTeraBytes(form, bytes);

		} else if (context.equals(CONTEXT_AUTO_RANGE)) {

			// No format is passed here, so the number of decimals is left to ByteFormatter.
			retVal = new ByteFormatter().formatBytesInAutoRange(bytes);

		}

		// This is still null when no context matched.
		return retVal;
	}

	public static void setFormat(int format) {
		ByteRangeConverter.format = format;
	}
}
