package de.dorrora.sesam.model.filter.core;

import de.dorrora.sesam.model.filter.interfaces.FilterTypeHandler;

/**
 * Default handler of {@code FilterRule}: passes the value on unchanged.
 */
public class NoFilterTypeHandler implements FilterTypeHandler<Object> {

	@Override
	public Object getValue(Object value) {
		return value;
	}
}
