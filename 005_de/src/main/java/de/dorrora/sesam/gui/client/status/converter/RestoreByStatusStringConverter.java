/*
 * Translates short restore attribute codes into localized labels. The converter context says which
 * attribute a value belongs to: restore type, generation mode, tree type or overwrite mode. The
 * labels are looked up once per instance when its fields are initialised. Codes that match no rule
 * are shown unchanged, and conversion from text is not supported.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.LocalStrings;

public class RestoreByStatusStringConverter implements ObjectConverter {

	/**
	 * displays the corresponding string for the given restore type
	 * 
	 */
	public static final ConverterContext CONTEXT_RESTORE_TYPE = new ConverterContext("RestoreTypeString");
	/**
	 * displays the corresponding string for the given gen mode
	 * 
	 */
	public static final ConverterContext CONTEXT_GEN_MODE = new ConverterContext("GenModeString");
	/**
	 * displays the corresponding string for the given tree type
	 * 
	 */
	public static final ConverterContext CONTEXT_TREE_TYPE = new ConverterContext("TreeTypeString");
	/**
	 * displays the corresponding string for the given mode
	 * 
	 */
	public static final ConverterContext CONTEXT_MODE = new ConverterContext("ModeString");
	
	/* constants for restore types */
	private final String RESTORE_TYPE_FULL = LocalStrings.getString("RestoreByStatusStringConverter.Restoretype.full");
	private final String RESTORE_TYPE_SELECTIVE = LocalStrings.getString("RestoreByStatusStringConverter.Restoretype.sel");
	
	/* constants for tree types */
	private final String TREE_TYPE_DEEP = LocalStrings.getString("RestoreByStatusStringConverter.Treetype.deep");
	private final String TREE_TYPE_FLAT = LocalStrings.getString("RestoreByStatusStringConverter.Treetype.flat");
	
	/* constants for mode */
	private final String MODE_OVERWRITE = LocalStrings.getString("RestoreByStatusStringConverter.Treetype.overwrite");
	private final String MODE_NO_OVERWRITE = LocalStrings.getString("RestoreByStatusStringConverter.Treetype.nooverwrite");
	
	public Object fromString(String value, ConverterContext context) {
		return null;
	}

	public boolean supportFromString(String value, ConverterContext context) {
		return false;
	}

	public boolean supportToString(Object value, ConverterContext context) {
		return true;
	}

	public String toString(Object value, ConverterContext context) {
		// Non-String values, including null, give null. With a String value the context must not
		// be null, because equals is called on it.
		if(value instanceof String) {
			String str = (String) value;
			if(context.equals(CONTEXT_RESTORE_TYPE)) {
				// Restore type is matched by prefix, so "f" and "full" both map to the full label
				// and any text starting with "s" maps to selective.
				if(str.startsWith("f"))
					str = RESTORE_TYPE_FULL;
				else if(str.startsWith("s"))
					str = RESTORE_TYPE_SELECTIVE;
				return str;
			} else if(context.equals(CONTEXT_GEN_MODE)) {
				return str;
			} else if(context.equals(CONTEXT_TREE_TYPE)) {
				// Tree type needs an exact match: "d" is deep and "f" is flat, so the letter "f"
				// means full under CONTEXT_RESTORE_TYPE but flat here.
				if(str.equals("d"))
					str = TREE_TYPE_DEEP;
				else if(str.equals("f"))
					str = TREE_TYPE_FLAT;
				return str;
			} else if(context.equals(CONTEXT_MODE)) {
				// Mode is matched by prefix: text starting with "o" shows the overwrite label, and
				// text starting with "n" shows the no-overwrite label.
				if(str.startsWith("o"))
					str = MODE_OVERWRITE;
				else if(str.startsWith("n"))
					str = MODE_NO_OVERWRITE;
				return str;
			} else {
				return str;
			}
		} else {
			return null;
		}
	}
}
