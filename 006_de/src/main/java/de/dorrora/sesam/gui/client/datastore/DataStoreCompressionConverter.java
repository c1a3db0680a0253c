/*
 * Converts a compression ratio stored as a Double into display text of the form "N : 1", and
 * parses typed text back into a Double.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.text.DecimalFormat;

/**
 * Convert Double value to a string as Factor and reverse.
 */
public class DataStoreCompressionConverter implements ObjectConverter {

    public static final ConverterContext CONTEXT_COMPRESSION = new ConverterContext("compression_ratio");

    /**
     * @see com.jidesoft.converter.ObjectConverter#fromString(String, com.jidesoft.converter.ConverterContext)
     */
    @Override
	public Object fromString(String string, ConverterContext context) {
        if (string != null && string.trim().length() != 0) {
            // Blank or null input yields null; any other text must be a plain number, as
            // parseDouble throws NumberFormatException otherwise.
            return java.lang.Double.parseDouble(string);
        } else {
            return null;
        }
    }

    /**
     * @see com.jidesoft.converter.ObjectConverter#supportFromString(String, com.jidesoft.converter.ConverterContext)
     */
    @Override
	public boolean supportFromString(String string, ConverterContext context) {
        return true;
    }

    /**
     * @see com.jidesoft.converter.ObjectConverter#supportToString(Object, com.jidesoft.converter.ConverterContext)
     */
    @Override
	public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    /**
     * @see com.jidesoft.converter.ObjectConverter#toString(Object, com.jidesoft.converter.ConverterContext)
     */
    @Override
	public String toString(Object object, ConverterContext context) {
        Double value = (Double) object;
        // Null and NaN fall through to the zero case and show as "1 : 1"; a non-Double argument
        // already fails the cast above.
        if (value == null || value.isNaN()) {
            value = 0.0;
        }
        String retVal = null;
        if (value == 0) {
            retVal = "1 : 1";
        } else {
            DecimalFormat f = new DecimalFormat("#.0");
            // The shown figure is the reciprocal: with a dot as decimal separator, 0.25 gives 4.0,
            // whose ".0" is stripped to "4 : 1", while 0.4 gives "2.5 : 1".
            double first = (1.0 / value);
            String firstElement = f.format(first);
            firstElement = firstElement.replaceFirst("\\.0", "");
            retVal = firstElement + " : 1";
        }
        return retVal;
    }
}
