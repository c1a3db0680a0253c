/*
 * Maps backup levels to one-letter codes and long names. toString gives the code, getDisplayLabel
 * gives the long name, and fromString accepts either, falling back to NONE.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Enum to handle fdi types. Will used by FdiTypeObject class as variable
 */
@Schema(description = "Enum to handle fdi types. Will be used by FdiTypeObject class as variable")
public enum Cfdi implements IDisplayLabelProvider{

	@Schema(description = "Copy", allowableValues = {"C", "COPY"})
	COPY('C', "COPY"),

	@Schema(description = "Full", allowableValues = {"F", "FULL"})
	FULL('F', "FULL"),

	@Schema(description = "Diff", allowableValues = {"D", "DIFF"})
	DIFF('D', "DIFF"),

	@Schema(description = "Incr", allowableValues = {"I", "INCR"})
	INCR('I', "INCR"),

	@Schema(description = "None", allowableValues = {" ", ""})
	NONE(' ', "");

	/**
	 * The char code used by toString and fromChar; NONE's space code never appears in output,
	 * because toString returns an empty string for NONE.
	 */
	private char fdiType;
	private String longType;

	private Cfdi(char fdiType, String longType) {
		this.fdiType = fdiType;
		this.longType = longType;
	}

	@Override
	public String toString() {
		if (this == NONE) {
		    return "";
		}

		return String.valueOf(fdiType);
	}

	public static Cfdi fromChar(char c) {
		// Upper-casing makes 'f' and 'F' both resolve to FULL; a char matching no code gives NONE.
		c = Character.toUpperCase(c);

		for (Cfdi st : Cfdi.values()) {
			if (c == st.fdiType) {
				return st;
			}
		}

		return NONE;
	}

	/**
	 * Parses String and returns {@code Cfdi} object.
	 *
	 * @param stype String to parse {@code Cfdi} from
	 * @return {@code Cfdi} object
	 */
	public static Cfdi fromString(String stype) {
	    if (stype == null || stype.isEmpty()) {
	        return NONE;
	    }
	    // Long names are tried first, ignoring case, so "incr" gives INCR.
	    for (Cfdi st : Cfdi.values()) {
            if (stype.equalsIgnoreCase(st.longType)) {
                return st;
            }
        }
	    // Otherwise only the first char counts: "Fx" gives FULL, and " " reaches NONE through its
	    // space code.
	    return fromChar(stype.charAt(0));
	}

	@Override
	public String getDisplayLabel() {
		return longType;
	}

}
