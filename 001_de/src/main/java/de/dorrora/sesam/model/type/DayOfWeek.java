package de.dorrora.sesam.model.type;

public enum DayOfWeek {

	DAY("day"), WEEKDAY("weekday"), WEEKENDDAY("weekendday"), MONDAY("mo"),
	TUESDAY("tu"), WEDNESDAY("we"), THURSDAY("th"), FRIDAY("fr"), SATURDAY(
			"sa"), SUNDAY("su"), NONE("");

	private String dayOfWeek;

	private DayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public static DayOfWeek fromString(String s) {
		// A lone "-", null and unlisted codes all give NONE. Otherwise matching ignores case, so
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

	@Override
	public String toString() {
		if (this == NONE)
			return null;
		return dayOfWeek;
	}
}
