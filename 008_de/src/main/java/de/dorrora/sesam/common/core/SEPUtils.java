/*
 * Static helpers that locate the ini file, turn loose strings into a boolean or a Long, pick a
 * field out of a delimited string, and show a dialog from a STATUS/MSG result line. They share no
 * state and can be called in any order.
 */
package de.dorrora.sesam.common.core;

import de.dorrora.sesam.common.io.WindowsRegistry;

import java.awt.Component;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;

public class SEPUtils {

	/**
	 * Tries two registry keys in turn, then the security policy system property with the policy
	 * file name swapped for sm.ini; the result is null only if all three are missing.
	 */
	public static String getSMIni() {
		String smIniFilename = WindowsRegistry
				.readRegistry("HKLM\\SOFTWARE\\SEP Elektronik GmbH\\sesam", "sm_ini");
		if (smIniFilename == null) {
			smIniFilename = WindowsRegistry
					.readRegistry("HKLM\\software\\sep ag\\sesam", "sm_ini");
		}
		if (smIniFilename == null) {
			smIniFilename = System.getProperty("java.security.policy");
			if (smIniFilename != null) {
				smIniFilename = smIniFilename.replaceAll("sm_java.policy", "sm.ini");
			}
		}
		return (smIniFilename != null) ? smIniFilename.trim() : null;
	}

	public static boolean toBool(String s) {
		if (StringUtils.isBlank(s)) {
			return false;
		} else {
			s = s.toLowerCase();
			// Case-insensitive, so "1", "+", "yes", "True" and "t" are true, while "0" or "no" are
			// false.
			return s.equals("1") || s.startsWith("y") || s.startsWith("t") || s.equals("+");
		}
	}

	public static Long toLong(String s) {
		if (s == null || s.length() == 0) {
			return null;
		} else {
			try {
				// Long.decode accepts a sign and hex or octal prefixes, so "0x10" gives 16 and
				// "010" gives 8; a parse failure returns null.
				return Long.decode(s);
			} catch (Exception e) {
				return null;
			}
		}
	}

	public static Long toLong(Object o) {
		if (o == null) {
			return null;
		}
		try {
			if (o instanceof String) {
				return toLong((String) o);
			} else {
				return Long.decode(o.toString());
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns the zero-based field iFromPos after splitting on cX, so "a,b,c" with ',' and 1 gives
	 * "b"; an index past the end gives the last field, "c".
	 */
	public static String scan(final String in, final char cX, final int iFromPos) {
		String ret = "";
		if (in == null) {
			return ret;
		}

		int iStartPos = 0;
		int iPos;
		int iCounter = 0;
		do {
			iPos = in.indexOf(cX, iStartPos);

			if (iPos == -1) {
				ret = in.substring(iStartPos, in.length());
			} else {
				ret = in.substring(iStartPos, iPos);
			}
			if (iCounter == iFromPos) {
				return ret;
			}
			iCounter++;
			iStartPos = iPos + 1;
		} while (iPos != -1);
		return ret;
	}

	/**
	 * On a match, a SUCCESS status shows message plus the MSG text as information and returns
	 * true, and any other status shows errorMsg plus MSG as an error; without a match, message is
	 * shown unchanged as an error and false is returned.
	 */
	public static boolean showStatusMessageDialog(final Component parent, String message,
			String errorMsg, final String title, final String result) {
		String patternStr = "STATUS=(.*) MSG=(.*)";
		boolean retVal = false;
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(result);
		int icon = JOptionPane.ERROR_MESSAGE;
		if (matcher.find()) {
			String status = matcher.group(1);
			String msg = matcher.group(2);
			if (status.equals("SUCCESS")) {
				icon = JOptionPane.INFORMATION_MESSAGE;
				retVal = true;
			} else {
				message = errorMsg;
			}
			message += "\n\n" + msg;
		}
		JOptionPane.showMessageDialog(parent, message, title, icon);
		return retVal;
	}
}
