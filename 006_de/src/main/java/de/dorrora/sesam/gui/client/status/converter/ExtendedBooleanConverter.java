/*
 * Display-only converter that shows a Boolean as the localized Yes or No dialog button label.
 * Strings pass through unchanged, and null or any other type gives null. Parsing is not supported,
 * so fromString always returns null.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.LocalStrings;

public class ExtendedBooleanConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT_BOOLEAN = new ConverterContext("BooleanString");

	/**
	 * Both labels are resolved once when the class loads, so a later change of language does not
	 * reach them.
	 */
	private static final String NO = LocalStrings.getString("Dialog.Button_No");
	private static final String YES = LocalStrings.getString("Dialog.Button_Yes");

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
		if (value == null)
			return null;

		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue() ? YES : NO;
		else if (value instanceof String)
			return (String) value;
		else
			return null;
	}
}
