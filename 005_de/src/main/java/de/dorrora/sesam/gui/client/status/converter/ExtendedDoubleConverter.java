package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DoubleConverter;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.text.NumberFormat;

/**
 * <p>
 * The ExtendedDoubleConverter formats throughput values in the tableCellRenderers.<br>
 * <br>
 * This converter uses a specific format type, which is kept in a static variable. Use setFormat() to set the desired format before using the converters.
 * <p>
 * You don't need to create new instances of this converter.
 * 
 */

public class ExtendedDoubleConverter extends DoubleConverter {
	
	/** constants for format name */
	public static final String NAME_MB_H = "MB/h Format";
	public static final String NAME_GB_H = "GB/h Format";
	public static final String NAME_MB_S = "MB/s Format";
	public static final String NAME_GB_S = "GB/s Format";
	public static final String NAME_NO_UNIT = "No Unit Format";
	
	/**
	 * displays the double value in MB/h
	 * 
	 */
	public static final ConverterContext CONTEXT_MB_H = new ConverterContext(NAME_MB_H);
	/**
	 * displays the double value in GB/h
	 * 
	 */
	public static final ConverterContext CONTEXT_GB_H = new ConverterContext(NAME_GB_H);

	/**
	 * displays the double value in MB/s
	 * 
	 */
	public static final ConverterContext CONTEXT_MB_S = new ConverterContext(NAME_MB_S);

	/**
	 * displays the double value in GB/s
	 * 
	 */
	public static final ConverterContext CONTEXT_GB_S = new ConverterContext(NAME_GB_S);

	/**
	 * This constant can be used to define, that the formatting should be made in no units.
	 */
	public static final int NO_UNIT = 0;
	
	/**
	 * Show all values in mb/h
	 */
	public static final int MB_H = 1;
	/**
	 * Show all values in gb/h
	 */
	public static final int GB_H = 2;

	/**
	 * Show all values in mb/s
	 */
	public static final int MB_S = 3;

	/**
	 * Show all values in gb/s
	 */
	public static final int GB_S = 4;
	
	/**
	 * Shared mutable state for every instance and thread, changed through setFormat(). Input
	 * values are taken to be MB/h, and every other unit is derived from them.
	 */
	public static int format = ExtendedDoubleConverter.MB_H;

	/** Local strings, necessary to be used for the labels */
	private final String megabytesPerHour = LocalStrings.getString("ResultsDialog._mb/h");
	/**
	 * Labels are looked up once per instance when it is created and appended straight after the
	 * number, with no separator added here.
	 */
	private final String gigabytesPerHour = LocalStrings.getString("ResultsDialog._gb/h");
	private final String megabytesPerSecond = LocalStrings.getString("ResultsDialog._mb/s");
	private final String gigabytesPerSecond = LocalStrings.getString("ResultsDialog._gb/s");

	public boolean supportToString(Object value, ConverterContext context) {
		return true;
	}

	@Override
	public synchronized String toString(Object value, ConverterContext context) {
		if (value == null) {
			return null;
		} else if (value instanceof String) {
			return (String) value;
		}
		// Only Double -1 and 0 render as null, which leaves a blank cell. Double.equals tells -0.0
		// from 0.0, so -0.0 is still formatted. An Integer or Float 0 does not match and fails on
		// the cast below.
		if (new Double(-1).equals(value) || new Double(0).equals(value)) {
			// customization: displayed value for -1 and 0 is null
			return null;
		} else {
			String retVal = null;
			NumberFormat form = NumberFormat.getNumberInstance();
			form.setMinimumFractionDigits(2);
			form.setMaximumFractionDigits(2);
			double d = (Double) value;
			// The context is ignored except for NO_UNIT, which hands it to DoubleConverter.
			switch (ExtendedDoubleConverter.format) {
			case NO_UNIT:
				retVal = super.toString(value, context);
				break;
			case MB_H:
				retVal = form.format(value) + megabytesPerHour;
				break;
			case GB_H:
				// Examples: 2048 MB/h gives "2.00" GB/h, 3600 MB/h gives "1.00" MB/s, and 3686400
				// MB/h gives "1.00" GB/s. The divisor 60*60*1024 fits in an int.
				retVal = form.format(d/1024) + gigabytesPerHour;
				break;
			case MB_S:
				retVal = form.format(d/(60*60)) + megabytesPerSecond;
				break;
			case GB_S:
				retVal = form.format(d/(60*60*1024)) + gigabytesPerSecond;
				break;
			// A format outside 0..4 yields null for every value.
			default:
				break;
			}
			return retVal;
		}

	}

	/**
	 * Sets a new format for all labels created from this point in time.
	 * 
	 * @param _format one of NO_UNIT, MB_H, GB_H, MB_S or GB_S
	 */
	public static void setFormat(int _format) {
		// Takes effect at once for all instances. The value is not checked.
		ExtendedDoubleConverter.format = _format;
	}
}
