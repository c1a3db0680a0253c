/*
 * Lists the superclasses of a class, nearest first, stopping below GenericParams. The result
 * includes neither the starting class nor GenericParams, and it is empty for a direct subclass.
 */
package de.dorrora.sesam.cli.server.util;

import de.dorrora.sesam.cli.server.model.GenericParams;

import java.util.ArrayList;
import java.util.List;

public class HierarchyClassGetter {

	public static Class<?>[] getAllInHierarchy(Class<?> baseClass) {
		List<Class<?>> res = new ArrayList<>();
		getClassesRecursively(baseClass, res);
		return res.toArray(new Class[0]);
	}

	private static void getClassesRecursively(Class<?> clazz, List<Class<?>> res) {
		if (clazz.getSuperclass() != GenericParams.class) {
			res.add(clazz.getSuperclass());
			getClassesRecursively(clazz.getSuperclass(), res);
		}
	}
}
