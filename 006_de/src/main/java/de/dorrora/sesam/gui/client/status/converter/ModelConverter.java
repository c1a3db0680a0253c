package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.common.LabelModelClass;

/**
 * Converts a LabelModelClass which is more complex (and larger) than simply
 * a String into its display label.
 *
 *
 */
public class ModelConverter implements ObjectConverter {

	public final static ConverterContext CONTEXT = new ConverterContext("context_label_model_class");

	/**
	 * @return a string representation of the receiver.
	 */
	public synchronized String toString(Object object, ConverterContext context) {
		if (object != null && object instanceof LabelModelClass) {
			return ((LabelModelClass) object).getDisplayLabel();
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.jidesoft.converter.ObjectConverter#fromString(java.lang.String,
	 * com.jidesoft.converter.ConverterContext)
	 */
	public Object fromString(String text, ConverterContext context) {
		// Display-only converter: nothing is parsed back, and supportFromString reports false.
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.jidesoft.converter.ObjectConverter#supportFromString(java.lang.String
	 * , com.jidesoft.converter.ConverterContext)
	 */
	public boolean supportFromString(String text, ConverterContext context) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.jidesoft.converter.ObjectConverter#supportToString(java.lang.Object,
	 * com.jidesoft.converter.ConverterContext)
	 */
	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}

}
