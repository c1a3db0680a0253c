package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.common.ByteFormatter;

import java.text.NumberFormat;

/**
 * <p>
 * The byteRangeConverter holds formatters for the byte formatting in the tableCellRenderers.<br>
 * <br>
 * The unit used for formatting is selected by the converter context passed to toString().
 * <p>
 * You don't need to create new instances of this converter.
 * 
 */

public class ByteRangeConverter implements ObjectConverter {

	/**
	 * displays the double value in bytes in the correct format
	 * 
	 */
	public static final ConverterContext CONTEXT_BYTE = new ConverterContext("Byte ByteRange");
	/**
	 * displays the double value in an automatically chosen unit
	 * 
	 */
	public static final ConverterContext CONTEXT_AUTO_RANGE = new ConverterContext("Auto ByteRange");
	/**
	 * displays the double value in mega bytes in the correct format
	 * 
	 */
	public static final ConverterContext CONTEXT_MB = new ConverterContext("MB ByteRange");
	/**
	 * displays the double value in giga bytes in the correct format
	 * 
	 */
	public static final ConverterContext CONTEXT_GB = new ConverterContext("GB ByteRange");
	/**
	 * displays the double value in tera bytes in the correct format
	 * 
	 */
	public static final ConverterContext CONTEXT_TB = new ConverterContext("TB ByteRange");
	/**
	 * displays the double value in kilo bytes in the correct format
	 * 
	 */
	public static final ConverterContext CONTEXT_KB = new ConverterContext("KB ByteRange");
	/**
	 * displays the double value in bytes in the correct format
	 * 
	 */
	public static final ConverterContext CONTEXT_BYTES = new ConverterContext("Bytes ByteRange");
	/**
	 * displays the double value in giga bytes without decimals
	 */
	public static final ConverterContext CONTEXT_GB_WITHOUT_DECIMALS = new ConverterContext("GB ByteRange without decimals");

	/**
	 * Show all values in an automatically chosen unit
	 */
	public static final int AUTO_RANGE = 0;
	/**
	 * Show all values in MB
	 */
	public static final int MB = 1;
	/**
	 * Show all values in GB
	 */
	public static final int GB = 2;
	
	/**
	 * Show all values in GB without decimals. Its value lies outside the 0..5 range used by the
	 * other format constants.
	 */
	public static final int GB_WITHOUT_DECIMALS = 21;
	/**
	 * Show all values in TB.
	 */
	public static final int TB = 3;
	/**
	 * Show all values in kilobytes
	 */
	public static final int KB = 4;
	/**
	 * Show all values in bytes.
	 * 
	 */
	public static final int BYTE = 5;

	private static int format = ByteRangeConverter.BYTE;

	/**
	 * Null or blank text gives null. Other text goes through Double.parseDouble, which ignores the
	 * locale and throws NumberFormatException on non-numeric input, such as "1,5".
	 */
	public Object fromString(String value, ConverterContext context) {
		if (value == null || value.trim().length() == 0) {
			return null;
		} else {
			return Double.parseDouble(value);
		}
	}

	public boolean supportFromString(String value, ConverterContext context) {
		return true;
	}

	public boolean supportToString(Object value, ConverterContext context) {
		return true;
	}

	/**
	 * The context picks the unit and must not be null, since context.equals() is called on it. An
	 * unrecognised context returns null.
	 */
	public String toString(Object value, ConverterContext context) {
		String retVal = null;
		if (value == null) {
			return null;
		} else if (value instanceof String) {
			return (String) value;
		}
		// Any value that is neither null nor a String must be a Double, or the cast throws
		// ClassCastException.
		Double bytes = (Double) value;
		String data = String.valueOf(bytes);
		// display byte-size in fitting unit and accuracy
		NumberFormat form = NumberFormat.getNumberInstance();
		// Every fixed unit renders with exactly one fraction digit, except GB without decimals,
		// which overrides this below.
		form.setMinimumFractionDigits(1);
		form.setMaximumFractionDigits(1);

		// CONTEXT_BYTES and CONTEXT_BYTE are handled identically.
		if (context.equals(CONTEXT_BYTES) || context.equals(CONTEXT_BYTE)) {
			retVal = new ByteFormatter().formatInBytes(form, bytes);
		} else if (context.equals(CONTEXT_KB)) {
			retVal = new ByteFormatter().formatInKiloBytes(form, bytes);
		} else if (context.equals(CONTEXT_MB)) {
			retVal = new ByteFormatter().formatInMegaBytes(form, bytes);
		} else if (context.equals(CONTEXT_GB)) {
			retVal = new ByteFormatter().formatInGigaBytes(form, bytes, true);
		} else if(context.equals(CONTEXT_GB_WITHOUT_DECIMALS)) {
			// With zero fraction digits the default DecimalFormat rounding is HALF_EVEN, so 2.5
			// renders as "2" and 3.5 as "4".
			form.setMinimumFractionDigits(0);
			form.setMaximumFractionDigits(0);
			retVal = new ByteFormatter().formatInGigaBytes(form, bytes, true);
		} else if (context.equals(CONTEXT_TB)) {
			retVal = new ByteFormatter().formatInTeraBytes(form, bytes);
		} else if (context.equals(CONTEXT_AUTO_RANGE)) {
			// Auto range does not use the one-digit format above. ByteFormatter chooses its own
			// format.
			retVal = new ByteFormatter().formatBytesInAutoRange(bytes);
		}
		return retVal;
	}

}
