/*
 * Gives subclasses toString, equals and hashCode built by reflection over every non-static
 * instance field declared between the concrete class and this base. getAllFields gathers those
 * fields and sorts them with the comparator, and all three methods walk that same list. Values
 * that are IEntity are handled by primary key and arrays by content. Field access is switched on
 * with setAccessible as each method reads the fields.
 */
package de.dorrora.sesam.model.base;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.ArrayUtils;

public abstract class AbstractSerializableObject implements Serializable {
	@JsonIgnore
	private static final Comparator<Field> comparator = new Comparator<Field>() {
		@Override
		public int compare(Field o1, Field o2) {
			if (o1 == o2) {
				return 0;
			} else if (o1 == null) {
				return -1;
			} else if (o2 == null) {
				return 1;
			} else if ("id".equals(o1.getName()) || "id".equals(o2.getName())) {
				if (o1.getName().equals(o2.getName())) {
					return 0;
				}
				return "id".equals(o1.getName()) ? -1 : "id".equals(o2.getName()) ? 1 : 0;
			} else if ("name".equals(o1.getName()) || "name".equals(o2.getName())) {
				if (o1.getName().equals(o2.getName())) {
					return 0;
				}
				return "name".equals(o1.getName()) ? -1 : "name".equals(o2.getName()) ? 1 : 0;
			} else if ("uuid".equals(o1.getName()) || "uuid".equals(o2.getName())) {
				if (o1.getName().equals(o2.getName())) {
					return 0;
				}
				return "uuid".equals(o1.getName()) ? 1 : "uuid".equals(o2.getName()) ? -1 : 0;
			} else if ("mtime".equals(o1.getName()) || "mtime".equals(o2.getName())) {
				if (o1.getName().equals(o2.getName())) {
					return 0;
				}
				return "mtime".equals(o1.getName()) ? 1 : "mtime".equals(o2.getName()) ? -1 : 0;
			} else {
				return o1.getName().compareTo(o2.getName());
			}
		}
	};

	@JsonIgnore
	private List<Class<?>> getClasses() {
		List<Class<?>> clazzes = new ArrayList<>();
		Class<?> clazz = getClass();

		// Superclasses are inserted at index 0, so the list runs from the topmost subclass of this
		// base down to the concrete class.
		while (clazz != AbstractSerializableObject.class) {
			if (!clazzes.contains(clazz)) {
				clazzes.add(0, clazz);
			}
			clazz = clazz.getSuperclass();
		}
		return clazzes;
	}

	private List<Field> getAllFields() {
		List<Field> allFields = new ArrayList<>();
		Map<String, Field> candidates = new HashMap<>();

		List<Class<?>> clazzes = getClasses();
		for (Class<?> c : clazzes) {
			Field[] fields = c.getDeclaredFields();
			for (Field field : fields) {
				if (!Modifier.isStatic(field.getModifiers())) {
					// Because subclasses are visited after their superclasses, a same-named field
					// in a subclass replaces the superclass one under that key.
					candidates.put(field.getName(), field);
				}
			}
		}
		// HashMap values come out in no fixed order; the sort below makes the order repeatable for
		// printing and hashing.
		allFields.addAll(candidates.values());
		Collections.sort(allFields, AbstractSerializableObject.comparator);
		return allFields;
	}

	@Override
	@JsonIgnore
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		toString(sb, getAllFields());
		sb.append("}");
		return sb.toString();
	}

	@JsonIgnore
	private void toString(StringBuilder sb, List<Field> fields) {
		assert sb != null;
		assert fields != null;

		for (Field field : fields) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			// The builder starts as "{" with length 1, so a separator is added only once a field
			// has been written.
			if (sb.length() > 1) {
				sb.append(", ");
			}
			sb.append(field.getName()).append(" = ");
			if (!field.isAccessible()) {
				field.setAccessible(true);
			}
			try {
				Object value = field.get(this);
				String label = null;
				// Label choice falls through: display label first, then the primary key's string,
				// then array contents, else the raw value.
				if (value instanceof LabelModelClass) {
					label = ((LabelModelClass) value).getDisplayLabel();
				}
				if (label == null && value instanceof IEntity) {
					Object pk = ((IEntity) value).getPK();
					if (pk != null) {
						label = pk.toString();
					}
				}
				if (label == null && value != null && value.getClass().isArray()) {
					// Wrapping in Object[] lets deepToString print primitive arrays as well;
					// int[]{1,2} yields "[[1, 2]]", and the substring strips the outer brackets to
					// "[1, 2]".
					String wrapped = Arrays.deepToString(new Object[] { value });
					label = wrapped.substring(1, wrapped.length() - 1);
				}
				sb.append(label != null ? label : value);
			} catch (IllegalArgumentException | IllegalAccessException e) {
			}
		}
	}

	@Override
	@JsonIgnore
	public boolean equals(Object obj) {
		// Objects that are not of this class or a subclass fall back to Object's identity check,
		// which also gives false for null.
		if (obj == null || !getClass().isAssignableFrom(obj.getClass())) {
			return super.equals(obj); 
		}
		// The field list comes from this object's class; obj is assignable to it, so each field
		// can be read from obj.
		if (!equals(getAllFields(), obj)) {
			return false;
		}
		return true;
	}

	private boolean equals(List<Field> fields, Object obj){
		assert fields != null;
		assert obj != null;

		for (Field field : fields) {
			if (!field.isAccessible()) {
				field.setAccessible(true);
			}
			try {
				Object value1 = field.get(this);
				Object value2 = field.get(obj);
				if (value1 == null && value2 == null) {
					continue;
				} else if (value1 instanceof IEntity) {
					Object pk = ((IEntity) value1).getPK();
					if (value2 instanceof IEntity) {
						Object pk2 = ((IEntity) value2).getPK();
						if (! (pk == null && pk2 == null || pk != null && pk.equals(pk2))) {
							return false;
						}
					} else {
						return false;
					}
				} else if (value1 != null && value1.getClass().isArray() &&
						value2 != null && value2.getClass().isArray()) {
					// ArrayUtils.isEquals compares array contents, including nested arrays.
					if (!ArrayUtils.isEquals(value1, value2)) {
						return false;
					}
				} else if (!(value1 != null && value1.equals(value2))) {
					return false;
				}
			} catch (IllegalArgumentException | IllegalAccessException e) {
				return false;
			}
		}
		return true;
	}

	@Override
	@JsonIgnore
	public int hashCode() {
		// AtomicInteger serves as a mutable holder so the helper can update the running hash.
		AtomicInteger result = new AtomicInteger(1);
		hashCode(result, 31, getAllFields());
		return result.get();
	}

	private void hashCode(AtomicInteger result, int prime, List<Field> fields) {
		assert result != null;
		assert prime != 0;
		assert fields != null;

		for (Field field : fields) {
			if (!field.isAccessible()) {
				field.setAccessible(true);
			}
			try {
				Object value = field.get(this);
				int hash = 0;
				// Null, and an entity with a null key, both hash as the string "null", so values
				// that equals treats as equal get the same hash.
				if (value == null) {
					hash = "null".hashCode();
				} else if (value instanceof IEntity) {
					Object pk = ((IEntity) value).getPK();
					if (pk != null) {
						hash = pk.hashCode();
					} else {
						hash = "null".hashCode();
					}
				} else if (value.getClass().isArray()) {
					hash = ArrayUtils.hashCode(value);
				} else {
					hash = value.hashCode();
				}
				// Running hash is prime times the previous total plus the field's hash, with int
				// overflow wrapping; hashes 5 and 7 give 31*1+5=36, then 31*36+7=1123.
				result.set(prime * result.get() + hash);
			} catch (IllegalArgumentException | IllegalAccessException e) {
			}
		}
	}
}
