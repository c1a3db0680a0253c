package de.dorrora.sesam.restapi.dao.filter.handler;

import de.dorrora.sesam.model.filter.interfaces.FilterTypeHandler;

/**
 * Turns a Long into its decimal text for comparison with a text column. Null stays null.
 */
public class LongFilterTypeHandler implements FilterTypeHandler<Long> {

	@Override
	public Object getValue(Long value) {
		if (value == null) {
			return null;
		}
		return String.valueOf(value);
	}
}
