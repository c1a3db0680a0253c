/*
 * Converts text between a comma-separated single line and a multi-line form with one entry per
 * line ending in ",\n". toString collapses the stored value into the single-line form, and
 * fromString expands edited text back into the multi-line form. Both directions trim every entry
 * and drop empty ones, so repeated or trailing separators vanish.
 */
package de.dorrora.sesam.gui.client.task;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;

import java.util.StringTokenizer;

public class MultilineConverter implements ObjectConverter {
    
    private ContextLogger logger = new ContextLogger(getClass(), SesamComponent.CLIENT);
    
    public static final ConverterContext CONTEXT = new ConverterContext("Multiline");

    @Override
    public String toString(Object object, ConverterContext context) {
        
        // A non-String value makes this cast throw ClassCastException; null passes through
        // unchanged.
        String str = (String) object;
        if (str!=null) {
            str = getCommaSeparatedString(str);
        }
        return str;
    }

    @Override
    public Object fromString(String string, ConverterContext context) {
        String str = string;
        if (str!=null) {
            str = getNewLineSeparatedString(str);
        }
        return str;
    }

    @Override
    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    @Override
    public boolean supportFromString(String string, ConverterContext context) {
        return true;
    }
    
    
    

    private String getNewLineSeparatedString(String str) {
        final String method="getNewLineSeparatedString";
        StringBuilder builder = new StringBuilder();
        // Splits only on commas, and trim strips newlines around each entry, so " a, ,b " becomes
        // "a,\nb".
        StringTokenizer tokens = new StringTokenizer(str, ",");
        while (tokens.hasMoreTokens()) {
            String entry = tokens.nextToken().trim();
            if (entry.length()>0) {
                builder.append(entry);
                builder.append(",\n");
            }
        }
        if (builder.length()>0) {
            // Removes the final ",\n", two characters, left after the last entry.
            builder.setLength(builder.length()-2);
        }
        logger.debug(method, "MultilineConverter.fromString():"+builder.toString()+" <-- "+str);
        return builder.toString();
    }

    protected static String getCommaSeparatedString(String str) {
        if (str==null) return "";
        StringBuilder builder = new StringBuilder();
        // Either a comma or a newline ends an entry, so "a,\nb" becomes "a,b"; null input gives
        // "".
        StringTokenizer tokens = new StringTokenizer(str, ",\n");
        while (tokens.hasMoreTokens()) {
            String entry = tokens.nextToken().trim();
            if (entry.length()>0) {
                builder.append(entry);
                builder.append(",");
            }
        }
        if (builder.length()>0) {
            // Drops the trailing comma added after the last entry.
            builder.setLength(builder.length()-1);
        }
        return builder.toString();
    }
    

}
