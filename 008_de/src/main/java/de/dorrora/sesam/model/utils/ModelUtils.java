/*
 * Static helpers for model beans built on Commons BeanUtils: a null-safe display label and two
 * property copies, one full and one that leaves destination values alone wherever the source has
 * nothing to give.
 */
package de.dorrora.sesam.model.utils;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.StringUtils;

public final class ModelUtils {

	/**
	 * Gives "" when o is null or its label is blank, so callers never receive null.
	 */
	public static String getLabel(IDisplayLabelProvider o) {
		String fieldName = null;

		if (o != null && !StringUtils.isBlank(o.getDisplayLabel())) {
			fieldName = o.getDisplayLabel();
		}
		return fieldName != null ? fieldName : "";
	}

	public static void copyProperties(Object dest, Object origin) {
		assert dest != null;
		assert origin != null;
		try {
			PropertyUtils.copyProperties(dest, origin);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skips the class property, null values and blank strings, so a sparse origin only overwrites
	 * what it actually holds; a property the destination cannot set is ignored and the remaining
	 * ones are still copied.
	 */
	public static void updateProperties(Object dest, Object origin) {
		assert dest != null;
		assert origin != null;
		try {
			Map<String, Object> props = PropertyUtils.describe(origin);
			props.entrySet().stream()
					.filter(e -> e.getValue() != null)
					.filter(e -> !e.getKey().equals("class"))
					.filter(e -> !(e.getValue() instanceof String) || StringUtils.isNotBlank((String) e.getValue()))
					.forEach(e -> {
						try {
							PropertyUtils.setProperty(dest, e.getKey(), e.getValue());
						}
						catch (Exception ex) {
							// properties that cannot be set on the destination are skipped
						}
					});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
