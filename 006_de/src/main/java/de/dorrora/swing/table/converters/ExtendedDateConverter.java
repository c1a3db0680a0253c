/*
 * Formats dates for table cells by eight context constants, named localized and ISO, and parses
 * edited text through HumanDate. toString turns a Calendar into a Date, then picks one DateUtils
 * method per context, and falls back to JIDE's DateConverter with DATETIME_CONTEXT for any other
 * context. getDateFormat maps the same constants to DateFormats entries, for callers that need a
 * DateFormat object rather than a string.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DateConverter;

import de.dorrora.sesam.common.date.DateFormats;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class ExtendedDateConverter extends DateConverter {

	public static final ConverterContext CONTEXT_LOCALIZED_DATE = new ConverterContext("context_localized_date");
	public static final ConverterContext CONTEXT_LOCALIZED_DATE_WITH_WEEKDAY = new ConverterContext(
			"context_localized_date_with_weekday");
	public static final ConverterContext CONTEXT_LOCALIZED_DATE_WITH_TIME = new ConverterContext(
			"context_localized_date_with_time");
	public static final ConverterContext CONTEXT_LOCALIZED_TIME = new ConverterContext("context_localized_time");

	public static final ConverterContext CONTEXT_ISO_DATE = new ConverterContext("context_iso_date");
	public static final ConverterContext CONTEXT_ISO_DATE_WITH_WEEKDAY = new ConverterContext(
			"context_iso_date_with_weekday");
	public static final ConverterContext CONTEXT_ISO_DATE_WITH_TIME = new ConverterContext(
			"context_iso_date_with_time");
	public static final ConverterContext CONTEXT_ISO_TIME = new ConverterContext("context_iso_time");

	/*
	 * (non-Javadoc)
	 * @see com.jidesoft.converter.DateConverter#toString(java.lang.Object ,
	 * com.jidesoft.converter.ConverterContext)
	 */
	@Override
	public String toString(Object object, final ConverterContext context) {
		// Strings pass through unchanged; a Calendar is replaced by its Date, so the branches
		// below only handle Date.
		if (object instanceof String) {
			return (String) object;
		} else if (object instanceof Calendar) {
			object = ((Calendar) object).getTime();
		}
		// Null and every type other than Date or Calendar give null.
		if (!(object instanceof Date)) {
			return null;
		}
		String retVal = null;

		if (CONTEXT_LOCALIZED_DATE.equals(context)) {
			retVal = DateUtils.dateToDateStr((Date) object);
		} else if (CONTEXT_LOCALIZED_DATE_WITH_WEEKDAY.equals(context)) {
			// The weekday variants append the weekday in parentheses after the date text, giving
			// "<date> (<weekday>)".
			retVal = DateUtils.dateToDateStr((Date) object);
			retVal += " (" + DateUtils.dateToWeekdayStr((Date) object) + ")";
		} else if (CONTEXT_LOCALIZED_DATE_WITH_TIME.equals(context)) {
			retVal = DateUtils.dateToDateTimeStr((Date) object);
		} else if (CONTEXT_LOCALIZED_TIME.equals(context)) {
			retVal = DateUtils.dateToTimeStr((Date) object);
		} else if (CONTEXT_ISO_DATE.equals(context)) {
			retVal = DateUtils.dateToDateOnlyStr((Date) object);
		} else if (CONTEXT_ISO_DATE_WITH_WEEKDAY.equals(context)) {
			retVal = DateUtils.dateToDateOnlyStr((Date) object);
			retVal += " (" + DateUtils.dateToWeekdayStr((Date) object) + ")";
		} else if (CONTEXT_ISO_DATE_WITH_TIME.equals(context)) {
			retVal = DateUtils.dateToTableFormatStr((Date) object);
		} else if (CONTEXT_ISO_TIME.equals(context)) {
			retVal = DateUtils.dateToTimeFormat((Date) object);
		} else {
			// Unknown and null contexts land here; the given context is not passed on, so the base
			// class always formats as date with time.
			retVal = super.toString(object, DateConverter.DATETIME_CONTEXT);
		}

		return retVal;
	}

	@Override
	public Object fromString(final String value, final ConverterContext converterContext) {
		// Blank or null text gives null; anything else is handed to HumanDate.toDate.
		return StringUtils.isNotBlank(value) ? HumanDate.toDate(value) : null;
	}

	@Override
	public boolean supportFromString(final String value, final ConverterContext converterContext) {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.jidesoft.converter.ObjectConverter#supportToString(java.lang.Object ,
	 * com.jidesoft.converter.ConverterContext)
	 */
	@Override
	public boolean supportToString(final Object value, final ConverterContext converterContext) {
		return true;
	}

	/**
	 * Resolves a context to a DateFormats constant, then asks DateUtils for the matching
	 * DateFormat by that constant's name. A null context is treated as
	 * CONTEXT_LOCALIZED_DATE_WITH_TIME, and any unmatched context keeps the LDT default, so both
	 * cases end at LDT.
	 */
	public static DateFormat getDateFormat(ConverterContext converterContext) {
		if (converterContext == null) {
			converterContext = CONTEXT_LOCALIZED_DATE_WITH_TIME;
		}
		DateFormats df = DateFormats.LDT;
		// The checks are separate ifs, not else-ifs, so if more than one matched, the last one
		// would decide df.
		if (CONTEXT_LOCALIZED_DATE.equals(converterContext)) {
			df = DateFormats.LD;
		}
		if (CONTEXT_LOCALIZED_DATE_WITH_WEEKDAY.equals(converterContext)) {
			df = DateFormats.LDW;
		}
		if (CONTEXT_LOCALIZED_DATE_WITH_TIME.equals(converterContext)) {
			df = DateFormats.LDT;
		}
		if (CONTEXT_LOCALIZED_TIME.equals(converterContext)) {
			df = DateFormats.LT;
		}

		if (CONTEXT_ISO_DATE.equals(converterContext)) {
			df = DateFormats.ISO;
		}
		if (CONTEXT_ISO_DATE_WITH_WEEKDAY.equals(converterContext)) {
			df = DateFormats.ISOW;
		}
		if (CONTEXT_ISO_DATE_WITH_TIME.equals(converterContext)) {
			df = DateFormats.ISOT;
		}
		if (CONTEXT_ISO_TIME.equals(converterContext)) {
			df = DateFormats.ISOTIME;
		}
		assert df != null;
		return DateUtils.getDateFormat(df.name());
	}

}
