/*
 * Turns a filter bean into SQL conditions by reflection, and maps sort keys to column names.
 * fillConditions walks the filter's readable properties and reads each non-null value. It looks up
 * a FilterRule on the field first, then on the getter, and adds equality, LIKE, IN or range
 * conditions to the provider's where clause. When a rule asks for it, the condition goes to an
 * outer clause instead, which is created on demand. prefix, fixWildCard and isStar are helpers
 * used only by that walk. getOrder reuses the same lookup of a field, then a getter, but only to
 * swap a sort key for the rule's target column.
 */
package de.dorrora.sesam.restapi.util;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.filter.interfaces.FilterTypeHandler;
import de.dorrora.sesam.model.type.MultiValue;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.dao.sql.WhereClause;
import de.dorrora.sesam.restapi.util.typehandler.TimestampHandler;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class FilterUtil {

	public static void fillConditions(final AbstractFilter filter, final DynamicSqlPropertiesProvider provider, final String tableName) {
		assert filter != null;
		assert provider != null;
		for (PropertyDescriptor prop : PropertyUtils.getPropertyDescriptors(filter.getClass())) {
			// The clause is fetched again for every property, so switching to the outer clause for
			// one property does not affect the next one.
			WhereClause clause = provider.getWhereClause();
			assert clause != null;
			// Skips the pseudo-property that getClass() produces.
			if (prop.getName().equals("class")) {
				continue;
			}
			Method method = prop.getReadMethod();
			Field field = null;
			try {
				// The field is looked up on the concrete class first and then on the class that
				// declares the getter, such as a superclass. If neither has it, field stays null
				// and annotations come only from the getter.
				field = filter.getClass().getDeclaredField(prop.getName());
			} catch (Exception e) {
			}
			if (field == null && method != null) {
				try {
					field = method.getDeclaringClass().getDeclaredField(prop.getName());
				} catch (Exception e) {
				}
			}
			if (method == null 
					|| method.isAnnotationPresent(FilterIgnore.class) 
					|| (field != null && field.isAnnotationPresent(FilterIgnore.class))) {
				continue;
			}
			Object value = null;
			try {
				// Read failures are swallowed, so value stays null and the property adds no
				// condition.
				value = PropertyUtils.getProperty(filter, prop.getName());
			} catch (Exception e) {
			}
			if (value != null) {
				FilterRule rule = null;
				if (field != null) {
					rule = field.getAnnotation(FilterRule.class);
				}
				if (rule == null && method != null) {
					rule = method.getAnnotation(FilterRule.class);
				}
				String name = prop.getName();
				if (rule != null) {
					if (StringUtils.isNotEmpty(rule.target())) {
						name = rule.target();
					}

					// A handler is only created when the rule names a class other than
					// FilterTypeHandler itself. It needs a no-argument constructor, and if
					// creating it fails the value passes through unconverted.
					if(!rule.typeHandler().getCanonicalName().equals(FilterTypeHandler.class.getCanonicalName())) {
						try {
							FilterTypeHandler handler = rule.typeHandler().getDeclaredConstructor().newInstance();
							value = handler.getValue(value);
						} catch (InstantiationException | IllegalAccessException
								| NoSuchMethodException | InvocationTargetException e) {
							e.printStackTrace();
						}
					}
					
					// Runs after the handler conversion, so a blank or "*" string here means the
					// user set no restriction.
					if (rule.allowStar() && value instanceof String && isStar((String) value) ) {
						continue;
					}
					if (rule.outer()) {

						if (provider.getOuterWhereClause() == null) {
							provider.setOuterWhereClause(new WhereClause());
						}
						clause = provider.getOuterWhereClause();
						assert clause != null;
					}
				}
				String tn = tableName;
				// The override is looked up under the rule's target name, not the property name. A
				// rule with prefixWithTableName false drops any table prefix, even an override.
				if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(filter.getTableNameOverride(name))) {
					tn = filter.getTableNameOverride(name);
				}
				if (rule != null && !rule.prefixWithTableName()) {
					tn = null;
				}
				if (value.getClass().isArray()) {
					Object[] aval = (Object[]) value;
					if (aval.length == 0) {
						continue;
					}
					if (rule != null) {
						// A single date expands to [startOfDay, endOfDay], so one day is matched
						// in full. A lone null becomes an empty array and is skipped further down.
						// With two or more dates, only the first two slots are adjusted, in place.
						if (rule.dateRange()) {
							List<Date> actual = new ArrayList<>();
							Date[] dval = (Date[]) value;
							if (dval.length == 1) {
								for (Date cur : dval) {
									if (cur == null) {
										continue;
									}
									actual.add(HumanDate.getStartOfDay(cur));
									actual.add(HumanDate.getEndOfDay(cur));
								}
								dval = actual.toArray(new Date[actual.size()]);
							} else {
								if (dval[0] != null){
									dval[0] = HumanDate.getStartOfDay(dval[0]);
								}
								if (dval[1] != null){
									dval[1] = HumanDate.getEndOfDay(dval[1]);
								}
							}
							aval = dval;
						}
						// Only reached when a rule exists. Date elements become TimestampNoNanos
						// when timestamp is set, otherwise table-format strings. Either way a
						// single element is no longer exactly Date.class, so it is compared for
						// equality rather than padded into a range.
						if (Date.class.isAssignableFrom(value.getClass().getComponentType())) {
							if (rule != null && rule.timestamp()){
								TimestampHandler.TimestampNoNanos[] newVal = new TimestampHandler.TimestampNoNanos[aval.length];
								for (int i = 0; i < aval.length; i++) {
									if (aval[i] == null){
										newVal[i] = null;
										
									} else {
										newVal[i] = new TimestampHandler.TimestampNoNanos(((Date)aval[i]).getTime());
									}
								}
								aval = newVal;
							}
							else {
								String[] newVal = new String[aval.length];
								for (int i = 0; i < aval.length; i++) {
									if (aval[i] == null){
										newVal[i] = null;
									} else {
										newVal[i] = DateUtils.dateToTableFormatStr((Date) aval[i]);
									}
								}
								aval = newVal;
							}
						}
					}
					// Each element is replaced by its nested property named by source. An element
					// whose read fails becomes null.
					if (rule != null && StringUtils.isNotEmpty(rule.source())) {
						Object[] newVal = new Object[aval.length];
						for (int i = 0; i < aval.length; i++) {
							try {
								newVal[i] = PropertyUtils.getProperty(aval[i], rule.source());
							} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
								e.printStackTrace();
							}
						}
						aval = newVal;
					}
					if (aval.length != 0) {
						if (aval[0] != null && aval[0].getClass().isEnum()) {
							// MultiValue enums are flattened, so two constants with two values
							// each give four strings for the IN list. Other enums use toString.
							if (MultiValue.class.isAssignableFrom(aval[0].getClass())) {
								List<String> vals = new ArrayList<>();
								for (MultiValue val : (MultiValue[]) aval) {
									vals.addAll(Arrays.asList(val.getValues()));
								}
								aval = vals.toArray(new String[0]);
							} else {
								String[] values = new String[aval.length];
								for (int i = 0; i < aval.length; i++) {
									values[i] = aval[i].toString();
								}
								aval = values;
							}
						}
						if (aval.length == 1) {
							if (aval[0] == null){
								continue;
							}
							// A lone Date is padded to [date, null] so the range logic below
							// treats it as a lower bound.
							if (aval[0].getClass() != Date.class) {
								clause.andEqualTo(prefix(tn, name), aval[0]);
								continue;
							} else {
								Object[] conv = new Object[2];
								conv[0] = aval[0];
								aval = conv;
							}
						}
						// Two-element ranges with a number or dateRange rule: [a, null] gives > a
						// (with greaterThan) or >= a, [null, b] gives <= b, and both values give
						// BETWEEN. If both are null, no condition is added. Every other array
						// becomes an IN list.
						if (aval.length == 2 && rule != null && (rule.number() || rule.dateRange())) {
							if (aval[0] != null || aval[1] != null) {

								if (aval[0] != null && aval[1] == null) {
									if (rule.greaterThan()){
										clause.andGreaterThan(prefix(tn, name), aval[0]);
									} else {
										clause.andGreaterThanOrEqualTo(prefix(tn, name), aval[0]);
									}

								} else if (aval[1] != null && aval[0] == null) {
									clause.andLessThanOrEqualTo(prefix(tn, name), aval[1]);

								} else {
									clause.andBetween(prefix(tn, name), aval[0], aval[1]);
								}
							}
							
						} else {
							clause.andIn(prefix(tn, name), aval);
						}

					} else {
						continue;
					}
				} else {
					if (rule != null && StringUtils.isNotEmpty(rule.source())) {
						try {
							// If this read fails, the exception is printed and the original value
							// is kept.
							value = PropertyUtils.getProperty(value, rule.source());
						} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
							e.printStackTrace();
						}
					}
					if (value == null) {
						continue;
					}
					if (value.getClass() == String.class) {
						String sv = (String) value;

						// Without a rule, or with useWildCard, any of %, * or ? switches to LIKE.
						// For example "ab*" becomes LIKE "ab%", while "abc" stays an equality.
						if ((rule == null || rule.useWildCard()) && Strings.CS.containsAny(sv, "%", "*", "?")) {
							clause.andLike(prefix(tn, name), fixWildCard(sv));
						} else {
							clause.andEqualTo(prefix(tn, name), sv);
						}
					} else if (value.getClass().isEnum()) {
						clause.andEqualTo(prefix(tn, name), value.toString());
					} else if (Boolean.class.equals(value.getClass())) {
						// Booleans are compared as the characters '1' and '0'.
						clause.andEqualTo(prefix(tn, name), Boolean.TRUE.equals(value) ? '1' : '0');
					} else if (Double.class.equals(value.getClass()) || Integer.class.equals(value.getClass())
							|| Long.class.equals(value.getClass()) || Float.class.equals(value.getClass()) || Date.class.isAssignableFrom(value.getClass())) {
						Object converted = value;
						if (Date.class.isAssignableFrom(converted.getClass()) && rule != null && rule.timestamp()){
							converted = new TimestampHandler.TimestampNoNanos(((Date)converted).getTime());
						}
						clause.andEqualTo(prefix(tn, name), converted);
					}
				}
			}
		}
	}

	/**
	 * Puts the trimmed table name in front unless the column already starts with "table.". For
	 * example ("t ", "name") gives "t.name", and ("t", "t.name") stays "t.name". The result is
	 * trimmed, and "rl.saveset_id" is rewritten to "rl.saveset".
	 */
	private static String prefix(final String tableName, final String columnName) {
		assert StringUtils.isNotBlank(columnName);
		String column = columnName;
		if (StringUtils.isNotBlank(tableName)) {
			if (!Strings.CS.startsWith(column, tableName + ".")) {
				column = StringUtils.trim(tableName) + "." + StringUtils.trim(column);
			}
		}
		column = StringUtils.trim(column);
		if (Strings.CS.equals(column, "rl.saveset_id")) {
			column = "rl.saveset";
		}
		return column;
	}

	/**
	 * The order of steps matters: a literal % becomes _ first, so the % produced from * is not
	 * rewritten afterwards. For example "a*b%?" becomes "a%b__".
	 */
	public static String fixWildCard(final String value) {
		String sVal = value.replace('%', '_');
		sVal = sVal.replace('*', '%');
		sVal = sVal.replace('?', '_');
		return sVal;
	}

	/**
	 * Null, empty, whitespace-only or "*" all count as "match anything".
	 */
	private static boolean isStar(String s) {
		if (s == null)
			return true;
		s = s.trim();
		return ((s.length() == 0) || s.equals("*"));
	}

	/**
	 * Finds the property whose name equals orderBy, ignoring case, and returns its rule's target
	 * if one is set. For an ignored property, an unmatched name or a rule without target, orderBy
	 * comes back exactly as passed in.
	 */
	public static String getOrder(final AbstractFilter filter, final String orderBy) {
		for (PropertyDescriptor prop : PropertyUtils.getPropertyDescriptors(filter.getClass())) {

			if (prop.getName().equals("class")) {
				continue;
			}if (!prop.getName().equalsIgnoreCase(orderBy)) {
				continue;
			}
			Method method = prop.getReadMethod();
			Field field = null;
			try {
				field = filter.getClass().getDeclaredField(prop.getName());
			} catch (Exception e) {
			}
			if (field == null) {
				try {
					field = method.getDeclaringClass().getDeclaredField(prop.getName());
				} catch (Exception e) {
				}
			}
			if (method == null 
					|| method.isAnnotationPresent(FilterIgnore.class) 
					|| (field != null && field.isAnnotationPresent(FilterIgnore.class))) {
				continue;
			}

			FilterRule rule = null;
			if (field != null) {
				rule = field.getAnnotation(FilterRule.class);
			}
			if (rule == null && method != null) {
				rule = method.getAnnotation(FilterRule.class);
			}
			if (rule != null && StringUtils.isNotEmpty(rule.target())) {
				return rule.target();
			}
			return orderBy;
		}
		return orderBy;
	}


}
