package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.common.text.I18n;

/**
 * Shows the access state of a client: 0 is accessible ("AccessState.Label.0"), 1 is not
 * ("AccessState.Label.1"), the texts of the topology filter.
 */
public class AccessStateConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT = new ConverterContext("AccessState");

	@Override
	public Object fromString(final String text, final ConverterContext context) {
		return null;
	}

	@Override
	public boolean supportFromString(final String text, final ConverterContext context) {
		return false;
	}

	@Override
	public boolean supportToString(final Object object, final ConverterContext context) {
		return true;
	}

	@Override
	public String toString(final Object object, final ConverterContext context) {
		if (object instanceof Integer) {
			// An untranslated label ("!AccessState.Label.<n>") shows as empty text, as in
			// AccessStateCellRenderer.
			final String label = I18n.get("AccessState.Label." + object);
			return label != null && !label.startsWith("!AccessState.Label.") ? label : "";
		}
		return null;
	}
}
