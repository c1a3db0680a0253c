/*
 * Renders Boolean values as localized yes/no labels for table cells and offers no parsing:
 * fromString gives null and supportFromString gives false. toString and the static getLabel return
 * the same two labels.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.common.text.I18n;

public class ExtendedBooleanConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT_BOOLEAN = new ConverterContext("BooleanString");
	/**
	 * Both labels are looked up through I18n once, when the class is initialized, and every later
	 * call returns those same strings.
	 */
	private static final String NO = I18n.get("Label.No");
	private static final String YES = I18n.get("Label.Yes");

	/*
	 * (non-Javadoc)
	 * @see com.jidesoft.converter.ObjectConverter#fromString(java.lang.String,
	 * com.jidesoft.converter.ConverterContext)
	 */
	@Override
	public Object fromString(final String value, final ConverterContext context) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.jidesoft.converter.ObjectConverter#supportFromString(java.lang .String,
	 * com.jidesoft.converter.ConverterContext)
	 */
	@Override
	public boolean supportFromString(final String value, final ConverterContext context) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.jidesoft.converter.ObjectConverter#supportToString(java.lang.Object ,
	 * com.jidesoft.converter.ConverterContext)
	 */
	@Override
	public boolean supportToString(final Object value, final ConverterContext context) {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.jidesoft.converter.ObjectConverter#toString(java.lang.Object,
	 * com.jidesoft.converter.ConverterContext)
	 */
	@Override
	public String toString(final Object value, final ConverterContext context) {
		// Null gives null, a Boolean gives YES or NO, a String passes through, and any other type
		// gives null; the context argument is not read.
		if (value == null) {
			return null;
		}

		else if (value instanceof Boolean) {
			if ((Boolean) value) {
				return YES;
			} else {
				return NO;
			}
		}

		else if (value instanceof String) {
			return (String) value;
		}

		return null;
	}
	
	/**
	 * Same mapping as toString for a Boolean, but usable without an instance; null stays null. The
	 * return type is Object, though only the two labels or null come back.
	 */
	public static Object getLabel(Boolean value) {
		if (value == null) {
			return null;
		}
		return Boolean.TRUE.equals(value) ? YES : NO;
	}

}
