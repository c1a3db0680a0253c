/*
 * Renders a Boolean attribute as "1" for true and "0" for false in CLI output; any non-Boolean
 * value, null included, becomes an empty string.
 */
package de.dorrora.sesam.cli.server.converter;

import org.apache.commons.lang3.StringUtils;

public class CliOutputBooleanConverter implements CliOutputConverter {

	@Override
	public String toString(Object attribute, Object baseobject, final String timezone) {
		if ( !(attribute instanceof Boolean) ) {
			return StringUtils.EMPTY;
		}
		if ( Boolean.TRUE.equals(attribute) ) {
			return "1";
		}
		return "0";
	}
}
