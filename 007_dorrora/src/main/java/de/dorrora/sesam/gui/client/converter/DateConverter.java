/*
 * Renders Date values for JIDE-based tables using one format choice shared by the whole process
 * and set through setFormat. STANDARD hands off to the JIDE superclass, and ISO uses DateUtils'
 * table format. A caller that passes DATETIME_SHORT_CONTEXT always gets the short locale
 * date-time, whatever the global choice. Any value that is not a Date yields null.
 */
package de.dorrora.sesam.gui.client.converter;

import com.jidesoft.converter.ConverterContext;

import de.dorrora.sesam.gui.common.DateUtils;

import java.text.DateFormat;
import java.util.Date;

public class DateConverter extends com.jidesoft.converter.DateConverter {

	public static final ConverterContext ISO_FORMAT_CONTEXT = new ConverterContext("IsoFormat");
	public static final ConverterContext DATETIME_SHORT_CONTEXT = new ConverterContext("DateTimeShort");

	public static final int STANDARD = 0;
	public static final int ISO = 1;
	public static final int DATETIME_SHORT = 2;
	
	/**
	 * This is static, so one setFormat call changes the output of every instance; the default is
	 * ISO.
	 */
	private static int format = ISO;

	/**
	 * Short date plus short time in the default locale, built once when the class loads.
	 */
	private static DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
	
	@Override
	public synchronized String toString(Object paramObject,
			ConverterContext paramConverterContext) {
		if (paramObject!=null && paramObject instanceof Date) {
			String retVal = null;
			// For DATETIME_SHORT or any unknown number, retVal stays null unless the context below
			// replaces it.
			switch (format) {
			case STANDARD:
				retVal = super.toString(paramObject, paramConverterContext);
				break;
			case ISO:
				retVal = DateUtils.dateToTableFormat((Date)paramObject);
				break;
			default:
				break;
			}
			// This context overrides the global format choice.
			if (DATETIME_SHORT_CONTEXT.equals(paramConverterContext)) {
				retVal = dateFormat.format((Date)paramObject);
			}
			return retVal;
		}
		return null;
	}

	public static void setFormat(int format) {
		DateConverter.format = format;
	}
}
