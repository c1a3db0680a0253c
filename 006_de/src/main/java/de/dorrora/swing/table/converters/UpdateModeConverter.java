/*
 * Converts UpdateMode cells through the translated key "UpdateMode.Label." plus the mode's string
 * form. When reading, the text is matched against each mode's label, and UpdateMode.fromString is
 * tried if no label matches. Any value that is not an UpdateMode shows as null.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.type.UpdateMode;

/**
 * Shows an update mode by its label "UpdateMode.Label.&lt;code&gt;" (as the CLI output does) and reads
 * the label back for the cell editor.
 */
public class UpdateModeConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT = new ConverterContext("UpdateMode");

	@Override
	public Object fromString(final String text, final ConverterContext context) {
		// Labels are looked up again on every call, and the first mode whose label equals the text
		// wins.
		for (final UpdateMode mode : UpdateMode.values()) {
			if (getLabel(mode).equals(text)) {
				return mode;
			}
		}
		// This fallback lets a raw code that is not a label still parse.
		return UpdateMode.fromString(text);
	}

	@Override
	public boolean supportFromString(final String text, final ConverterContext context) {
		return true;
	}

	@Override
	public boolean supportToString(final Object object, final ConverterContext context) {
		return true;
	}

	@Override
	public String toString(final Object object, final ConverterContext context) {
		if (object instanceof UpdateMode) {
			return getLabel((UpdateMode) object);
		}
		return null;
	}

	private static String getLabel(final UpdateMode mode) {
		return I18n.get("UpdateMode.Label." + mode.toString());
	}
}
