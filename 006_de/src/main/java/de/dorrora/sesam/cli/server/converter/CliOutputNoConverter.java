/*
 * Prints values as text, preferring a non-blank display label over toString(), and prints null as
 * "NULL".
 */
package de.dorrora.sesam.cli.server.converter;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import org.apache.commons.lang3.StringUtils;

public class CliOutputNoConverter implements CliOutputConverter {

	@Override
	public String toString(Object value, Object owner, final String timezone) {
		if(value instanceof IDisplayLabelProvider && StringUtils.isNotBlank(((IDisplayLabelProvider)value).getDisplayLabel())){
			return ((IDisplayLabelProvider) value).getDisplayLabel();
		}
		// A toString() result of null also falls back to "NULL"; toString() is called twice along
		// this path.
		return value != null && value.toString() != null ? value.toString() : "NULL";
	}

}
