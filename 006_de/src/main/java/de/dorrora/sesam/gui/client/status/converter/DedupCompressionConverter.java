/*
 * Formats deduplication/compression values as display text for JIDE cells that use CONTEXT. Only
 * the toString direction is supported; fromString always yields null.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

public class DedupCompressionConverter implements ObjectConverter {

    public static final ConverterContext CONTEXT = new ConverterContext(
            "DedupCompression");


    @Override
    public Object fromString(String text, ConverterContext context) {
        return null;
    }

    @Override
    public boolean supportFromString(String text, ConverterContext context) {
        return false;
    }

    @Override
    public boolean supportToString(Object value, ConverterContext context) {
        return true;
    }

    @Override
    public String toString(Object value, ConverterContext context) {
        if(value==null)
            return "";
        if(value instanceof Double) {
            // Rounds to two decimals in the default locale, so 3.14159 becomes "3.14 %", and some
            // locales use a comma separator.
            return String.format("%1.2f", value) + " %";
        }
        if(value instanceof String)
            return String.valueOf(value);

        return "";
    }

}
