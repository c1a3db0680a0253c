/*
 * Turns free-form duration text into milliseconds by summing number-and-unit pairs.
 */
package de.dorrora.sesam.restapi.util;

public class TimespanUtil {

	/**
	 * Commas count as decimal points, and a number with no unit after it counts as seconds. "1,5h
	 * 10" gives 5,400,000 + 10,000 = 5,410,000, and "2:30" gives 150,000 because ':' acts as
	 * minutes.
	 */
	public static long getTimespan(String s) {
		long totalSpan = 0;
		// Everything except unit letters, ':', '.', ',' and digits is dropped first, so spaces are
		// ignored.
		String w = s.replaceAll("[^yMmhdtsw:.,0-9]", "");
		StringBuilder sb = new StringBuilder();
		boolean haveNum = false;
		for (int i = 0; i < w.length(); i++) {
			char c = w.charAt(i);
			if (c == ',') {
				c = '.';
			}
			if ((c >= '0' && c <= '9') || c == '.') {
				sb.append(c);
				haveNum = true;
			} else if (haveNum) {
				totalSpan += millis(Double.parseDouble(sb.toString()), c);
				sb = new StringBuilder();
			}
		}
		if (sb.length() > 0) {
			totalSpan += millis(Double.parseDouble(sb.toString()), ' ');
		}
		return totalSpan;
	}

	/**
	 * 'm' and ':' scale to minutes, 'h' to hours, and 'd' or 't' to days. 'w' is a week, 'M' 30
	 * days and 'y' 365 days; any other character, including 's', means seconds.
	 */
	public static double millis(double d, char c) {
		switch (c) {
		case 'm':
		case ':':
			return d * 60000;
		case 'h':
			return d * 60 * 60000;
		case 'd':
		case 't':
			return d * 24 * 60 * 60000;
		case 'w':
			return d * 7 * 24 * 60 * 60000;
		case 'M':
			return d * 30 * 24 * 60 * 60000;
		case 'y':
			return d * 365 * 24 * 60 * 60000;
		}

		return d * 1000;
	}

}
