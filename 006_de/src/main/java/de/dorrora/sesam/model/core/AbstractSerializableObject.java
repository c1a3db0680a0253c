/*
 * Gives subclasses reflection-based toString, equals and hashCode over the non-static,
 * non-volatile instance fields declared below this class. All three gather those fields through
 * getAllFields, which sorts them with the shared comparator, so output and hash order never depend
 * on reflection order. Field values that are entities stand for their PK, arrays are handled
 * element by element, and display-label providers print their label.
 */
package de.dorrora.sesam.model.core;

import com.fasterxml.jackson.annotation.JsonIgnore;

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
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.ArrayUtils;

public abstract class AbstractSerializableObject implements Serializable {

    /**
     * Orders fields id first, then name, then the rest alphabetically, with mtime and then uuid
     * last; for example uuid, mtime, b, name, a, id sort to id, name, a, b, mtime, uuid.
     */
    @JsonIgnore
    private static final Comparator<Field> comparator = (o1, o2) -> {
	if (o1 == o2) {
	    return 0;
	}
	if (o1 == null) {
	    return -1;
	}
	if (o2 == null) {
	    return +1;
	}

	if ("id".equals(o1.getName()) || "id".equals(o2.getName())) {
	    if (o1.getName().equals(o2.getName())) {
		return 0;
	    }
	    if ("id".equals(o1.getName())) {
		return -1;
	    }
	    if ("id".equals(o2.getName())) {
		return +1;
	    }
	}

	if ("name".equals(o1.getName()) || "name".equals(o2.getName())) {
	    if (o1.getName().equals(o2.getName())) {
		return 0;
	    }
	    if ("name".equals(o1.getName())) {
		return -1;
	    }
	    if ("name".equals(o2.getName())) {
		return +1;
	    }
	}

	if ("uuid".equals(o1.getName()) || "uuid".equals(o2.getName())) {
	    if (o1.getName().equals(o2.getName())) {
		return 0;
	    }
	    if ("uuid".equals(o1.getName())) {
		return +1;
	    }
	    if ("uuid".equals(o2.getName())) {
		return -1;
	    }
	}

	if ("mtime".equals(o1.getName()) || "mtime".equals(o2.getName())) {
	    if (o1.getName().equals(o2.getName())) {
		return 0;
	    }
	    if ("mtime".equals(o1.getName())) {
		return +1;
	    }
	    if ("mtime".equals(o2.getName())) {
		return -1;
	    }
	}
	return o1.getName().compareTo(o2.getName());
    };

    @JsonIgnore
    private List<Class<?>> getClasses() {
	List<Class<?>> clazzes = new ArrayList<>();
	Class<?> clazz = getClass();
	while (clazz != AbstractSerializableObject.class) {
	    if (!clazzes.contains(clazz)) {
		clazzes.add(0, clazz);
	    }
	    clazz = clazz.getSuperclass();
	}
	return clazzes;
    }

    /**
     * Classes are visited superclass first and keyed by field name, so a subclass field replaces a
     * same-named superclass field, leaving one entry per name.
     */
    private List<Field> getAllFields() {
	Map<String, Field> candidates = new HashMap<>();
	for (Class<?> c : getClasses()) {
	    Field[] fields = c.getDeclaredFields();
	    for (Field field : fields) {
		if (!(Modifier.isStatic(field.getModifiers()) || Modifier.isVolatile(field.getModifiers()))) {
		    candidates.put(field.getName(), field);
		}
	    }
	}
	ArrayList<Field> allFields = new ArrayList<>(candidates.values());
	allFields.sort(comparator);
	return allFields;
    }

    @JsonIgnore
    @Override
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
	    // The buffer starts with only the opening brace, so a separator goes only before the
	    // second and later fields.
	    if (sb.length() > 1) {
		sb.append(", ");
	    }
	    sb.append(field.getName()).append(" = ");
	    if (!field.canAccess(this)) {
		field.setAccessible(true);
	    }
	    // If the read fails, the field name and " = " stay in the output with no value after them.
	    try {
		Object value = field.get(this);
		String label = null;
		// A display label comes first, then an entity's non-null PK, then array contents; if none
		// applies the value itself is appended, which prints null for null.
		if (value instanceof IDisplayLabelProvider) {
		    label = ((IDisplayLabelProvider) value).getDisplayLabel();
		}
		if (label == null && value instanceof IEntity) {
		    Object pk = ((IEntity<?>) value).getPK();
		    if (pk != null) {
			label = pk.toString();
		    }
		}
		if (label == null && value != null && value.getClass().isArray()) {
		    if (value instanceof Object[]) {
			label = Arrays.deepToString((Object[]) value);
		    } else if (value instanceof int[]) {
			label = Arrays.toString((int[]) value);
		    } else if (value instanceof long[]) {
			label = Arrays.toString((long[]) value);
		    } else if (value instanceof float[]) {
			label = Arrays.toString((float[]) value);
		    } else if (value instanceof double[]) {
			label = Arrays.toString((double[]) value);
		    } else if (value instanceof short[]) {
			label = Arrays.toString((short[]) value);
		    } else if (value instanceof byte[]) {
			label = Arrays.toString((byte[]) value);
		    } else if (value instanceof char[]) {
			label = Arrays.toString((char[]) value);
		    } else if (value instanceof boolean[]) {
			label = Arrays.toString((boolean[]) value);
		    } else {
			label = value.toString();
		    }
		}
		sb.append(label != null ? label : value);
	    } catch (IllegalArgumentException | IllegalAccessException e) {
		/** NOOP */
	    }
	}
    }

    @JsonIgnore
    @Override
    public boolean equals(Object obj) {
	if (obj == null || !getClass().isAssignableFrom(obj.getClass())) {
	    return super.equals(obj);
	}
	return equals(getAllFields(), obj);
    }

    /**
     * A field matches when both values are null, when both are entities with equal or both-null
     * PKs, when both are arrays accepted by deepEquals, or when equals holds; any mismatch or
     * reflection failure returns false at once.
     */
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
		if (value1 == null && value2 == null) {
		    continue;
		}
		if (value1 instanceof IEntity) {
		    Object pk = ((IEntity<?>) value1).getPK();
		    if (value2 instanceof IEntity) {
			Object pk2 = ((IEntity<?>) value2).getPK();
			if (!((pk == null && pk2 == null) || (pk != null && pk.equals(pk2)))) {
			    return false;
			}
		    } else {
			return false;
		    }
		} else if (value1 != null && value1.getClass().isArray() && value2 != null
			&& value2.getClass().isArray()) {
		    if (!Objects.deepEquals(value1, value2)) {
			return false;
		    }
		} else if (value1 == null || !value1.equals(value2)) {
		    return false;
		}
	    } catch (IllegalArgumentException | IllegalAccessException e) {
		return false;
	    }
	}
	return true;
    }

    @JsonIgnore
    @Override
    public int hashCode() {
	// The AtomicInteger serves only as a mutable holder the helper updates.
	AtomicInteger result = new AtomicInteger(1);
	final int prime = 31;

	hashCode(result, prime, getAllFields());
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
	    // A field that cannot be read is left out of the fold.
	    try {
		Object value = field.get(this);
		// Null values and entities with a null PK hash as the string "null", and other entities by
		// their PK, matching how equals compares them.
		int hash = 0;
		if (value == null) {
		    hash = "null".hashCode();
		} else if (value instanceof IEntity) {
		    Object pk = ((IEntity<?>) value).getPK();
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
		result.set(prime * result.get() + hash);
	    } catch (IllegalArgumentException | IllegalAccessException e) {
		/** NOOP */
	    }
	}
    }

}
