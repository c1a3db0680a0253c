/*
 * Prints a String origin name without its trailing "Dao" suffix; non-String input gives an empty
 * string.
 */
package de.dorrora.sesam.cli.server.converter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class CliOutputOriginConverter implements CliOutputConverter {

	@Override
	public String toString(Object attribute, Object baseobject, final String timezone) {
		// Strips a trailing "Dao" suffix from the origin name
		String origin = (attribute instanceof String) ? (String)attribute : StringUtils.EMPTY;
		// The match is case-sensitive, so "UserDao" becomes "User" while "UserDAO" is left
		// unchanged.
		if (Strings.CS.endsWith(origin,"Dao")) {
			origin = StringUtils.substringBeforeLast(origin,"Dao");
		}
		return origin;
	}
}
