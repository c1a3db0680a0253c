/*
 * Maps interpreter names to constants and back, ignoring case.
 */
package de.dorrora.sesam.model.type;

public enum Interpreter {
	MTF("mtf"), 
	CPIO("cpio"), 
	SDIF("sdif"), 
	NONE("");

	private String dbtype;

	private Interpreter(String dbtype) {
		this.dbtype = dbtype;
	}

	public static Interpreter fromString(String s) {
		// A dash counts as no value, like null, and gives NONE.
		if (s == null || s.equals("-")) {
			return NONE;
		}
		for (Interpreter st : Interpreter.values()) {
			if (st.dbtype.equalsIgnoreCase(s))
				return st;
		}
		return NONE;
	}

	@Override
	public String toString() {
		// NONE prints as null.
		if (this == NONE)
			return null;
		return dbtype;
	}
}
