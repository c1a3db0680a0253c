/*
 * Turns a value into display text according to the chosen constant: numbers become transfer rates,
 * auto-scaled byte sizes or whole numbers; dates or date strings become date, time or total-time
 * text through HumanDate; booleans become yes/no or on/off. Null always yields an empty string,
 * and any value no branch handles falls through to toString.
 */
package de.dorrora.sesam.restapi.util;

import de.dorrora.sesam.model.formatter.ByteFormatter;

import java.util.Date;

public enum Fieldformatter {
	RATE, SIZE, DATE, TIME, TOTALTIME, YES, ON, NODEC;

	public String format(Object value) {
		if (value == null) {
			return "";
		}
		if (this == RATE) {
			return TransferRateFormatter.toBestFittingMegaBytes(((Number) value).doubleValue());
		}
		if (this == SIZE) {
			return byteFormatter.formatBytesAutoRange(Double.valueOf(((Number) value).doubleValue()));
		}
		if (this == NODEC) {
			// longValue drops the fraction rather than rounding, so 3.9 prints as "3".
			return String.valueOf(((Number) value).longValue());
		}
		if (this == DATE) {
			if (value instanceof Date)
				return HumanDate.fromDate((Date) value);
			// A String is first parsed by HumanDate.toDate and then formatted, so differently
			// written input comes out in one uniform layout.
			if (value instanceof String)
				return HumanDate.fromDate(HumanDate.toDate((String) value));
		} else if (this == TIME) {
			if (value instanceof Date)
				return HumanDate.fromTime((Date) value);
			if (value instanceof String)
				return HumanDate.fromTime(HumanDate.toDate((String) value));
		} else if (this == TOTALTIME) {
			if (value instanceof Date)
				return HumanDate.totalTime((Date) value);
			if (value instanceof String)
				return HumanDate.totalTime(HumanDate.toDate((String) value));
		} else if (this == YES) {
			// Only Boolean.TRUE gives "yes"; any other non-null value, including the String
			// "true", gives "no".
			return Boolean.TRUE.equals(value) ? "yes" : "no";
		} else if (this == ON) {
			return Boolean.TRUE.equals(value) ? "on" : "off";
		}
		return value.toString();
	}

	private static final ByteFormatter byteFormatter = new ByteFormatter();
}
