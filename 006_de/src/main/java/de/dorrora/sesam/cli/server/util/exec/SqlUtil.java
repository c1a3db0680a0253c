/*
 * Rewrites SQL text for lookups by id: one variant fills the first {#field} placeholder of a query
 * with a where clause using a typed literal, and the other cuts the where clause off. Both locate
 * the clause by the first " where" in a lowercased copy of the query.
 */
package de.dorrora.sesam.cli.server.util.exec;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class SqlUtil {

	/**
	 * Matches placeholders such as {#id}, with group 1 holding the field name.
	 */
	private static final Pattern fieldPattern = Pattern.compile("\\{#([^}]+)\\}");

	/**
	 * Returns null when the id is empty, the query lacks a where clause or placeholder, the field
	 * type isn't found or a numeric id doesn't parse; e.g. "select * from t where id = {#id}" with
	 * id 42 and a Long getter gives "select * from t where id = 42".
	 */
	public static String select(Class<?> clazz, final String query, String idparam) {
		if (query == null || StringUtils.isEmpty(idparam)) {
			return null;
		}
		final int index = query.toLowerCase().indexOf(" where");
		if (index == -1) {
			return null;
		}

		final Matcher matcher = fieldPattern.matcher(query);
		String fieldName = null;
		if (matcher.find()) {
			fieldName = matcher.group(1);
		}
		if (fieldName == null) {
			return null;
		}

		Class<?> idClass = null;
		try {
			// The type comes from a public getter named get plus the capitalised field name, with
			// a public field of that name as fallback.
			final Method m = clazz
					.getMethod("get" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1));
			idClass = m.getReturnType();
		} catch (NoSuchMethodException | SecurityException e1) {
			try {
				final Field f = clazz.getField(fieldName);
				idClass = f.getType();
			} catch (NoSuchFieldException | SecurityException e) {
			}
		}

		if (idClass == null) {
			return null;
		}

		if (Number.class.isAssignableFrom(idClass)) {
			try {
				Long.parseLong(idparam);
			} catch (NumberFormatException nfe) {
				return null;
			}
		} else {
			// Non-numeric ids are wrapped in single quotes with inner quotes doubled, e.g. a'b
			// becomes 'a''b'.
			idparam = "'" + idparam.replaceAll("'", "''") + "'";
		}

		// the id value is inserted literally, '$' and '\' must not act as group references
		return matcher.replaceFirst(Matcher.quoteReplacement(idparam));
	}

	/**
	 * Returns the query up to its where clause, e.g. "select * from t where x=1" gives "select *
	 * from t"; a query without one comes back unchanged.
	 */
	public static String select(final String query) {
		if (query == null) {
			return null;
		}
		final int index = query.toLowerCase().indexOf(" where");
		if (index == -1) {
			return query;
		}
		return query.substring(0, index);
	}
}
