/*
 * Maps day codes, either a two-letter weekday or one of the groups day, weekday and weekendday, to
 * constants, gives each a numeric index tied to Calendar day numbers, and prints the code back.
 */
package de.dorrora.sesam.model.type;

import java.util.Calendar;

public enum DayOfWeek {

	DAY("day"), WEEKDAY("weekday"), WEEKENDDAY("weekendday"), MONDAY("mo"),
	TUESDAY("tu"), WEDNESDAY("we"), THURSDAY("th"), FRIDAY("fr"), SATURDAY(
			"sa"), SUNDAY("su"), NONE("");

	private String dayOfWeek;

	private DayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public static DayOfWeek fromString(String s) {
		// A single dash is treated like null and gives NONE; other codes match ignoring case, e.g.
		// "MO" gives MONDAY.
		if (s == null || s.equals("-")) {
			return NONE;
		}
		for (DayOfWeek st : DayOfWeek.values()) {
			if (st.dayOfWeek.equalsIgnoreCase(s))
				return st;
		}
		return NONE;
	}

	/**
	 * The day's number: DAY 0, WEEKDAY 1, WEEKENDDAY 2, then SUNDAY 3 to SATURDAY 9, i.e. the
	 * Calendar.DAY_OF_WEEK value plus 2 (TermCalculator subtracts 2); NONE -1.
	 */
	public int getIndex() {
		switch (this) {
		case DAY:
			return 0;
		case WEEKDAY:
			return 1;
		case WEEKENDDAY:
			return 2;
		case SUNDAY:
			// Calendar.SUNDAY is 1, so SUNDAY gives 3; the offset keeps single days clear of the
			// group indexes 0 to 2.
			return Calendar.SUNDAY + 2;
		case MONDAY:
			return Calendar.MONDAY + 2;
		case TUESDAY:
			return Calendar.TUESDAY + 2;
		case WEDNESDAY:
			return Calendar.WEDNESDAY + 2;
		case THURSDAY:
			return Calendar.THURSDAY + 2;
		case FRIDAY:
			return Calendar.FRIDAY + 2;
		case SATURDAY:
			return Calendar.SATURDAY + 2;
		default:
			return -1;
		}
	}

	@Override
	public String toString() {
		// NONE prints as null.
		if (this == NONE)
			return null;
		return dayOfWeek;
	}
}
