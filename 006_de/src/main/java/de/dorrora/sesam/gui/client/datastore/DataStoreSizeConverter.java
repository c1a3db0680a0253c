/*
 * Turns a size value into display text by delegating to BlockFormatter, and parses display text
 * back into a Double. The unit is held in the static field format, so all instances share it. Each
 * toString call on a Double or String first resets format from the given context and then switches
 * on it to pick the BlockFormatter method.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.BlockFormatter;

/**
 * Converts a numeric size value into a more
 * readable format.
 *
 */
public class DataStoreSizeConverter implements ObjectConverter {
    /**
     * toString compares contexts with equals. Only CONTEXT_GB_WITHOUT_DECIMALS changes the output;
     * this context and any other give the GB format.
     */
    public static final ConverterContext CONTEXT_GB = new ConverterContext("Block Range");
    
	public static final ConverterContext CONTEXT_GB_WITHOUT_DECIMALS = new ConverterContext("GB ByteRange without decimals");
	
    /**
     * Automatically determines the best range Value for the given data.
     */
    public static final int AUTO_RANGE = 0;
    /**
     * format is in megabytes.
     */
    public static final int MB = 1;
    /**
     * format is in gigabytes.
     */
    public static final int GB = 2;
    
    public static final int GB_WITHOUT_DECIMALS = 21;
    /**
     * format is in terabytes.
     */
    public static final int TB = 3;

    /**
     * format is in kilobytes.
     */
    public static final int KB = 4;

    /**
     * format is in bytes.
     */
    public static final int BYTE = 5;
    /**
     * Static, so a value written by setFormat or by toString is seen by every instance and every
     * later call.
     */
    private static int format = GB;

    public Object fromString(String text, ConverterContext context) {
        // Null, empty or all-blank text yields null rather than a number.
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        // Non-numeric text makes Double.parseDouble throw NumberFormatException.
        return Double.parseDouble(text);
    }

    @Override
    public boolean supportFromString(String text, ConverterContext context) {
        return true;
    }

    @Override
    public boolean supportToString(Object value, ConverterContext context) {
        return true;
    }

    @Override
    public String toString(Object value, ConverterContext context) {
        if (value == null) {
            return null;
        }
        
        // Values of any other type, such as Integer or Long, fall through and return null. The
        // context must not be null, since equals is called on it.
        if (value instanceof Double || value instanceof String) {
        	if (context.equals(CONTEXT_GB_WITHOUT_DECIMALS)) {
        		format = GB_WITHOUT_DECIMALS;
        	} else {
        		format = GB;
        	}
        	
            // For example, a Double of 2.5 reaches BlockFormatter as the string "2.5".
            String sValue = String.valueOf(value);
            String retVal = null;
            switch (format) {
                case AUTO_RANGE:
                    retVal = BlockFormatter.formatBlocksAutoRange(sValue);
                    break;
                case MB:
                    retVal = BlockFormatter.formatBlocksInMB(sValue);
                    break;
                case GB:
                    // The GB case passes 1 as the second argument, while the GB_WITHOUT_DECIMALS
                    // case passes 0; the value string is the same in both.
                    retVal = BlockFormatter.formatBlocksInGB(sValue, 1);
                    break;
                case TB:
                    retVal = BlockFormatter.formatBlocksInTB(sValue);
                    break;
                case KB:
                    retVal = BlockFormatter.formatBlocksInKB(sValue);
                    break;
                case BYTE:
                    retVal = BlockFormatter.formatBlocksInByte(sValue);
                    break;
                case GB_WITHOUT_DECIMALS:
                    retVal = BlockFormatter.formatBlocksInGB(sValue, 0);
                    break;
            }
            return retVal;
        }
        return null;
    }

    /**
     * Writes the shared static field for all instances. It is replaced again by the next toString
     * call that receives a Double or String.
     */
    public static void setFormat(int format) {
        DataStoreSizeConverter.format = format;
    }
}
