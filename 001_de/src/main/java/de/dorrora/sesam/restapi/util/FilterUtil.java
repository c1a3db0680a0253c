/*
 * Moves search filters between string-array parameter maps, filter objects and query criteria.
 * populate visits the public fields of a BaseFilter and converts the first map value for each
 * field name according to the field's type. Double, Integer, Long, Float and Date array fields are
 * read as ranges or value lists. fillCriteria visits the filter's readable bean properties and
 * adds one AND-joined condition for each non-null value to a new Criteria taken from the given
 * Example. fixWildCard rewrites text for LIKE matching, and HumanDate and getLongValue parse dates
 * and timespans.
 */
package de.dorrora.sesam.restapi.util;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.model.type.MultiValue;
import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dao.filter.BaseFilter;
import de.dorrora.sesam.restapi.dao.filter.FilterIgnore;
import de.dorrora.sesam.restapi.dao.filter.FilterRule;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class FilterUtil {

	private static final SesamLogger logger = SesamLogger.getInstance();

	/**
	 * The column is the property name unless the getter's FilterRule gives a non-empty target. A
	 * getter that throws is printed and its property skipped. Values of any type not handled
	 * below, including a single Date or any collection, add no condition.
	 */
	public static Criteria fillCriteria(BaseFilter filter, Example<? extends Criteria> ct) {
		Criteria criteria = ct.createCriteria();
		for (PropertyDescriptor prop : PropertyUtils.getPropertyDescriptors(filter.getClass())) {
			if (prop.getName().equals("class")) continue;
			Method method = prop.getReadMethod();
			if (method == null) continue;
			if (method.isAnnotationPresent(FilterIgnore.class)) continue;
			Object value = null;
			try {
				value = PropertyUtils.getProperty(filter, prop.getName());
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (value == null) continue;

			FilterRule rule = (FilterRule) method.getAnnotation(FilterRule.class);

			String name = prop.getName();
			if (rule != null && StringUtils.isNotEmpty(rule.target())) {
				name = rule.target();
			}

			if (value.getClass() == String.class) {
				String sv = (String) value;
				// Without a FilterRule, or with one whose useWildCard is true, text is matched
				// with LIKE, e.g. "ab" becomes "%ab%"; only useWildCard false gives an exact
				// match.
				if (rule == null || (rule != null && rule.useWildCard())) {
					criteria.andLike(name, fixWildCard(sv));
				} else {
					criteria.andEqualTo(name, sv);
				}
			} else if (value.getClass() == Boolean.class || value.getClass() == Double.class || value.getClass() == Integer.class
					|| value.getClass() == Long.class || value.getClass() == Double.class
					|| value.getClass() == Float.class) {
				// Getters of primitive type return boxed values that are never null, so such
				// properties always add an equality condition.
				criteria.andEqualTo(name, value);
			} else {
				if (value.getClass().isArray()) {
					// The cast needs an array with a reference component type; a primitive array
					// throws ClassCastException here.
					Object[] array = ((Object[]) value);
					if (array.length == 0)
						continue;
					// Convert Enum to String Array
					if (array[0] != null && array[0].getClass().isEnum()) {
						// Only the first element decides whether the array holds enums. Each
						// MultiValue constant adds every entry of its getValues(), so two
						// constants with three values each give six strings. Other enums map
						// one-to-one through toString().
						if (MultiValue.class.isAssignableFrom(array[0].getClass())) {
							ArrayList<String> vals = new ArrayList<String>();
							for (MultiValue val : (MultiValue[]) array) {
								CollectionUtils.addAll(vals, val.getValues());
							}
							array = vals.toArray(new String[0]);
						} else {
							String[] values = new String[array.length];
							for (int i = 0; i < array.length; i++) {
								values[i] = array[i].toString();
							}
							array = values;
						}
					}
					if (array.length == 1) {
						if (array[0] == null)
							continue;
						// A single non-Date element becomes an equality test, e.g. {7} gives name
						// = 7.
						if (array[0].getClass() != Date.class) {
							criteria.andEqualTo(name, array[0]);
							continue;
						}
						// a single date is treated as an open range starting at that date
						array = new Object[] { array[0], null };
					}
					// Length alone picks the case, whatever the element type. {10, null} gives
					// name > 10, {null, 20} gives name < 20 and {10, 20} a between, while both
					// null adds nothing; three or more elements go to IN.
					if (array.length == 2) {
						if (array[0] == null && array[1] == null)
							continue;
						else if (array[0] != null && array[1] == null) {
							criteria.andGreaterThan(name, array[0]);
						} else if (array[1] != null && array[0] == null) {
							criteria.andLessThan(name, array[1]);
						} else {
							criteria.andBetween(name, array[0], array[1]);
						}
					} else {
						criteria.andIn(name, array);
					}
				}
			}
		}
		return criteria;
	}

	/**
	 * Returns the first value of a parameter, or null when the key is absent; an empty array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static String getValue(String[] array) {
		if (array == null)
			return null;
		return array[0];
	}

	public static void populate(BaseFilter filter, Map<String, String[]> values) {
		populate(filter, values, false);
	}

	/**
	 * Fields whose parameter is absent keep their current value, as does any field whose value is
	 * "!". getFields also returns inherited public fields.
	 */
	public static void populate(BaseFilter filter, Map<String, String[]> values, boolean wildCard) {
		String LOG_METHOD = "populate";

		Field[] fields = filter.getClass().getFields();
		for (Field f : fields) {
			String name = f.getName();
			String value = getValue(values.get(name));

			String[] mvalue = null;
			// Range-capable array fields try three sources in turn. priceFrom=5 with priceTo=9, or
			// else price=5:9, gives ["5","9"]; failing both, all values of price are used, so
			// price=1&price=2&price=3 later becomes IN.
			if (f.getType() == Double[].class || f.getType() == Integer[].class || f.getType() == Long[].class
					|| f.getType() == Double[].class || f.getType() == Float[].class || f.getType() == Date[].class) {
				mvalue = new String[2];
				mvalue[0] = getValue(values.get(name + "From"));
				mvalue[1] = getValue(values.get(name + "To"));
				if (mvalue[0] == null && mvalue[1] == null) {
					String val = getValue(values.get(name));
					if (val != null && val.indexOf(':') != -1) {
						mvalue = val.split(":");
					}
				}
				if (mvalue[0] == null && mvalue[1] == null) {
					mvalue = values.get(name);
				}
			}

			if (value != null || mvalue != null) {
				if ("!".equals(value))
					continue;

				logger.trace(LOG_METHOD, "Setting filter for " + name + ": " + value + "|[range filter]");
				if (f.getType() == String.class) {
					try {
						f.set(filter, fixWildCard(value));
					} catch (IllegalArgumentException e) {
					} catch (IllegalAccessException e) {
					}
				} else {
					// The array length follows mvalue, so a From-only request yields {1.5, null},
					// which fillCriteria reads as a lower bound; entries that fail to parse become
					// null.
					if (f.getType() == Double[].class) {
						int len = 2;
						if (mvalue != null)
							len = mvalue.length;
						Double[] cVal = new Double[len];
						if (mvalue != null) {
							for (int i = 0; i < mvalue.length; i++) {
								if (mvalue[i] == null) {
									cVal[i] = null;
								} else {
									try {
										cVal[i] = Double.parseDouble(mvalue[i]);
									} catch (NumberFormatException e) {
										cVal[i] = null;
									}
								}
							}
						}
						try {
							f.set(filter, cVal);
						} catch (IllegalArgumentException e) {
						} catch (IllegalAccessException e) {
						}
					}
					if (f.getType() == Integer[].class) {
						int len = 2;
						if (mvalue != null)
							len = mvalue.length;
						Integer[] cVal = new Integer[len];
						if (mvalue != null) {
							for (int i = 0; i < mvalue.length; i++) {
								if (mvalue[i] == null) {
									cVal[i] = null;
								} else {
									try {
										cVal[i] = Integer.parseInt(mvalue[i]);
									} catch (NumberFormatException e) {
										cVal[i] = null;
									}
								}
							}
						}
						try {
							f.set(filter, cVal);
						} catch (IllegalArgumentException e) {
						} catch (IllegalAccessException e) {
						}
					}
					// Entries go through getLongValue, so text containing ':', '.', 's' or 'm' is
					// read as a timespan rather than a plain number.
					if (f.getType() == Long[].class) {
						int len = 2;
						if (mvalue != null)
							len = mvalue.length;
						Long[] cVal = new Long[len];
						if (mvalue != null) {
							for (int i = 0; i < mvalue.length; i++) {
								if (mvalue[i] == null) {
									cVal[i] = null;
								} else {
									cVal[i] = getLongValue(mvalue[i]);
								}
							}
						}
						try {
							f.set(filter, cVal);
						} catch (IllegalArgumentException e) {
						} catch (IllegalAccessException e) {
						}
					}
					if (f.getType() == Float[].class) {
						int len = 2;
						if (mvalue != null)
							len = mvalue.length;
						Float[] cVal = new Float[len];
						for (int i = 0; i < len; i++) {
							if (mvalue[i] == null) {
								cVal[i] = null;
							} else {
								try {
									cVal[i] = Float.parseFloat(mvalue[i]);
								} catch (NumberFormatException e) {
									cVal[i] = null;
								}
							}
						}
						try {
							f.set(filter, cVal);
						} catch (IllegalArgumentException e) {
						} catch (IllegalAccessException e) {
						}
					}
					if (f.getType() == Date[].class) {
						int len = 2;
						if (mvalue != null)
							len = mvalue.length;
						Date[] cVal = new Date[len];
						for (int i = 0; i < len; i++) {
							if (mvalue[i] == null) {
								cVal[i] = null;
							} else {
								cVal[i] = HumanDate.toDate(mvalue[i]);
							}
						}
						try {
							f.set(filter, cVal);
						} catch (IllegalArgumentException e) {
						} catch (IllegalAccessException e) {
						}
					}
					// Only the exact lowercase strings "true" and "false" give a value; anything
					// else stores null.
					if (f.getType() == Boolean.class) {
						Boolean cVal = null;
						if ("true".equals(value)) {
							cVal = true;
						} else if ("false".equals(value)) {
							cVal = false;
						}

						try {
							f.set(filter, cVal);
						} catch (IllegalArgumentException e) {
						} catch (IllegalAccessException e) {
						}
					}
					// NumberFormatException extends IllegalArgumentException, so unparsable text
					// is caught here and the field keeps its previous value; the Integer and Float
					// cases behave the same.
					if (f.getType() == Double.class) {
						try {
							f.set(filter, Double.parseDouble(value));
						} catch (IllegalArgumentException e) {
						} catch (IllegalAccessException e) {
						}
					}
					if (f.getType() == Integer.class) {
						try {
							f.set(filter, Integer.parseInt(value));
						} catch (IllegalArgumentException e) {
						} catch (IllegalAccessException e) {
						}
					}
					// getLongValue returns null for unparsable text, so the field is set to null
					// instead of left as it was.
					if (f.getType() == Long.class) {
						try {
							f.set(filter, getLongValue(value));
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
					if (f.getType() == Float.class) {
						try {
							f.set(filter, Float.parseFloat(value));
						} catch (IllegalArgumentException e) {
						} catch (IllegalAccessException e) {
						}
					}

					if (f.getType() == Date.class) {
						try {
							f.set(filter, HumanDate.toDate(value));
						} catch (IllegalArgumentException e) {
						} catch (IllegalAccessException e) {
						}
					}
				}
			}
		}
	}

	/**
	 * A literal '%' first becomes '_' so it cannot match many characters; then '*' becomes '%' and
	 * '?' becomes '_'. Text left with no '%' is wrapped for a contains match: "ab*" gives "ab%",
	 * "a?c" gives "%a_c%" and "5%" gives "%5_%".
	 */
	public static String fixWildCard(String value) {
		String sVal = value.replace('%', '_');
		sVal = sVal.replace('*', '%');
		sVal = sVal.replace('?', '_');
		if (sVal.indexOf('%') == -1) {
			sVal = "%" + sVal + "%";
		}
		return sVal;
	}

	/**
	 * Text containing ':', '.', 's' or 'm' goes to the TimespanUtil in the gui.common.json
	 * package. Anything else is parsed as a plain long, e.g. "1500" gives 1500 and "abc" gives
	 * null.
	 */
	private static Long getLongValue(String s) {
		if (s.indexOf(':') != -1 || s.indexOf('.') != -1 || s.indexOf('s') != -1 || s.indexOf('m') != -1) {
			return de.dorrora.sesam.gui.common.json.TimespanUtil.getTimespan(s);
		}

		try {
			Long v = Long.parseLong(s);
			return v;
		} catch (NumberFormatException e) {
		}

		return null;
	}
}
