package com.vmware.vim25.mo.util;

import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ManagedObject;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Helpers between managed object references and the managed object wrappers of this package. The
 * wrapper class is the class of this package named like the type of the reference.
 */
public final class MorUtil {

	private static final String MO_PACKAGE = ManagedObject.class.getPackage().getName();

	private MorUtil() {
	}

	public static ManagedObjectReference createMOR(final String type, final String value) {
		final ManagedObjectReference mor = new ManagedObjectReference();
		mor.setType(type);
		mor.setValue(value);
		return mor;
	}

	/**
	 * @return the references of the given managed objects, or null for null
	 */
	public static List<ManagedObjectReference> createMORs(final List<? extends ManagedObject> objects) {
		if (objects == null) {
			return null;
		}
		final List<ManagedObjectReference> mors = new ArrayList<>(objects.size());
		for (ManagedObject o : objects) {
			mors.add(o != null ? o.getMor() : null);
		}
		return mors;
	}

	/**
	 * Wraps the reference in the managed object class of its type; a type without class of its own
	 * gets a plain {@link ManagedObject}. Null for null.
	 */
	public static ManagedObject createExactManagedObject(final IAdaptable connectionProvider, final ManagedObjectReference mor) {
		if (mor == null) {
			return null;
		}
		Class<?> clazz = null;
		try {
			clazz = Class.forName(MO_PACKAGE + "." + mor.getType());
		} catch (final ClassNotFoundException e) {
			clazz = null;
		}
		if (clazz == null || !ManagedObject.class.isAssignableFrom(clazz)) {
			return new ManagedObject(connectionProvider, mor);
		}
		try {
			final Constructor<?> constructor = clazz.getConstructor(IAdaptable.class, ManagedObjectReference.class);
			return (ManagedObject) constructor.newInstance(connectionProvider, mor);
		} catch (final ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create managed object of type " + mor.getType(), e);
		}
	}

	/**
	 * As {@link #createExactManagedObject(IAdaptable, ManagedObjectReference)}, for references to
	 * managed entities.
	 */
	public static ManagedEntity createExactManagedEntity(final IAdaptable connectionProvider, final ManagedObjectReference mor) {
		final ManagedObject o = createExactManagedObject(connectionProvider, mor);
		return o instanceof ManagedEntity ? (ManagedEntity) o : null;
	}

	/**
	 * Wraps a property value that holds references (a single reference, a list of references or
	 * an array of references) in managed objects.
	 */
	public static List<ManagedObject> createManagedObjects(final IAdaptable connectionProvider, final Object value) {
		final List<ManagedObject> objects = new ArrayList<>();
		if (value instanceof ManagedObjectReference) {
			objects.add(createExactManagedObject(connectionProvider, (ManagedObjectReference) value));
		} else if (value instanceof ArrayOfManagedObjectReference) {
			for (ManagedObjectReference mor : ((ArrayOfManagedObjectReference) value).getManagedObjectReference()) {
				objects.add(createExactManagedObject(connectionProvider, mor));
			}
		} else if (value instanceof List) {
			for (Object o : (List<?>) value) {
				if (o instanceof ManagedObjectReference) {
					objects.add(createExactManagedObject(connectionProvider, (ManagedObjectReference) o));
				}
			}
		}
		return objects;
	}

	public static boolean equals(final ManagedObjectReference mor1, final ManagedObjectReference mor2) {
		if (mor1 == null || mor2 == null) {
			return mor1 == mor2;
		}
		return Objects.equals(mor1.getType(), mor2.getType()) && Objects.equals(mor1.getValue(), mor2.getValue());
	}

	/**
	 * @return "type:value" of the reference, or null for null
	 */
	public static String toString(final ManagedObjectReference mor) {
		return mor != null ? mor.getType() + ":" + mor.getValue() : null;
	}
}
