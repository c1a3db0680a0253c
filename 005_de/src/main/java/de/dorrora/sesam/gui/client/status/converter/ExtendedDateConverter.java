/*
 * Formats Date values for display in one of three styles: localized, British (Locale.UK) or ISO.
 * Each style can show a plain date, a date with the short weekday, or a date with time, and the
 * converter context picks the form. The localized forms reuse the inherited DateConverter with its
 * date or date-time context, and the other forms delegate to DateUtils and FormatedDate.
 * Conversion works one way only, since parsing text back into a Date is not supported.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DateConverter;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;

import java.util.Date;
import java.util.Locale;

public class ExtendedDateConverter extends DateConverter {

	/**
	 * displays the date in localized format
	 */
	public static final ConverterContext CONTEXT_LOCALIZED_DATE = new ConverterContext("context_localized_date");
	/**
	 * displays the date in localized format with weekday
	 */
	public static final ConverterContext CONTEXT_LOCALIZED_DATE_WITH_WEEKDAY = new ConverterContext("context_localized_date_with_weekday");

	/**
	 * displays the date and time in localized format
	 */
	public static final ConverterContext CONTEXT_LOCALIZED_DATE_WITH_TIME = new ConverterContext("context_localized_date_with_time");

	/**
	 * displays the date in british format
	 */
	public static final ConverterContext CONTEXT_BRITISH_DATE = new ConverterContext("context_british_date");
	/**
	 * displays the date in british format with weekday
	 */
	public static final ConverterContext CONTEXT_BRITISH_DATE_WITH_WEEKDAY = new ConverterContext("context_british_date_with_weekday");
	/**
	 * displays the date and time in british format
	 */
	public static final ConverterContext CONTEXT_BRITISH_DATE_WITH_TIME = new ConverterContext("context_british_date_with_time");

	/**
	 * displays the date in ISO format
	 */
	public static final ConverterContext CONTEXT_ISO_DATE = new ConverterContext("context_iso_date");
	/**
	 * displays the date in ISO format with weekday
	 */
	public static final ConverterContext CONTEXT_ISO_DATE_WITH_WEEKDAY = new ConverterContext("context_iso_date_with_weekday");

	/**
	 * displays the date and time in ISO format
	 */
	public static final ConverterContext CONTEXT_ISO_DATE_WITH_TIME = new ConverterContext("context_iso_date_with_time");

	@Override
	public synchronized String toString(Object value, ConverterContext context) {
		// Anything that is not a Date, including null, yields null, so callers get an empty cell
		// rather than a cast failure in the branches below.
		if (value == null || ! (value instanceof Date)) {
			return null;
		} else {
			String retVal = null;
			// Only the British and ISO weekday branches fill this buffer; the localized weekday
			// branch builds its text with string concatenation instead.
			StringBuffer sb = new StringBuffer();
			// Each comparison calls equals on the constant rather than on the argument, so a null
			// context matches no branch and falls through to the final else without throwing.
			if (CONTEXT_LOCALIZED_DATE.equals(context)) {
				retVal = super.toString(value, DATE_CONTEXT);
			} else if(CONTEXT_LOCALIZED_DATE_WITH_WEEKDAY.equals(context)) {
				// Each weekday form appends the short weekday in parentheses after the date,
				// separated by one space: date text + " (" + weekday + ")".
				retVal = super.toString(value, DATE_CONTEXT) + " " +
						"(" + FormatedDate.getShortWeekDay((Date) value) + ")";
			} else if(CONTEXT_LOCALIZED_DATE_WITH_TIME.equals(context)) {
				retVal = super.toString(value, DATETIME_CONTEXT);
			} else if(CONTEXT_BRITISH_DATE.equals(context)){
				retVal = DateUtils.dateToDateStr((Date)value, Locale.UK);
			} else if(CONTEXT_BRITISH_DATE_WITH_WEEKDAY.equals(context)) {
				retVal = DateUtils.dateToDateStr((Date) value, Locale.UK);
				sb.append(retVal);
				sb.append(" (");
				sb.append(FormatedDate.getShortWeekDay((Date)value));
				sb.append(")");
				retVal = sb.toString();
			} else if (CONTEXT_BRITISH_DATE_WITH_TIME.equals(context)) {
				retVal = DateUtils.dateToDateTimeStr((Date)value, Locale.UK);
			} else if(CONTEXT_ISO_DATE.equals(context)) {
				retVal = DateUtils.dateToSepDateFormat((Date) value);
			} else if(CONTEXT_ISO_DATE_WITH_WEEKDAY.equals(context)) {
				sb.append(DateUtils.dateToSepDateFormat((Date)value));
				sb.append(" (");
				sb.append(FormatedDate.getShortWeekDay((Date)value));
				sb.append(")");
				retVal = sb.toString();
			} else if(CONTEXT_ISO_DATE_WITH_TIME.equals(context)) {
				retVal = DateUtils.dateToTableFormat((Date) value);
			} else {
				// An unknown or null context defaults to the localized date-and-time form, so a
				// column without a specific context still shows both date and time.
				retVal = super.toString(value, DATETIME_CONTEXT);
			}
			return retVal;
		}
	}

	/**
	 * Always returns null. supportFromString reports false, so callers know that edited text
	 * cannot be turned back into a Date.
	 */
	public Object fromString(String value, ConverterContext context) {
		return null;
	}

	public boolean supportFromString(String value, ConverterContext context) {
		return false;
	}

	public boolean supportToString(Object value, ConverterContext context) {
		return true;
	}

}
