/*
 * Filters beans by comparing each entry against the non-null readable properties of a filter
 * object, using reflection through commons-beanutils. apply runs applies on every entry and keeps
 * the matches in their original order, so a match means every active filter property passed. Per
 * property, FilterRule and FilterIgnore annotations found on the field or getter choose the entry
 * property, how star values are treated, an optional sub-property and comparator, and whether two
 * array values form a range. Array filter values are tested as a set or range; scalar values are
 * tested by comparator, string or equals.
 */
package de.dorrora.sesam.restapi.util;

import de.dorrora.sesam.restapi.dao.filter.FilterIgnore;
import de.dorrora.sesam.restapi.dao.filter.FilterRule;
import de.dorrora.sesam.restapi.dao.filter.handler.NoComparator;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;

public class ObjectFilter {

	/**
	 * Turns user wildcards into SQL LIKE ones, e.g. "a*b?" becomes "a%b_" and "50%" becomes "50_".
	 * The literal '%' is replaced first; doing it after the '*' step would also turn the new '%'
	 * into '_'.
	 */
	public static String fixWildCard(String value) {
		String sVal = value.replace('%', '_');
		sVal = sVal.replace('*', '%');
		sVal = sVal.replace('?', '_');
		return sVal;
	}

	/**
	 * True for null, blank, or "*" after trimming, so such a value means no restriction.
	 */
	private static boolean isStar(String s) {
		if (s == null) {
			return true;
		}
		s = s.trim();
		return s.length() == 0 || s.equals("*");
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> apply(List<T> entries, Object filter) {
		List<T> results = new ArrayList<>();
		for (T entry : entries) {
			if (applies(entry, filter)) {
				results.add(entry);
			}
		}
		return results;
	}

	@SuppressWarnings("unchecked")
	public static boolean applies(Object entry, Object filter) {
		// The filter's getters drive the loop; a property that is null or skipped adds no
		// condition, so a filter with no set values matches every entry.
		for (PropertyDescriptor prop : PropertyUtils.getPropertyDescriptors(filter.getClass())) {
			if (prop.getName().equals("class")) {
				continue;
			}

			Method method = prop.getReadMethod();
			Field f = null;

			// Annotations are read from the field first, then from the getter if the field has
			// none.
			try {
				// first try declared in child
				f = filter.getClass().getDeclaredField(prop.getName());
			} catch (Exception ex) {
			}

			if (f == null) {
				// fallback to declaring class
				try {
					f = method.getDeclaringClass().getDeclaredField(prop.getName());
				} catch (Exception ex) {
				}
			}

			FilterRule rule = null;
			FilterIgnore ignore = null;
			if (f != null) {
				rule = f.getAnnotation(FilterRule.class);
				ignore = f.getAnnotation(FilterIgnore.class);
			}

			if (method != null) {
				if (rule == null) {
					rule = method.getAnnotation(FilterRule.class);
				}
				if (ignore == null) {
					ignore = method.getAnnotation(FilterIgnore.class);
				}
			}

			if (ignore != null && !ignore.objectEnabled()) {
				continue;
			}
			Object value = null;
			try {
				value = PropertyUtils.getProperty(filter, prop.getName());
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (value == null) {
				continue;
			}

			String name = prop.getName();
			if (rule != null) {
				if (StringUtils.isNotEmpty(rule.objectTarget())) {
					name = rule.objectTarget();
				}
				if (rule.allowStar() && value instanceof String && isStar((String) value)) {
					continue;
				}
			}
			// from this line on
			// the filter is defined (value != null)

			Object data;
			try {
				// If the entry lacks the property, this criterion is skipped rather than failing
				// the match.
				data = PropertyUtils.getProperty(entry, name);
			} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
				continue;
			}

			Comparator<Object> compare = null;
			if (rule != null) {
				Class<? extends Comparator<?>> compareClass = rule.comparator();
				if (compareClass == NoComparator.class) {
					compareClass = null;
				} else {
					try {
						// A new comparator instance is created for each property on every call.
						compare = (Comparator<Object>) compareClass.newInstance();
					} catch (InstantiationException | IllegalAccessException ex) {
						ex.printStackTrace();
					}
				}
			}

			// check parsing/comparison
			if (value.getClass().isArray()) {
				Object[] aval = (Object[]) value;
				// An empty array adds no condition.
				if (aval.length == 0) {
					continue;
				}
				if (rule != null && StringUtils.isNotEmpty(rule.source())) {
					Object[] newVal = new Object[aval.length];
					for (int i = 0; i < aval.length; i++) {
						try {
							// source maps each filter element to one of its sub-properties before
							// comparing.
							newVal[i] = PropertyUtils.getProperty(aval[i], rule.source());
						} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException ex) {
							ex.printStackTrace();
						}
					}
					aval = newVal;
				}
				if (compare != null) {
					// custom compare
					boolean found = false;
					for (int i = 0; i < aval.length; i++) {
						if (compare.compare(data, aval[i]) == 0) {
							found = true;
							break;
						}
					}
					if (!found) {
						return false;
					}
				} else if (aval[0] != null && aval[0].getClass().isEnum()) {
					// okay its a selected enumeration

					boolean found = false;
					for (int i = 0; i < aval.length; i++) {
						if (data != null && data.equals(aval[i])) {
							found = true;
							break;
						}
					}
					if (!found) {
						return false;
					}

				} else {
					if (aval.length == 1) {
						// its default equal
						if (aval[0] != null) {
							// A single Date works as a lower bound: the entry passes only if its
							// date is the same or later.
							if (aval[0].getClass() == Date.class) {
								if (data == null || ((Date) data).before((Date) aval[0])) {
									return false;
								}
							} else if (data == null || !data.equals(aval[0])) {
								return false;
							}
						}
					} else if (aval.length == 2 && rule != null && rule.number()) {
						// for this case we expect 2 dates/numbers
						if (aval[0] == null && aval[1] == null) {
							// select all is also valid
							continue;
						}
						if (data instanceof Date) {
							Date dateData = (Date) data;
							if (aval[0] != null && dateData.before((Date) aval[0])) {
								return false;
							}
							if (aval[1] != null && dateData.after((Date) aval[1])) {
								return false;
							}
						} else {
							if (data == null) {
								return false;
							}
							Number numData = (Number) data;
							if (aval[0] != null && numData.doubleValue() < ((Number) aval[0]).doubleValue()) {
								return false;
							}
							if (aval[1] != null && numData.doubleValue() > ((Number) aval[1]).doubleValue()) {
								return false;
							}
						}
					} else {
						// we want to fit the data in one of the values
						if (data == null) {
							return false;
						}
						boolean found = false;
						for (Object cur : aval) {
							if (cur.equals(data)) {
								found = true;
								break;
							}
						}
						if (!found) {
							return false;
						}
					}
				}
			} else {
				if (rule != null && StringUtils.isNotEmpty(rule.source()) && value != null) {
					try {
						value = PropertyUtils.getProperty(value, rule.source());
					} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException ex) {
						ex.printStackTrace();
					}
				}
				// The argument order here is (filter value, entry value), which is the reverse of
				// the array branch.
				if (compare != null && compare.compare(value, data) != 0) {
					return false;
				}
				if (value.getClass() == String.class) {

					// we have a string, so check useWildCard
					String sv = (String) value;
					if (rule == null || rule.useWildCard()) {
						if (data == null || !sv.matches(sv)) {
							return false;
						}
					} else {
						// With wildcards off, the string must equal the entry value exactly.
						if (data == null || !data.equals(sv)) {
							return false;
						}
					}
				} else {
					// Non-string scalars such as numbers or enums match only by equals.
					if (!value.equals(data)) {
						return false;
					}
				}
			}
		}
		return true;
	}

}
