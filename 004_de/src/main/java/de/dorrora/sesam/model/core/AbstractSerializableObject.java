/*
 * Gives every subclass a `toString`, `equals` and `hashCode` that are all built from one
 * reflectively gathered set of fields. `getClasses` walks the class chain, and `getAllFields`
 * filters the fields, merges them by name and sorts them with `comparator`, so all three methods
 * see the same fields in the same order. Field values that are entities stand in by their primary
 * key. Arrays and atomic wrappers are compared and hashed by content. Each call makes the fields
 * accessible again through `setAccessible`, because nothing is cached.
 */
package de.dorrora.sesam.model.core;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.annotations.CompareIgnore;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.ArrayUtils;

/**
 * The abstract serializable object class.
 * <p>
 * Inheritance tree: {@link Object}<br>
 * {@link Serializable}<br>
 * {@link AbstractSerializableObject}
 * </p>
 * 
 *
 */
public abstract class AbstractSerializableObject implements Serializable {

	@JsonIgnore
	private List<Class<?>> getClasses(){
		List<Class<?>> clazzes = new ArrayList<>();
		// The walk stops before reaching this abstract base, so only subclass levels are collected
		// and this class's own static comparator is never inspected.
		for (Class<?> clazz = this.getClass(); clazz != AbstractSerializableObject.class; clazz = clazz.getSuperclass()) {
			if (!clazzes.contains(clazz)) {
				// Inserting at index 0 places the topmost superclass first and the runtime class
				// last.
				clazzes.add(0, clazz);
			}
		}		
		return clazzes;
	}

	private List<Field> getAllFields() {
		Map<String,Field> candidates = new HashMap<>();
		for (Class<?> c : getClasses()) {
			final Field[] fields = c.getDeclaredFields();
			for (Field field : fields) {
				if (!Modifier.isStatic(field.getModifiers()) 
				&& !Modifier.isVolatile(field.getModifiers()) 
				&& field.getAnnotation(CompareIgnore.class) == null) {
					// Keys are field names, and subclasses are visited later, so a subclass field
					// replaces a same-named superclass field.
					candidates.put(field.getName(), field);
				}
			}
		}
		ArrayList<Field> allFields = new ArrayList<>(candidates.values());
		// `HashMap` value order is unspecified, so sorting fixes the order that `toString` prints
		// and `hashCode` folds in.
		allFields.sort(comparator);
		return allFields;
	}

	@Override	
	@JsonIgnore
	public String toString() {
		// For fields `id` = 5 and `name` = "a", the result is "{id = 5, name = a}".
		final List<Field> fields = getAllFields();
		StringBuilder sb = new StringBuilder("{");
		toString(sb, fields);
		sb.append("}");
		return sb.toString();
	}

	@JsonIgnore
	private void toString(StringBuilder sb, List<Field> fields) {
		assert sb != null;
		assert fields != null;

		for (Field field : fields) {
			if (Modifier.isStatic(field.getModifiers()))
				continue;

			// A length above 1 means something follows the opening brace, so every field except
			// the first gets a separator.
			if(sb.length() > 1) {
				sb.append(", ");
			}
			sb.append(field.getName()).append(" = ");

			if(!field.canAccess(this)) {
				field.setAccessible(true);
			}

			try {
				final Object value = field.get(this);

				String label = null;
				// The label is chosen in a fixed order: the display label first, then the entity's
				// primary key, then array contents, and otherwise the value itself.
				if (value instanceof IDisplayLabelProvider dlp) {
					label = dlp.getDisplayLabel();
				}
				if (label == null && value instanceof IEntity entity) {
					Object pk = entity.getPK();
					if (pk != null) {
						label = pk.toString();
					}
				}
			if (label == null && value != null && value.getClass().isArray()) {
					if (value instanceof Object[] obj) {
						label = Arrays.deepToString(obj);
					} else if (value instanceof int[] array) {
						label = Arrays.toString(array);
					} else if (value instanceof long[] array) {
						label = Arrays.toString(array);
					} else if (value instanceof float[] array) {
						label = Arrays.toString(array);
					} else if (value instanceof double[] array) {
						label = Arrays.toString(array);
					} else if (value instanceof short[] array) {
						label = Arrays.toString(array);
					} else if (value instanceof byte[] array) {
						label = Arrays.toString(array);
					} else if (value instanceof char[] array) {
						label = Arrays.toString(array);
					} else if (value instanceof boolean[] array) {
						label = Arrays.toString(array);
					} else {
						label = value.toString();
					}
				}

				// A null value is appended by `StringBuilder` as "null".
				sb.append(label != null ? label : value);

			} catch (IllegalArgumentException | IllegalAccessException e) {
				//Ignore
			}
		}
	}

	@Override
	@JsonIgnore
	public boolean equals(Object obj) {
		// The other object must be of this runtime class or one of its subclasses; anything else
		// falls back to `Object` identity.
		if(obj != null && this.getClass().isAssignableFrom(obj.getClass())) {
			return equals(getAllFields(), obj);
		}
		return super.equals(obj);
	}

	private boolean equals(List<Field> fields, Object obj) {
		assert fields != null;
		assert obj != null;

		for (Field field : fields) {
			if (!field.canAccess(this)) {
				field.setAccessible(true);
			}
			try {
				Object value1 = field.get(this);
				Object value2 = field.get(obj);				
				// Two nulls count as equal; a null on only one side reaches the final branch and
				// fails.
				if (value1 == null && value2 == null) {
					continue;
				} else if (value1 instanceof IEntity entity) {
					Object pk = entity.getPK();
					if (value2 instanceof IEntity entity2) {
						Object pk2 = entity2.getPK();
						// Entities match by primary key: with both keys null the field passes,
						// with 7 and 7 it passes, and with null and 7 it fails.
						if ((pk != null || pk2 != null) 
						&& (pk == null || !pk.equals(pk2))) {
							return false;
						}
					} else {
						return false;
					}
				} else if (value1 != null && value1.getClass().isArray() && value2 != null && value2.getClass().isArray()) {
					if (!Objects.deepEquals(value1, value2)) {
						return false;
					}
				} else if(value1 instanceof AtomicBoolean bool1 && value2 instanceof AtomicBoolean bool2) {
					if(bool1.get() != bool2.get()) {
						return false;
					}
				} else if(value1 instanceof AtomicInteger int1 && value2 instanceof AtomicInteger int2) {
					if(int1.get() != int2.get()) {
						return false;
					}
				} else if(value1 instanceof AtomicLong long1 && value2 instanceof AtomicLong long2) {
					if(long1.get() != long2.get()) {
						return false;
					}
				} else if(value1 instanceof AtomicReference ref1 && value2 instanceof AtomicReference ref2) {
					Object v1 = ref1.get();
					Object v2 = ref2.get();
					// `deepEquals` lets arrays held inside an `AtomicReference` compare by
					// content.
					if((v1 != null && v2 == null) || (v1 == null && v2 != null) || !Objects.deepEquals(v1, v2)) {
						return false;
					}
				} else if (value1 == null || !value1.equals(value2)) {
					return false;
				}
			} catch (IllegalArgumentException | IllegalAccessException e) {				
				// Any reflective read failure makes the objects unequal.
				return false;
			}
		}
		return true;
	}

	@Override
	@JsonIgnore
	public int hashCode() {
		// The `AtomicInteger` serves as a mutable accumulator that the helper updates in place.
		AtomicInteger result = new AtomicInteger(1);
		hashCode(result, 31, getAllFields());
		return result.get();
	}

	private void hashCode(AtomicInteger result, int prime, List<Field> fields) {
		assert result != null;
		assert prime != 0;
		assert fields != null;

		for (Field field : fields) {
			if (!field.canAccess(this)) {
				field.setAccessible(true);
			}
			try {
				Object value = field.get(this);
				int hash = 0;
				// Each case hashes what `equals` compares: entities by primary key, arrays and
				// atomics by content. A null field and a keyless entity hash alike.
				if (value == null) {
					hash = "null".hashCode();
				} else if(value instanceof IEntity entity){
					Object pk = entity.getPK();
					if (pk != null) {
						hash = pk.hashCode();
					} else {
						hash = "null".hashCode();
					}
				} else if(value.getClass().isArray()){
					hash = ArrayUtils.hashCode(value);
				} else if(value instanceof AtomicBoolean bool) {
					hash = Boolean.hashCode(bool.get());
				} else if(value instanceof AtomicInteger atomicInt) {
					hash = Integer.hashCode(atomicInt.get());
				} else if(value instanceof AtomicLong atomicLong) {
					hash = Long.hashCode(atomicLong.get());
				} else if(value instanceof AtomicReference<?> ref) {
					Object refValue = ref.get();
					hash = refValue != null && refValue.getClass().isArray() ? ArrayUtils.hashCode(refValue) : Objects.hashCode(refValue);
				} else {
					hash = value.hashCode();
				}
				// This is the usual 31-based fold: a single field hashing to 7 gives 31 * 1 + 7 =
				// 38. A field whose read fails contributes nothing.
				result.set(prime * result.get() + hash);
			} catch (IllegalArgumentException | IllegalAccessException e) {				
				//Ignore
			}
		}
	}

	// Orders "id" and "name" first, "uuid" and "mtime" last, everything else alphabetically
	@JsonIgnore
	private static final Comparator<Field> comparator = (o1,o2) -> {
		// Null fields sort before all others, and fields with the same name compare as 0.
		if(o1==o2) return 0;
		if(o1==null) return -1;
		if(o2==null) return 1;
		if("id".equals(o1.getName()) || "id".equals(o2.getName())) {
			if(o1.getName().equals(o2.getName())) return 0;
			if("id".equals(o1.getName())) return -1;
			if("id".equals(o2.getName())) return 1;
		}
		if("name".equals(o1.getName()) || "name".equals(o2.getName())) {
			if(o1.getName().equals(o2.getName())) return 0;
			if("name".equals(o1.getName())) return -1;
			if("name".equals(o2.getName())) return 1;
		}
		if("uuid".equals(o1.getName()) || "uuid".equals(o2.getName())) {
			if(o1.getName().equals(o2.getName())) return 0;
			// This block runs before the `mtime` block, so `uuid` compared with `mtime` returns 1.
			// For fields zeta, mtime, id, alpha, uuid and name, the order is id, name, alpha,
			// zeta, mtime, uuid.
			if("uuid".equals(o1.getName())) return 1;
			if("uuid".equals(o2.getName())) return -1;
		}
		if("mtime".equals(o1.getName()) || "mtime".equals(o2.getName())) {
			if(o1.getName().equals(o2.getName())) return 0;
			if("mtime".equals(o1.getName())) return 1;
			if("mtime".equals(o2.getName())) return -1;
		}

		// `String.compareTo` is case-sensitive, so names starting in uppercase sort before
		// lowercase ones.
		return o1.getName().compareTo(o2.getName());
	};
}
