package de.dorrora.sesam.model.type;

import java.io.Serializable;

/**
 * The date pattern of a user schedule, kept as the stored text.
 */
public class DatePattern implements Serializable {
	private static final long serialVersionUID = -2291740335648817605L;

	private final String pattern;

	public DatePattern(final String pattern) {
		this.pattern = pattern;
	}

	@Override
	public String toString() {
		return pattern;
	}
}
