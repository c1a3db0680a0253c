/*
 * Formats a Long minute count as a time string without seconds through DateUtils; any other type,
 * Integer included, gives an empty string.
 */
package de.dorrora.sesam.cli.server.converter;

import de.dorrora.sesam.common.date.DateUtils;

import org.apache.commons.lang3.StringUtils;

public class CliOutputTimeInMinutesConverter implements CliOutputConverter {

	@Override
	public String toString(Object attribute, Object baseobject, final String timezone) {
		if ( !(attribute instanceof Long) ) {
			return StringUtils.EMPTY;
		}
		return DateUtils.minutesToTimeNoSecondsStr((Long) attribute);
	}

}
