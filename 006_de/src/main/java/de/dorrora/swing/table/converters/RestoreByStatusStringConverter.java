/*
 * Turns raw restore-status codes into localized labels, for display only. fromString always
 * returns null and supportFromString reports false, so no text is ever parsed back into a value.
 * The context picks which code table toString applies, and values it does not recognise pass
 * through unchanged.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.common.text.I18n;

public class RestoreByStatusStringConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT_RESTORE_TYPE = new ConverterContext("RestoreTypeString");
	public static final ConverterContext CONTEXT_GEN_MODE = new ConverterContext("GenModeString");
	public static final ConverterContext CONTEXT_TREE_TYPE = new ConverterContext("TreeTypeString");
	public static final ConverterContext CONTEXT_MODE = new ConverterContext("ModeString");

	/**
	 * These are instance fields, so each converter instance looks up its labels when it is
	 * created.
	 */
	private final String RESTORE_TYPE_FULL = I18n.get("RestoreByStatusStringConverter.Restoretype.full");
	private final String RESTORE_TYPE_SELECTIVE = I18n.get("RestoreByStatusStringConverter.Restoretype.sel");
	private final String TREE_TYPE_DEEP = I18n.get("RestoreByStatusStringConverter.Treetype.deep");
	private final String TREE_TYPE_FLAT = I18n.get("RestoreByStatusStringConverter.Treetype.flat");
	private final String MODE_OVERWRITE = I18n.get("RestoreByStatusStringConverter.Treetype.overwrite");
	private final String MODE_NO_OVERWRITE = I18n.get("RestoreByStatusStringConverter.Treetype.nooverwrite");
	private final String MODE_VM_MOUNT = I18n.get("RestoreByStatusStringConverter.Treetype.VM.mount");
	private final String MODE_VM_ATTACH = I18n.get("RestoreByStatusStringConverter.Treetype.VM.attach");

	@Override
	public Object fromString(String string, ConverterContext converterContext) {
		return null;
	}

	@Override
	public boolean supportFromString(String string, ConverterContext converterContext) {
		return false;
	}

	@Override
	public boolean supportToString(Object value, ConverterContext converterContext) {
		return true;
	}

	@Override
	public String toString(Object object, ConverterContext converterContext) {
		if (object instanceof String) {
			String value = (String) object;
			// converterContext must not be null here, because equals is called on it. A non-String
			// object, null included, skips all of this and yields null.
			if (converterContext.equals(CONTEXT_RESTORE_TYPE)) {
				// Restore type matches on the first letter, so "full" and "f" both become the full
				// label, while the tree type below must be exactly "d" or "f".
				if (value.startsWith("f")) {
					value = RESTORE_TYPE_FULL;
				} else if (value.startsWith("s")) {
					value = RESTORE_TYPE_SELECTIVE;
				}
			} else if (converterContext.equals(CONTEXT_GEN_MODE)) {
				// generation mode values are shown unchanged
			} else if (converterContext.equals(CONTEXT_TREE_TYPE)) {
				if (value.equals("d")) {
					value = TREE_TYPE_DEEP;
				} else if (value.equals("f")) {
					value = TREE_TYPE_FLAT;
				}
			} else if (converterContext.equals(CONTEXT_MODE)) {
				// Prefixes are tested in the order o, n, m, a. A value that matches none, such as
				// "x", is returned unchanged, as is every generation-mode value.
				if (value.startsWith("o")) {
					value = MODE_OVERWRITE;
				} else if (value.startsWith("n")) {
					value = MODE_NO_OVERWRITE;
				} else if (value.startsWith("m")) {
					value = MODE_VM_MOUNT;
				} else if (value.startsWith("a")) {
					value = MODE_VM_ATTACH;
				}
			}
			return value;
		}
		return null;
	}

}
