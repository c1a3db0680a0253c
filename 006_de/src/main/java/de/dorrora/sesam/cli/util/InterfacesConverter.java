/*
 * BeanUtils converter that turns any value into Interfaces by passing its string form to the
 * Interfaces constructor.
 */
package de.dorrora.sesam.cli.util;

import de.dorrora.sesam.model.Interfaces;

import org.apache.commons.beanutils.converters.AbstractConverter;

public class InterfacesConverter extends AbstractConverter {

	@Override
	protected <T> T convertToType(Class<T> type, Object value) {
		if (Interfaces.class.equals(type)) {
			return type.cast(new Interfaces(value.toString()));
		}
		// Any other target type raises a conversion exception.
		throw conversionException(type, value);
	}

	@Override
	protected Class<?> getDefaultType() {
		return Interfaces.class;
	}

}
