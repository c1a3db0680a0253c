/*
 * JIDE ObjectConverter that turns block counts held as Double into text in a unit chosen by one
 * static format, and parses text back into Double. Because the format is static, setFormat changes
 * the output of every instance at once. The Double is passed to BlockFormatter as its
 * String.valueOf text, for example 1024.0 becomes "1024.0", and BlockFormatter does the unit
 * conversion.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.BlockFormatter;

public class BlockRangeConverter implements ObjectConverter {

    /**
     * Named contexts exposed for callers; the methods in this class ignore their context argument.
     */
    public static final ConverterContext CONTEXT_BLOCK = new ConverterContext("Block Range");;
    public static final ConverterContext CONTEXT_BYTE = new ConverterContext("Byte Range");;

    /**
     * Format codes for setFormat; they are not ordered by size, since KB is 4 and BYTE is 5.
     */
    public static final int AUTO_RANGE = 0;
    public static final int MB = 1;
    public static final int GB = 2;
    public static final int TB = 3;
    public static final int KB = 4;
    public static final int BYTE = 5;

    private static int format = AUTO_RANGE;

    @Override
    public Object fromString(String object, ConverterContext context) {
        // Blank or whitespace-only text gives null; any other text goes to parseDouble, which
        // throws NumberFormatException on input such as "abc".
        if (object == null || object.trim().length() == 0) {
            return null;
        }
        return Double.parseDouble(object);
    }

    @Override
    public boolean supportFromString(String object, ConverterContext context) {
        return true;
    }

    @Override
    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    @Override
    public String toString(Object object, ConverterContext context) {
        // Only Double is formatted; an Integer or Long value gives null.
        if (object == null || !(object instanceof Double)) {
            return null;
        }

        String sValue = String.valueOf(object);
        String retVal = null;
        // A format code outside 0 to 5 matches no case and leaves the result null.
        switch(format) {
        case AUTO_RANGE:
            retVal = new BlockFormatter().formatBlocksAutoRange(sValue);
            break;
        case MB:
            retVal = new BlockFormatter().formatBlocksInMB(sValue);
            break;
        case GB:
            retVal = new BlockFormatter().formatBlocksInGB(sValue);
            break;
        case TB:
            retVal = new BlockFormatter().formatBlocksInTB(sValue);
            break;
        case KB:
            retVal = new BlockFormatter().formatBlocksInKB(sValue);
            break;
        case BYTE:
            retVal = new BlockFormatter().formatBlocksInByte(sValue);
            break;
        }

        return retVal;

    }

    public static void setFormat(int format) {
        BlockRangeConverter.format = format;
    }

}
