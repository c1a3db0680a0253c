/*
 * Builds SQL text from query templates: one method fills a {#field} placeholder with a value
 * formatted by the type of the matching member of a class, and the other cuts off the WHERE
 * clause.
 */
package de.dorrora.sesam.cli.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class SqlUtil {
	private static final Pattern fieldPattern = Pattern.compile(
			"\\{#([^}]+)\\}");

	/**
	 * Returns null when idparam is empty or there is no " where", no placeholder, or no getter or
	 * public field of that name. The getter is tried before the field. For a Number type the value
	 * must parse as a long and is inserted bare; otherwise it is quoted with inner quotes doubled,
	 * so O'Neil becomes 'O''Neil'.
	 */
	public static String select(Class<?> clazz, String query, String idparam) {
		if (query == null || StringUtils.isEmpty(idparam))
			return null;

		int index = query.toLowerCase().indexOf(" where");

		if (index == -1)
			return null;

		Matcher matcher = fieldPattern.matcher(query);

		String fieldName = null;
		if (matcher.find()) {
			fieldName = matcher.group(1);
		}

		if (fieldName == null)
			return null;

		Class<?> idClass = null;
		try {
			Method m = clazz.getMethod("get" + Character.toUpperCase(
					fieldName.charAt(0)) + fieldName.substring(1));
			idClass = m.getReturnType();
		} catch (NoSuchMethodException | SecurityException e1) {
			try {
				Field f = clazz.getField(fieldName);
				idClass = f.getType();
			} catch (NoSuchFieldException | SecurityException e) {
			}
		}

		if (idClass == null)
			return null;

		if (Number.class.isAssignableFrom(idClass)) {
			try {
				Long.parseLong(idparam);
			} catch (NumberFormatException nfe) {
				return null;
			}
		} else {
			idparam = "'"+idparam.replaceAll("'", "''")+"'";
		}

		// Only the first placeholder is replaced, and quoteReplacement keeps any $ or backslash in
		// the value literal.
		return matcher.replaceFirst(Matcher.quoteReplacement(idparam));
	}

	/**
	 * Cuts at the first " where", in any case: "SELECT * FROM t WHERE id=1" gives "SELECT * FROM
	 * t". A query without one comes back whole.
	 */
	public static String select(String query) {
		if (query == null)
			return null;

		int index = query.toLowerCase().indexOf(" where");

		if (index == -1)
			return query;

		return query.substring(0, index);
	}
}
