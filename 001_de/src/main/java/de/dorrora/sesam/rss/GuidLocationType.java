package de.dorrora.sesam.rss;

/**
 * Version constraint types used as keys in the guid location of RSS items.
 */
public enum GuidLocationType {

	/**
	 * The numbers are the codes accepted by fromNum and by numeric strings passed to fromString.
	 */
	EQUAL(1, "euqal"), LESSER(2, "lesser"), GREATER(3, "greater"), UNDEFINED(0, "undefined");

	private String type;
	private int num;

	private GuidLocationType( final int num, final String action ) {
		this.type = action;
		this.num = num;
	}

	/**
	 * Get GuidLocationType from String. If the GuidLocationType does not exist,
	 * {@link GuidLocationType#UNDEFINED} is returned.
	 *
	 * @param s
	 *            The string to parse
	 * @return the matching type
	 */
	public static GuidLocationType fromString( final String s ) {
		if (s == null) {
			return UNDEFINED;
		}
		// Matches the type string or the constant name, ignoring case, before trying a numeric
		// code.
		for (final GuidLocationType st : values()) {
			if (st.type.equalsIgnoreCase(s) || st.name().equalsIgnoreCase(s)) {
				return st;
			}
		}
		try {
			final int isev = Integer.parseInt(s);
			// fromNum yields null for an unknown number, so this method can return null as well as
			// UNDEFINED.
			return fromNum(isev);
		} catch (final Exception e) {
			// not an integer. [NOP]
		}
		return UNDEFINED;
	}

	/**
	 * Get GuidLocationType by its number.
	 *
	 * @param num
	 *            the number to look up
	 * @return the matching type or null if none matches
	 */
	public static GuidLocationType fromNum( final Number num ) {
		for ( final GuidLocationType entry : GuidLocationType.values() ) {
			if (entry.num == num.intValue()) {
				return entry;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		// UNDEFINED prints as null; getTitle() returns its type string.
		if (this == UNDEFINED) {
			return null;
		}
		return type;
	}

	/**
	 * @return the type string
	 */
	public String getTitle() {
		return type;
	}

}
