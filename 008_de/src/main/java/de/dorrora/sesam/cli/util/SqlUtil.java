/*
 * Derives SQL text from a query template: one variant fills the first {#field} placeholder with an
 * id literal shaped by that field's Java type on a given class, and the other cuts the query at
 * its WHERE clause. Both find " where" case-insensitively and need the leading space.
 */
package de.dorrora.sesam.cli.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class SqlUtil {

	// placeholder of the form {#fieldName}
	private static final Pattern fieldPattern = Pattern.compile("\\{#([^}]+)\\}");

	/**
	 * The result is null when query is null, the id is empty, " where" or a placeholder is
	 * missing, the field type cannot be found through a public getter or public field, or a
	 * numeric type gets an id that does not parse as a long.
	 */
	public static String select(Class<?> clazz, String query, String idparam) {
		if (query == null || StringUtils.isEmpty(idparam)) {
			return null;
		}
		int index = query.toLowerCase().indexOf(" where");
		if (index == -1) {
			return null;
		}
		Matcher matcher = fieldPattern.matcher(query);
		String fieldName = null;
		if (matcher.find()) {
			fieldName = matcher.group(1);
		}
		if (fieldName == null) {
			return null;
		}
		Class<?> idClass = null;
		try {
			Method m = clazz
					.getMethod("get" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1));
			idClass = m.getReturnType();
		} catch (NoSuchMethodException | SecurityException e1) {
			try {
				Field f = clazz.getField(fieldName);
				idClass = f.getType();
			} catch (NoSuchFieldException | SecurityException e) {
			}
		}
		if (idClass == null) {
			return null;
		}
		// For a Number type the id is inserted unquoted, e.g. "where id = {#id}" with "42" gives
		// "where id = 42".
		if (Number.class.isAssignableFrom(idClass)) {
			try {
				Long.parseLong(idparam);
			} catch (NumberFormatException nfe) {
				return null;
			}
		} else {
			// Other types are quoted with embedded quotes doubled, e.g. O'Neil becomes 'O''Neil'.
			idparam = "'" + idparam.replaceAll("'", "''") + "'";
		}
		// replaceFirst resets the matcher and replaces only the first placeholder;
		// quoteReplacement makes "$" and "\" in the id literal.
		return matcher.replaceFirst(Matcher.quoteReplacement(idparam));
	}

	/**
	 * Returns everything before " where", e.g. "SELECT * FROM t WHERE id=1" gives "SELECT * FROM
	 * t"; a query without it is returned unchanged.
	 */
	public static String select(String query) {
		if (query == null) {
			return null;
		}
		int index = query.toLowerCase().indexOf(" where");
		if (index == -1) {
			return query;
		}
		return query.substring(0, index);
	}

}
