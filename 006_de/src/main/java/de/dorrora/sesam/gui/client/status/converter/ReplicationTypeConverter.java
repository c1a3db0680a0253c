/*
 * Shows replication types as text. Two fixed strings are mapped to localized labels, a
 * LabelModelClass to its display label, and any other object to its toString. A string matching
 * neither fixed text gives null, and so do empty and one-character strings.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.LabelModelClass;

public class ReplicationTypeConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT = new ConverterContext("ReplicationString");

	/**
	 * Both labels are resolved once when the class loads.
	 */
	public static final String SEP_MIGRATION_LABEL = LocalStrings.getString("ReplicationTypeConverter.SEP_Migration");
	public static final String SEP_SI3_REPLICATION_LABEL = LocalStrings.getString("ReplicationTypeConverter.SEP_Si3_Replication");

	@Override
	public Object fromString(String value, ConverterContext context) {
		return null;
	}

	@Override
	public boolean supportFromString(String value, ConverterContext context) {
		return false;
	}

	@Override
	public boolean supportToString(Object value, ConverterContext context) {
		return true;
	}

	@Override
	public String toString(Object value, ConverterContext context) {
		if (value == null) {
			return null;
		}

		if (value instanceof String) {

			String text = (String) value;

			// The null check always passes here. The length test sends empty and one-character
			// strings straight to the final null.
			if (text != null && text.length() > 1) {
				if ("SEP Migration".equals(text)) {
					return SEP_MIGRATION_LABEL;
				} else if ("SEP Si3 Replication".equals(text)) {
					return SEP_SI3_REPLICATION_LABEL;
				}
			}
		} else if (value instanceof LabelModelClass) {

			return ((LabelModelClass) value).getDisplayLabel();

		} else {

			return value.toString();
		}

		// Reached only by strings that matched neither fixed text.
		return null;
	}
}
