/*
 * Renders numeric block counts in table cells as size text by handing them to BlockFormatter, with
 * the converter context choosing which formatting method runs. toString accepts a Double, or
 * returns a String unchanged. fromString parses text back into a Double.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.BlockFormatter;

public class BlockRangeConverter implements ObjectConverter {

    /**
     * Each of these contexts selects exactly one BlockFormatter method in toString.
     */
    public static final ConverterContext CONTEXT_AUTO_RANGE = new ConverterContext("Auto BlockRange DM");
    public static final ConverterContext CONTEXT_AUTO_RANGE_BN = new ConverterContext("Auto BlockRange BN");
    public static final ConverterContext CONTEXT_MB = new ConverterContext("MB BlockRange");
    public static final ConverterContext CONTEXT_GB = new ConverterContext("GB BlockRange");
    public static final ConverterContext CONTEXT_TB = new ConverterContext("TB BlockRange");
    public static final ConverterContext CONTEXT_PB = new ConverterContext("PB BlockRange");
    public static final ConverterContext CONTEXT_KB = new ConverterContext("KB BlockRange");
    public static final ConverterContext CONTEXT_BYTES = new ConverterContext("Byte BlockRange");

    /**
     * Binary-prefix contexts, dispatched to the KIBI through EXBI formatter methods.
     */
    public static final ConverterContext CONTEXT_KIBI = new ConverterContext("KIBI BlockRange");
    public static final ConverterContext CONTEXT_MEBI = new ConverterContext("MEBI BlockRange");
    public static final ConverterContext CONTEXT_GIBI = new ConverterContext("GIBI BlockRange");
    public static final ConverterContext CONTEXT_TEBI = new ConverterContext("TEBI BlockRange");
    public static final ConverterContext CONTEXT_PEBI = new ConverterContext("PEBI BlockRange");
    public static final ConverterContext CONTEXT_EXBI = new ConverterContext("EXBI BlockRange");

    public static final int AUTO_RANGE = 0;

    @Override
    public Object fromString(String string, ConverterContext context) {
        // Null, empty or whitespace-only text gives null instead of a NumberFormatException, but
        // any other text that is not a number still throws one from Double.parseDouble.
        if (string == null || string.trim().length() == 0) {
            return null;
        }
        // parseDouble ignores surrounding whitespace, so " 512 " yields 512.0.
        return Double.parseDouble(string);
    }

    @Override
    public boolean supportFromString(String string, ConverterContext context) {
        return false;
    }

    @Override
    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    @Override
    public String toString(Object object, ConverterContext context) {
        if (object == null) {
            return null;
        }
        // Strings come back unformatted, while any other non-Double value, such as an Integer or
        // Long, gives null.
        if (object instanceof String) {
            return (String)object;
        } else if (!(object instanceof Double)) {
            return null;
        }
        // The formatter receives the Double.toString form of the value, for example 2048.0 becomes
        // "2048.0", and a value such as 1.0E10 keeps its exponent notation.
        final String value = String.valueOf(object);
        String retVal = null;
        // The context is compared against each constant in turn and is dereferenced, so a null
        // context throws NullPointerException; GB is the only unit whose formatter gets an extra
        // argument.
        if (context.equals(CONTEXT_BYTES)) {
            retVal = BlockFormatter.formatBlocksInByte(value);
        } else if (context.equals(CONTEXT_KB)) {
            retVal = BlockFormatter.formatBlocksInKB(value);
        } else if (context.equals(CONTEXT_MB)) {
            retVal = BlockFormatter.formatBlocksInMB(value);
        } else if (context.equals(CONTEXT_GB)) {
            retVal = BlockFormatter.formatBlocksInGB(value, 1);
        } else if (context.equals(CONTEXT_TB)) {
            retVal = BlockFormatter.formatBlocksInTB(value);
        } else if (context.equals(CONTEXT_PB)) {
            retVal = BlockFormatter.formatBlocksInPB(value);
        } else if (context.equals(CONTEXT_AUTO_RANGE)) {
            retVal = BlockFormatter.formatBlocksAutoRange(value);
        } else if (context.equals(CONTEXT_AUTO_RANGE_BN)) {
            retVal = BlockFormatter.formatBlocksAutoRangeBn(value);
        } else if (context.equals(CONTEXT_KIBI)) {
            retVal = BlockFormatter.formatBlocksInKIBI(value);
        } else if (context.equals(CONTEXT_MEBI)) {
            retVal = BlockFormatter.formatBlocksInMEBI(value);
        } else if (context.equals(CONTEXT_GIBI)) {
            retVal = BlockFormatter.formatBlocksInGIBI(value);
        } else if (context.equals(CONTEXT_TEBI)) {
            retVal = BlockFormatter.formatBlocksInTEBI(value);
        } else if (context.equals(CONTEXT_PEBI)) {
            retVal = BlockFormatter.formatBlocksInPEBI(value);
        } else if (context.equals(CONTEXT_EXBI)) {
            retVal = BlockFormatter.formatBlocksInEXBI(value);
        }
        // A context that matches none of the constants leaves retVal null.
        return retVal;
    }
}
