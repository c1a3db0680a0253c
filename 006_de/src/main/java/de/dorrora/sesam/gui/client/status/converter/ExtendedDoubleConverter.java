/*
 * Formats a numeric rate for display in a JIDE converter context. toString scales the Double by
 * powers of 1024, and also by 3600 for the per-hour forms, then appends a localized unit label.
 * The caller picks the unit by passing one of the CONTEXT_ constants. supportToString always
 * answers true.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DoubleConverter;

import de.dorrora.sesam.common.text.I18n;

import java.text.NumberFormat;

public class ExtendedDoubleConverter extends DoubleConverter {

	public final static String NAME_MB_H = "MB/h Format";
	public final static String NAME_GB_H = "GB/h Format";
	public final static String NAME_MB_S = "MB/s Format";
	public final static String NAME_GB_S = "GB/s Format";
	public final static String NAME_KB_S = "KB/s Format";
	public final static String NAME_KBITS_S = "Kbits/s Format";
	public final static String NAME_NO_UNIT = "No Unit Format";
	public final static ConverterContext CONTEXT_MB_H = new ConverterContext(
			NAME_MB_H);
	public final static ConverterContext CONTEXT_GB_H = new ConverterContext(
			NAME_GB_H);
	public final static ConverterContext CONTEXT_MB_S = new ConverterContext(
			NAME_MB_S);
	public final static ConverterContext CONTEXT_GB_S = new ConverterContext(
			NAME_GB_S);
	public final static ConverterContext CONTEXT_KB_S = new ConverterContext(
			NAME_KB_S);
	public final static ConverterContext CONTEXT_KBITS_S = new ConverterContext(
			NAME_KBITS_S);

	public final static int NO_UNIT = 0;
	public final static int MB_H = 1;
	public final static int GB_H = 2;
	public final static int MB_S = 3;
	public final static int GB_S = 4;
	public final static int KB_S = 5;
	public final static int KBITS_S = 6;

	/**
	 * Unit labels are read from I18n once per instance and appended straight after the number with
	 * no separator, so any space before the unit has to come from the localized text.
	 */
	private final String megabytesPerHour = I18n.get("ResultsDialog.Mb/h");
	private final String gigabytesPerHour = I18n.get("ResultsDialog.Gb/h");
	private final String megabytesPerSecond = I18n.get("ResultsDialog.Mb/s");
	private final String gigabytesPerSecond = I18n.get("ResultsDialog.Gb/s");
	private final String kilobytesPerSecond = I18n.get("ResultsDialog.Kb/s");
	private final String kilobitsPerSecond = I18n.get("ResultsDialog.Kbits/s");

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.jidesoft.converter.ObjectConverter#supportToString(java.lang.Object,
	 * com.jidesoft.converter.ConverterContext)
	 */
	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}

	/**
	 * @return a string representation of the receiver.
	 */
	public synchronized String toString(Object object, ConverterContext context) {
		if (object == null) {
			return null;
		}
		if (object instanceof String) {
			return (String) object;
		}
		String retVal = null;
		// A fresh NumberFormat per call uses the default locale, so the decimal separator follows
		// it; grouping is off and exactly two fraction digits are shown, so 1536 in the KB/s
		// context prints as 1.50 in an English locale.
		NumberFormat form = NumberFormat.getNumberInstance();
		form.setGroupingUsed(false);
		form.setMinimumFractionDigits(2);
		form.setMaximumFractionDigits(2);
		// Any object reaching this point must be a Double, and context must not be null since
		// equals is called on it; a context matching none of the branches leaves retVal null.
		double number = (Double) object;
		if (context.equals(CONTEXT_KBITS_S)) {
			// Kilobits come from one division by 1024 and a multiplication by 8: 2048 gives 2048 /
			// 1024 * 8 = 16.00.
			number = (number / 1024d) * 8;
			retVal = form.format(number) + kilobitsPerSecond;
		} else if (context.equals(CONTEXT_KB_S)) {
			number = (number / 1024d);
			retVal = form.format(number) + kilobytesPerSecond;
		} else if (context.equals(CONTEXT_MB_S)) {
			number = ((number / 1024d) / 1024d);
			retVal = form.format(number) + megabytesPerSecond;
		} else if (context.equals(CONTEXT_GB_S)) {
			number = (((number / 1024d) / 1024d) / 1024d);
			retVal = form.format(number) + gigabytesPerSecond;
		} else if (context.equals(CONTEXT_GB_H)) {
			// Per-hour forms scale the per-second figure by 3600: 1073741824 gives 1.0 GB per
			// second, shown as 3600.00.
			number = ((((number / 1024d) / 1024d) / 1024d) * 3600d);
			retVal = form.format(number) + gigabytesPerHour;
		} else if (context.equals(CONTEXT_MB_H)) {
			number = (((number / 1024d) / 1024) * 3600d);
			retVal = form.format(number) + megabytesPerHour;
		}
		return retVal;
	}
}
