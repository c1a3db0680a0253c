/*
 * Display-only date formatter built on JIDE's DateConverter. The context picks one of three
 * styles: localized through the parent, UK locale through DateUtils, or DateUtils' separated-date
 * and table formats. Each style comes plain, with a short weekday, or with time. Strings are
 * returned as they are, and null or any type other than Date or String gives null. An unknown
 * context, null included, falls back to the parent's date-and-time output, and parsing is
 * disabled.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DateConverter;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;

import java.util.Date;
import java.util.Locale;

public class ExtendedDateConverter extends DateConverter {

	public static final ConverterContext CONTEXT_LOCALIZED_DATE = new ConverterContext("context_localized_date");
	public static final ConverterContext CONTEXT_LOCALIZED_DATE_WITH_WEEKDAY = new ConverterContext(
			"context_localized_date_with_weekday");
	public static final ConverterContext CONTEXT_LOCALIZED_DATE_WITH_TIME = new ConverterContext(
			"context_localized_date_with_time");

	public static final ConverterContext CONTEXT_BRITISH_DATE = new ConverterContext("context_british_date");
	public static final ConverterContext CONTEXT_BRITISH_DATE_WITH_WEEKDAY = new ConverterContext(
			"context_british_date_with_weekday");
	public static final ConverterContext CONTEXT_BRITISH_DATE_WITH_TIME = new ConverterContext(
			"context_british_date_with_time");

	public static final ConverterContext CONTEXT_ISO_DATE = new ConverterContext("context_iso_date");
	
	public static final ConverterContext CONTEXT_ISO_DATE_WITH_WEEKDAY = new ConverterContext("context_iso_date_with_weekday");
	
	public static final ConverterContext CONTEXT_ISO_DATE_WITH_TIME = new ConverterContext("context_iso_date_with_time");

	/**
	 * Synchronized on the converter instance, so concurrent callers of one instance format one at
	 * a time.
	 */
	@Override
	public synchronized String toString(Object value, ConverterContext context) {

		// Null, and every other type such as a Long timestamp, gives null.
		if (value == null || !(value instanceof String) && !(value instanceof Date))
			return null;
		
		if(value instanceof String) {
			return (String) value;
		}
			
		String retVal = null;
		// Only the two weekday branches below use this buffer to build their text piece by piece.
		StringBuffer sb = new StringBuffer();

		if ((CONTEXT_LOCALIZED_DATE.equals(context))) {

			// The localized branches delegate to the parent with JIDE's DATE_CONTEXT or
			// DATETIME_CONTEXT, so they follow the parent's formats.
			retVal = super.toString(value, DateConverter.DATE_CONTEXT);
			
		} else if ((CONTEXT_LOCALIZED_DATE_WITH_WEEKDAY.equals(context))) {
			
			// The weekday goes in parentheses after the date, as "<date> (<short weekday>)".
			retVal = super.toString(value, DateConverter.DATE_CONTEXT) + " ("
					+ FormatedDate.getShortWeekDay((Date) value) + ")";
			
		} else if ((CONTEXT_LOCALIZED_DATE_WITH_TIME.equals(context))) {
			
			retVal = super.toString(value, DateConverter.DATETIME_CONTEXT);
			
		} else if ((CONTEXT_BRITISH_DATE.equals(context))) {
			
			// Locale.UK is passed explicitly instead of the default locale.
			retVal = DateUtils.dateToDateStr((Date) value, Locale.UK);
			
		} else if ((CONTEXT_BRITISH_DATE_WITH_WEEKDAY.equals(context))) {
			
			retVal = DateUtils.dateToDateStr((Date) value, Locale.UK);
			
			sb.append(retVal);
			sb.append(" (");
			sb.append(FormatedDate.getShortWeekDay((Date) value));
			sb.append(")");
			
			retVal = sb.toString();
		} else if ((CONTEXT_BRITISH_DATE_WITH_TIME.equals(context))) {
			
			retVal = DateUtils.dateToDateTimeStr((Date) value, Locale.UK);
			
		} else if ((CONTEXT_ISO_DATE.equals(context))) {
			
			retVal = DateUtils.dateToSepDateFormat((Date) value);
			
		} else if ((CONTEXT_ISO_DATE_WITH_WEEKDAY.equals(context))) {
			
			// The same "<date> (<short weekday>)" shape as the British weekday branch, built on
			// the separated date format.
			sb.append(DateUtils.dateToSepDateFormat((Date) value));
			sb.append(" (");
			sb.append(FormatedDate.getShortWeekDay((Date) value));
			sb.append(")");
			
			retVal = sb.toString();
		} else if ((CONTEXT_ISO_DATE_WITH_TIME.equals(context))) {

			retVal = DateUtils.dateToTableFormat((Date) value);

		} else {
			// Any other context gets the parent's localized date and time.
			retVal = super.toString(value, DateConverter.DATETIME_CONTEXT);
		}

		return retVal;
	}

	@Override
	public Object fromString(String text, ConverterContext context) {
		return null;
	}

	@Override
	public boolean supportFromString(String text, ConverterContext context) {
		return false;
	}

	@Override
	public boolean supportToString(Object value, ConverterContext context) {
		return true;
	}
}
