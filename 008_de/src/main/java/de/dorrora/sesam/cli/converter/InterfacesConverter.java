/*
 * Commons-beanutils converter, registered by CliMainImpl.doMain, that builds an Interfaces object
 * from a value's string form; any other target type raises a conversion exception.
 */
package de.dorrora.sesam.cli.converter;

import de.dorrora.sesam.model.Interfaces;

import org.apache.commons.beanutils.converters.AbstractConverter;

public class InterfacesConverter extends AbstractConverter {

	@Override
	protected <T> T convertToType(Class<T> type, Object value) {
		if (Interfaces.class.equals(type)) {
			return type.cast(new Interfaces(value.toString()));
		} else {
			throw conversionException(type, value);
		}
	}

	@Override
	protected Class<?> getDefaultType() {
		return Interfaces.class;
	}

}
