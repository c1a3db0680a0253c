/*
 * Formats a Double throughput value as text with two fixed decimals and a localized unit label,
 * choosing the scale from the ConverterContext given to toString. The input is divided by 1024
 * once for each step up to kilo, mega or giga, multiplied by 8 for bits and multiplied by 3600 for
 * hourly units. Strings pass through unchanged and null stays null.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DoubleConverter;

import de.dorrora.sesam.common.text.I18n;

import java.text.NumberFormat;

public class ExtendedDoubleConverter extends DoubleConverter {

	/**
	 * toString picks its branch by comparing the given context with the shared context instances
	 * built from these names, using equals.
	 */
	public static final String NAME_MB_H = "MB/h Format";
	public static final String NAME_GB_H = "GB/h Format";
	public static final String NAME_MB_S = "MB/s Format";
	public static final String NAME_GB_S = "GB/s Format";
	public static final String NAME_KB_S = "KB/s Format";
	public static final String NAME_KBITS_S = "Kbits/s Format";
	public static final String NAME_NO_UNIT = "No Unit Format";

	public static final ConverterContext CONTEXT_MB_H = new ConverterContext(NAME_MB_H);
	public static final ConverterContext CONTEXT_GB_H = new ConverterContext(NAME_GB_H);
	public static final ConverterContext CONTEXT_MB_S = new ConverterContext(NAME_MB_S);
	public static final ConverterContext CONTEXT_GB_S = new ConverterContext(NAME_GB_S);
	public static final ConverterContext CONTEXT_KB_S = new ConverterContext(NAME_KB_S);
	public static final ConverterContext CONTEXT_KBITS_S = new ConverterContext(NAME_KBITS_S);

	public static final int NO_UNIT = 0;
	public static final int MB_H = 1;
	public static final int GB_H = 2;
	public static final int MB_S = 3;
	public static final int GB_S = 4;
	public static final int KB_S = 5;
	public static final int KBITS_S = 6;

	/**
	 * Each label is looked up once, when a converter instance is created, and is appended straight
	 * after the number with no space between them.
	 */
	private final String megabytesPerHour = I18n.get("ResultsDialog.Mb/h");
	private final String gigabytesPerHour = I18n.get("ResultsDialog.Gb/h");
	private final String megabytesPerSecond = I18n.get("ResultsDialog.Mb/s");
	private final String gigabytesPerSecond = I18n.get("ResultsDialog.Gb/s");
	private final String kilobytesPerSecond = I18n.get("ResultsDialog.Kb/s");
	private final String kilobitsPerSecond = I18n.get("ResultsDialog.Kbits/s");

	@Override
	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}

	@Override
	public String toString(Object object, ConverterContext context) {
		if (object == null) {
			return null;
		}

		if (object instanceof String) {
			return (String)object;
		}

		String retVal = null;

		// The value always gets exactly two decimals and no grouping, so 7200 prints as 7200.00
		// rather than 7,200.00; the decimal mark follows the default locale.
		NumberFormat form = NumberFormat.getNumberInstance();
		form.setGroupingUsed(false);
		form.setMinimumFractionDigits(2);
		form.setMaximumFractionDigits(2);
		// Any input that is not a String must be a Double here; another Number type fails this
		// cast.
		double d = (Double)object;

		// Example for the hourly megabyte branch: 2097152 / 1024 / 1024 = 2, and 2 times 3600 =
		// 7200, so the result is 7200.00 followed by the MB/h label. A context that matches no
		// branch leaves the result null.
		if (context.equals(CONTEXT_KBITS_S)){
			d = d/1024;
			d = d*8;
			retVal = form.format(d) + kilobitsPerSecond;
		} else if (context.equals(CONTEXT_KB_S)) {
			d = d/1024;
			retVal = form.format(d) + kilobytesPerSecond;
		} else if (context.equals((CONTEXT_MB_S))){
			d = d/1024;
			d = d/1024;
			retVal = form.format(d) + megabytesPerSecond;
		} else if (context.equals(CONTEXT_GB_S)) {
			d = d/1024;
			d = d/1024;
			d = d/1024;
			retVal = form.format(d) + gigabytesPerSecond;
		} else if (context.equals(CONTEXT_GB_H)) {
			d = d/1024;
			d = d/1024;
			d = d/1024;
			d = d*3600;
			retVal = form.format(d) + gigabytesPerHour;
		} else if (context.equals(CONTEXT_MB_H)) {
			d = d/1024;
			d = d/1024;
			d = d*3600;
			retVal = form.format(d) + megabytesPerHour;
		}
		return retVal;
	}
}
