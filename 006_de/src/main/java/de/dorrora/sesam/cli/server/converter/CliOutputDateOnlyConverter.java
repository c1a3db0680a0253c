/*
 * Formats a Date attribute as a date-only string for CLI output, and returns an empty string for
 * non-Date input.
 */
package de.dorrora.sesam.cli.server.converter;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class CliOutputDateOnlyConverter implements CliOutputConverter {

	@Override
	public String toString(Object attribute, Object baseobject, final String timezone) {
		if ( !(attribute instanceof Date) ) {
			return StringUtils.EMPTY;
		}
		Date d = (Date) attribute;
		// When a timezone is given, the date is formatted with that offset and parsed back into a
		// Date before the date part is taken; a blank timezone skips this shift.
		if(StringUtils.isNotBlank(timezone)) {
			d = HumanDate.toDate(DateUtils.dateToTableFormatStrWithOffset(d, timezone));
		}
		return DateUtils.dateToDateOnlyStr(d);
	}
}
