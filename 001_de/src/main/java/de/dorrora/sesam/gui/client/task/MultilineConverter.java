/*
 * Converts between a single-line comma-separated list and the same items laid out one per line,
 * for a JIDE converter context. toString collapses commas and newlines into a plain comma list.
 * fromString breaks a comma list into lines, and each line except the last ends in a comma. Both
 * directions trim items and drop empty ones, so "a,\nb" and "a,b" map into each other.
 */
package de.dorrora.sesam.gui.client.task;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.util.StringTokenizer;

public class MultilineConverter implements ObjectConverter {

	/**
	 * Shared context instance; the multiline combo box returns this same object from
	 * getConverterContext.
	 */
	public static final ConverterContext CONTEXT = new ConverterContext("Multiline");

    /* (non-Javadoc)
 * @see com.jidesoft.converter.ObjectConverter#toString(java.lang.Object, com.jidesoft.converter.ConverterContext)
 */
public String toString(Object object, ConverterContext context) {
        // A null object stays null here, whereas getCommaSeparatedString on its own would turn it
        // into an empty string.
        String s = (String) object;
        if (s != null) {
            s = getCommaSeparatedString(s);
        }
        return s;
    }

    /* (non-Javadoc)
	 * @see com.jidesoft.converter.ObjectConverter#fromString(java.lang.String, com.jidesoft.converter.ConverterContext)
	 */
	public Object fromString(String string, ConverterContext context) {
        String s = string;
        if (s != null) {
            s = getNewLineSeparatedString(s);
        }
        return s;
    }

    /* (non-Javadoc)
	 * @see com.jidesoft.converter.ObjectConverter#supportToString(java.lang.Object, com.jidesoft.converter.ConverterContext)
	 */
	public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    /* (non-Javadoc)
	 * @see com.jidesoft.converter.ObjectConverter#supportFromString(java.lang.String, com.jidesoft.converter.ConverterContext)
	 */
	public boolean supportFromString(String string, ConverterContext context) {
        return true;
    }

    private String getNewLineSeparatedString(String s) {
        StringBuffer sb = new StringBuffer();
        StringTokenizer st = new StringTokenizer(s, ",");
        while (st.hasMoreTokens()) {
            // Example: " a, ,b " gives the tokens " a", " " and "b"; the blank token trims to
            // empty and is skipped, which leaves "a,\nb".
            String str = st.nextToken().trim();
            if (str.length() > 0) {
                sb.append(str);
                sb.append(",\n");
            }
        }
        if (sb.length() > 0) {
            // Removes the trailing comma and newline together, since every kept item appended
            // both.
            sb.setLength(sb.length() - 2); // remove the last comma
        }

        SesamLogger.getInstanceForClient().debug("MultilineConverter.fromString():" + sb.toString() + " <-- " + s);
        return sb.toString();
    }

	protected static String getCommaSeparatedString(String s) {
		if (s == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		// Both commas and newlines split items, so text produced by fromString comes back as a
		// plain comma list.
		StringTokenizer st = new StringTokenizer(s, ",\n");
        while (st.hasMoreTokens()) {
            String str = st.nextToken().trim();
            if (str.length() > 0) {
                sb.append(str);
                sb.append(",");
            }
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1); // remove the last comma
        }

        SesamLogger.getInstanceForClient().nolog("MultilineConverter.toString(): " + s + " --> " + sb.toString());
		return sb.toString();
	}
	
}
