/*
 * Turns a Double data size into display text for a JIDE table or editor, with the unit or format
 * chosen by the ConverterContext passed in, and turns text back into a plain Double. Each public
 * ConverterContext constant names one display mode. toString compares the given context against
 * them in turn and hands the value's String.valueOf text to the matching BlockFormatter method. A
 * context that matches none of them, or a value that is neither a String nor a Double, yields
 * null.
 */
package de.dorrora.sesam.gui.client.savesets;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.BlockFormatter;

/**
 * Converts a data size (what exactly it is must be determined according to the converter's context) to a string
 * and back again.
 */
public class BlockRangeConverter implements ObjectConverter {

	/**
	 * The two auto-range contexts differ only in which BlockFormatter method they select:
	 * formatBlocksAutoRange or formatBlocksAutoRangeBn.
	 */
	public static final ConverterContext CONTEXT_AUTO_RANGE = new ConverterContext(
			"Auto BlockRange DM");
	public static final ConverterContext CONTEXT_AUTO_RANGE_BN = new ConverterContext(
			"Auto BlockRange BN");

	public static final ConverterContext CONTEXT_MB = new ConverterContext(
			"MB BlockRange");
	public static final ConverterContext CONTEXT_GB = new ConverterContext(
			"GB BlockRange");
	public static final ConverterContext CONTEXT_TB = new ConverterContext(
			"TB BlockRange");
	public static final ConverterContext CONTEXT_PB = new ConverterContext(
			"PB BlockRange");
	public static final ConverterContext CONTEXT_KB = new ConverterContext(
			"KB BlockRange");
	public static final ConverterContext CONTEXT_BYTES = new ConverterContext(
			"Byte BlockRange");

	/**
	 * Each of the KIBI to EXBI contexts maps to the BlockFormatter method with the same prefix in
	 * its name.
	 */
	public static final ConverterContext CONTEXT_KIBI = new ConverterContext(
			"KIBI BlockRange");
	public static final ConverterContext CONTEXT_MEBI = new ConverterContext(
			"MEBI BlockRange");
	public static final ConverterContext CONTEXT_GIBI = new ConverterContext(
			"GIBI BlockRange");
	public static final ConverterContext CONTEXT_TEBI = new ConverterContext(
			"TEBI BlockRange");
	public static final ConverterContext CONTEXT_PEBI = new ConverterContext(
			"PEBI BlockRange");
	public static final ConverterContext CONTEXT_EXBI = new ConverterContext(
			"EXBI BlockRange");

	public static final int AUTO_RANGE = 0;


	@Override
	public Object fromString(String paramString,
			ConverterContext paramConverterContext) {
		Object result = null;
		// Blank or whitespace-only text maps to null and the context is ignored. Any other text
		// must parse as a double: "12.5" gives 12.5, while "12 GB" makes Double.parseDouble throw
		// NumberFormatException.
		if (paramString == null || paramString.trim().length() == 0) {
			result = null;
		} else {
			result = Double.parseDouble(paramString);
		}
		return result;
	}

	/**
	 * Not supported
	 */
	@Override
	public boolean supportFromString(String paramString,
			ConverterContext paramConverterContext) {
		return false;
	}

	/**
	 * Supported
	 */
	@Override
	public boolean supportToString(Object paramObject,
			ConverterContext paramConverterContext) {
		return true;
	}

	@Override
	public String toString(Object paramObject,
			ConverterContext paramConverterContext) {

		if (paramObject == null) return null;
		// A String is taken as already formatted and returned unchanged.
		if (paramObject instanceof String) return (String) paramObject;

		// Long or Integer sizes are not converted; only a Double reaches the formatters.
		if (!(paramObject instanceof Double)) return null;

		// The formatters receive Java's double text, for example "1024.0"; values of ten million
		// or more arrive in exponent form, such as "1.0E10".
		String sValue = String.valueOf(paramObject);
		String retVal = null;

		// The branch is chosen by equals on the context, so a null context throws
		// NullPointerException here.
		if (paramConverterContext.equals(CONTEXT_BYTES)) {
			retVal = BlockFormatter.formatBlocksInByte(sValue);
		} else if (paramConverterContext.equals(CONTEXT_KB)) {
			retVal = BlockFormatter.formatBlocksInKB(sValue);
		} else if (paramConverterContext.equals(CONTEXT_MB)) {
			retVal = BlockFormatter.formatBlocksInMB(sValue);
		} else if (paramConverterContext.equals(CONTEXT_GB)) {
			// GB is the only unit whose formatter gets an extra argument, 1.
			retVal = BlockFormatter.formatBlocksInGB(sValue, 1);
		} else if (paramConverterContext.equals(CONTEXT_TB)) {
			retVal = BlockFormatter.formatBlocksInTB(sValue);
		} else if (paramConverterContext.equals(CONTEXT_PB)) {
			retVal = BlockFormatter.formatBlocksInPB(sValue);
		}
		else if (paramConverterContext.equals(CONTEXT_AUTO_RANGE)) {
			retVal = BlockFormatter.formatBlocksAutoRange(sValue);
		}
		else if (paramConverterContext.equals(CONTEXT_AUTO_RANGE_BN)) {
			retVal = BlockFormatter.formatBlocksAutoRangeBn(sValue);
		}
		else if (paramConverterContext.equals(CONTEXT_KIBI)) {
			retVal = BlockFormatter.formatBlocksInKIBI(sValue);
		} else if (paramConverterContext.equals(CONTEXT_MEBI)) {
			retVal = BlockFormatter.formatBlocksInMEBI(sValue);
		} else if (paramConverterContext.equals(CONTEXT_GIBI)) {
			retVal = BlockFormatter.formatBlocksInGIBI(sValue);
		} else if (paramConverterContext.equals(CONTEXT_TEBI)) {
			retVal = BlockFormatter.formatBlocksInTEBI(sValue);
		} else if (paramConverterContext.equals(CONTEXT_PEBI)) {
			retVal = BlockFormatter.formatBlocksInPEBI(sValue);
		} else if (paramConverterContext.equals(CONTEXT_EXBI)) {
			retVal = BlockFormatter.formatBlocksInEXBI(sValue);
		}

		// Still null when no context matched.
		return retVal;

	}

}
