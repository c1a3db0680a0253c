package de.dorrora.sesam.restapi.dao.filter.handler;

import de.dorrora.sesam.model.filter.interfaces.FilterTypeHandler;

/**
 * Turns a Boolean into the flag text stored in the column: "1" for true, "0" for false. Null
 * stays null.
 */
public class BooleanFilterTypeHandler implements FilterTypeHandler<Boolean> {

	@Override
	public Object getValue(Boolean value) {
		if (value == null) {
			return null;
		}
		return Boolean.TRUE.equals(value) ? "1" : "0";
	}
}
