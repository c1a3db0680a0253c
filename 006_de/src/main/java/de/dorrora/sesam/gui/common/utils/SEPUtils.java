/*
 * Converts loosely typed text into booleans and longs, pulls one field out of a delimited string,
 * and shows a status dialog for a result string of the form "STATUS=... MSG=...". Each method is
 * static and independent, and none keeps any shared state.
 */
package de.dorrora.sesam.gui.common.utils;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JXOptionPane;

import java.awt.Component;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class SEPUtils {

    public static boolean toBool(final String s) {
        if (StringUtils.isBlank(s)) {
	    return false;
	}
	// Blank input is false. "1" and "+" are true, and so is any text whose lower-cased form starts
	// with "y" or "t", such as "Yes" or "TRUE". Anything else, such as "no" or "0", is false.
	return Strings.CI.equalsAny(s, "1", "+") || Strings.CS.startsWithAny(StringUtils.lowerCase(s), "y", "t");
    }

    public static Long toLong(final String s) {
	if (s == null || s.length() == 0) {
	    return null;
	}
	try {
	    // Long.decode also reads prefixed forms, so "0x10" gives 16 and "010" is read as octal,
	    // giving 8. Any parse failure is swallowed and ends in null.
	    return Long.decode(s);
	} catch (final Exception e) {
	}
	return null;
    }

    public static Long toLong(final Object o) {
	if (o == null) {
	    return null;
	}
	try {
	    if (o instanceof String) {
		return toLong((String) o);
	    } else {
		// A value that is not a String is parsed from its toString(), so an Integer 5 gives 5L.
		// Values whose text does not parse give null.
		return Long.decode(o.toString());
	    }
	} catch (final Exception e) {
	}
	return null;
    }

    /**
     * Returns the field at position iFromPos of a string separated by cX, or the
     * last field if the string has fewer fields.
     */
    public static String scan(final String in, final char cX, final int iFromPos) {
	final String ret = "";
	if (in == null) {
	    return ret;
	}
	int iPos;
	int iStartPos = 0;
	int iCounter = 0;
	do {
	    // Example with in "a,b,c" and cX ',': iFromPos 1 stops at the second comma and returns
	    // "b". iFromPos 5 runs out of separators and returns the tail "c". Empty input returns "".
	    iPos = in.indexOf(cX, iStartPos);
	    if (iPos == -1) {
		return in.substring(iStartPos);
	    }
	    if (iCounter == iFromPos) {
		return in.substring(iStartPos, iPos);
	    }
	    ++iCounter;
	    iStartPos = iPos + 1;

	} while (iPos != -1);
	return ret;
    }

    /**
     * Show status message in a dialog.
     *
     * @return boolean: true when SUCCESS, otherwise false (default)
     */
    public static boolean showStatusMessageDialog(final Component parent, final String message, final String errorMsg, final String title,
	    final String result) {
	// find() matches anywhere in result. Both groups are greedy, so "STATUS=OK MSG=done" yields
	// status "OK" and msg "done".
	final String patternStr = "STATUS=(.*) MSG=(.*)";
	boolean retVal = false;
	final Pattern pattern = Pattern.compile(patternStr);
	final Matcher matcher = pattern.matcher(result);
	int icon = JOptionPane.ERROR_MESSAGE;

	String t = StringUtils.isNotBlank(title) ? title : I18n.get("Common.Title.Error");

	String m = message;
	if (matcher.find()) {
	    final String status = matcher.group(1);
	    final String msg = matcher.group(2);
	    // Only the exact text "SUCCESS" selects the information icon and title. Any other status
	    // switches the body to errorMsg. With no match at all, message is shown unchanged under
	    // the error icon.
	    if (status.equals("SUCCESS")) {
		retVal = true;
		icon = JOptionPane.INFORMATION_MESSAGE;
		t = StringUtils.isNotBlank(title) ? title : I18n.get("Common.Title.Information");
	    } else {
		m = errorMsg;
	    }
	    m += ("\n\n" + msg);
	}
	JXOptionPane.showMessageDialog(parent, m, t, icon);
	return retVal;
    }

}
