/*
 * Maps short status codes from restore records to localized display words, picking the mapping by
 * which of four ConverterContext constants is passed. Labels are looked up from I18n once when an
 * instance is built. Conversion is one way, since fromString gives null and supportFromString
 * false.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.common.text.I18n;

public class RestoreByStatusStringConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT_RESTORE_TYPE = new ConverterContext(
			"RestoreTypeString");
	public static final ConverterContext CONTEXT_GEN_MODE = new ConverterContext(
			"GenModeString");
	public static final ConverterContext CONTEXT_TREE_TYPE = new ConverterContext(
			"TreeTypeString");
	public static final ConverterContext CONTEXT_MODE = new ConverterContext(
			"ModeString");

	private final String RESTORE_TYPE_FULL = I18n.get("RestoreByStatusStringConverter.Restoretype.full");
	private final String RESTORE_TYPE_SELECTIVE = I18n.get("RestoreByStatusStringConverter.Restoretype.sel");
	private final String TREE_TYPE_DEEP = I18n.get("RestoreByStatusStringConverter.Treetype.deep");
	private final String TREE_TYPE_FLAT = I18n.get("RestoreByStatusStringConverter.Treetype.flat");
	private final String MODE_OVERWRITE = I18n.get("RestoreByStatusStringConverter.Treetype.overwrite");
	private final String MODE_NO_OVERWRITE = I18n.get("RestoreByStatusStringConverter.Treetype.nooverwrite");
	private final String MODE_VM_MOUNT = I18n.get("RestoreByStatusStringConverter.Treetype.VM.mount");
	private final String MODE_VM_ATTACH = I18n.get("RestoreByStatusStringConverter.Treetype.VM.attach");

	public RestoreByStatusStringConverter() {
	}

	/**
	 * @see com.jidesoft.converter.ObjectConverter#fromString(java.lang.String,
	 *      ConverterContext)
	 */
	public Object fromString(String object, ConverterContext context) {
		return null;
	}

	/**
	 * @see com.jidesoft.converter.ObjectConverter#supportFromString(String,
	 *      ConverterContext)
	 */
	public boolean supportFromString(String object, ConverterContext context) {
		return false;
	}

	/**
	 * @see com.jidesoft.converter.ObjectConverter#supportToString(Object,
	 *      ConverterContext)
	 */
	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}

	public String toString(Object object, ConverterContext context) {
		// Only String values are converted; anything else, null included, gives null, and a String
		// passed with a null context would throw on context.equals.
		if (object instanceof String) {
			String text = (String) object;
			if (context.equals(CONTEXT_RESTORE_TYPE)) {
				// Restore type and mode match on the first letter, while tree type needs the whole
				// text to equal d or f; so f means a full restore under the restore-type context
				// but a flat tree under the tree-type context.
				if (text.startsWith("f")) {
					text = RESTORE_TYPE_FULL;
				} else if (text.startsWith("s")) {
					text = RESTORE_TYPE_SELECTIVE;
				}
			} else if (context.equals(CONTEXT_GEN_MODE)) {
				// generation mode is shown unchanged
			} else if (context.equals(CONTEXT_TREE_TYPE)) {
				if (text.equals("d")) {
					text = TREE_TYPE_DEEP;
				} else if (text.equals("f")) {
					text = TREE_TYPE_FLAT;
				}
			} else if (context.equals(CONTEXT_MODE)) {
				// Mode codes are tested by first letter o, n, m, then a; text starting with none
				// of them, like any unmatched code in every context, is returned as given.
				if (text.startsWith("o")) {
					text = MODE_OVERWRITE;
				} else if (text.startsWith("n")) {
					text = MODE_NO_OVERWRITE;
				} else if (text.startsWith("m")) {
					text = MODE_VM_MOUNT;
				} else if (text.startsWith("a")) {
					text = MODE_VM_ATTACH;
				}
			}
			return text;
		}
		return null;
	}
}
