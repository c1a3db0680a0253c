/*
 * Shows single-character string flags as the localized On and Off labels, and maps those labels
 * back to "1" and "0". Any other non-blank string is shown unchanged.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.common.text.I18n;

import org.apache.commons.lang.StringUtils;

public class OnOffCBConverter implements ObjectConverter {
	/**
	 * Converter context for on/off values
	 */
	public static final ConverterContext CONTEXT = new ConverterContext(
			"OnOffCBConverter");

	public static final String ON = I18n.get("Label.On");
	public static final String OFF = I18n.get("Label.Off");

	/*
	 * (non-Javadoc)
	 *
	 * @see com.jidesoft.converter.ObjectConverter#toString(java.lang.Object,
	 * com.jidesoft.converter.ConverterContext)
	 */
	@Override
	public String toString(Object object, ConverterContext context) {
		if (object instanceof String) {
			String string = (String) object;
			// matches tests the whole string, so "1" or "-" gives ON and "0" or "+" gives OFF,
			// while "10" falls through to the pass-through case.
			if (string.matches("[1-]"))
				return ON;
			else if (string.matches("[0+]"))
				return OFF;
			else if (StringUtils.isNotBlank(string))
				return string;
		}
		// Reached for null, non-String values and blank strings.
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.jidesoft.converter.ObjectConverter#supportToString(java.lang.
	 * Object, com.jidesoft.converter.ConverterContext)
	 */
	@Override
	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.jidesoft.converter.ObjectConverter#fromString(java.lang.String,
	 * com.jidesoft.converter.ConverterContext)
	 */
	@Override
	public Object fromString(String string, ConverterContext context) {
		// Expects a non-null string. Only exact label text converts, so a passed-through value
		// such as "10" returns null.
		if (string.equals(ON))
			return "1";
		else if (string.equals(OFF))
			return "0";
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.jidesoft.converter.ObjectConverter#supportFromString(java.lang.
	 * String, com.jidesoft.converter.ConverterContext)
	 */
	@Override
	public boolean supportFromString(String string, ConverterContext context) {
		return true;
	}

}
