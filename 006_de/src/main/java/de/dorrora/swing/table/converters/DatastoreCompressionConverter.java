/*
 * Shows a compression ratio stored as a Double in the form "x : 1", and parses edited text back
 * with Double.parseDouble. Strings pass through unchanged, and any other object type shows as
 * null.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.text.DecimalFormat;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class DatastoreCompressionConverter implements ObjectConverter {

    public static final ConverterContext CONTEXT_COMPRESSION = new ConverterContext("compression_ratio");

    /**
     * {@inheritDoc }
     */
    @Override
    public Object fromString(String string, ConverterContext context) {
        if(StringUtils.isBlank(string))
            return null;
        // Text that isn't a plain number makes parseDouble throw NumberFormatException.
        return Double.parseDouble(string);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean supportFromString(String string, ConverterContext context) {
        return true;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public String toString(Object object, ConverterContext context) {
        if(object instanceof Double)
            return getRatio((Double)object);
        if(object instanceof String)
            return (String) object;
        return null;
    }

    /**
     * Inverts the stored value and formats the result with two decimals; for example, 0.5 gives
     * 1/0.5 = 2, shown as "2.00 : 1" with the default locale's separator. Null, NaN and zero
     * return the empty string before any division is done.
     */
    public static String getRatio(Double value) {
        if(value == null || Double.isNaN(value) || value == 0)
            return "";

       DecimalFormat f = new DecimalFormat("#.00");

       double first = (1/value);
       String firstElement = f.format(first);
       // Strips leading separators that are followed by a zero. For 1000, 1/1000 = 0.001 formats
       // as ".00", becomes "0" and then "0 : 1", which the final line turns into the empty string.
       firstElement = firstElement.replaceFirst("^[.,-]+0", "");
       firstElement += " : 1";

       return Strings.CS.equals(firstElement, "0 : 1") ? "" : firstElement;
    }
}
