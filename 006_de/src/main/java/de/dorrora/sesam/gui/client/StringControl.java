/*
 * Screens typed characters and strips characters from strings for GUI text input. Each per-key
 * check method returns true when a character must be rejected. The filter methods remove every
 * delimiter character from a string and join what remains. Both delimiter sets are built on first
 * use and cached in static fields, and the umlaut set extends the standard one.
 */
package de.dorrora.sesam.gui.client;

import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

public class StringControl {
	static String standardDelimiter = null;
	static String umlautDelimiter = null;

	/**
	 * Returns true to reject the key. The ranges cover ASCII punctuation, for example ' ' to ','
	 * spans space through comma, so letters and digits fall outside every range and pass.
	 */
	public static boolean standardStringControl(char keyChar) {
		boolean wrongChar = false;

		if ((keyChar >= ' ' && keyChar <= ',')
				|| (keyChar == '.')
				|| (keyChar == '/')
				|| (keyChar >= ':' && keyChar <= '?')
				|| (keyChar >= '[' && keyChar <= '^')
				|| (keyChar >= '{' && keyChar <= '~')
				|| (keyChar == '§')
				|| (keyChar == '´')
				|| (keyChar == '\u02b9')
				|| (keyChar == 'ˊ')
				|| (keyChar == 0x0301)
				|| (keyChar == '′')
				|| (keyChar == '`')
				|| (keyChar == '@')
				|| (keyChar == '€')
				|| (keyChar == '₵')
				|| (keyChar == '°')
				|| (keyChar == 'ß')
				|| (keyChar == '²')
				|| (keyChar == '³')
		)
			wrongChar = true;

		return wrongChar;
	}

	public static String stringFilter(String str, String delimiter) {
		if (str == null) {
			return str;
		}
		// Superscript two and three become plain digits before tokenizing, so they are kept rather
		// than lost; "m²" becomes "m2".
		str = str.replace('\u00B2', '2');
		str = str.replace('\u00B3', '3');
		// Each delimiter character acts as a separator and is dropped, so joining the tokens
		// removes it: "a b.c" with the standard set gives "abc", and an empty string gives "".
		StringTokenizer st = new StringTokenizer(str, delimiter);
		StringBuilder sb = new StringBuilder();
		while (st.hasMoreTokens()) {
			sb.append(st.nextToken());
		}
		return sb.toString();
	}

	public static String standardStringFilter(String str) {
		return stringFilter(str, getStandardDelimiter());
	}

	public static String umlautStringFilter(String str) {
		return stringFilter(str, getUmlautDelimiter());
	}

	// Slash, backslash and question mark are not allowed in client names
	public static boolean clientStringControl(char keyChar) {
		boolean wrongChar = false;
		if ((keyChar == '/'))
			wrongChar = true;

		if ((keyChar == '\\'))
			wrongChar = true;

		if ((keyChar == '?'))
			wrongChar = true;

		return wrongChar;
	}

	public static boolean digitStringControl(char keyChar) {
		// Backspace is let through so the user can still delete; VK_BACK_SPACE is code 8, which is
		// not a digit and would otherwise be rejected.
		if (keyChar == KeyEvent.VK_BACK_SPACE) {
			return false;
		} else {
			return !Character.isDigit(keyChar);
		}
	}

	/**
	 * @return the standardDelimiter
	 */
	public static String getStandardDelimiter() {
		// Built only on the first call; later calls return the cached string.
		if(standardDelimiter==null) {
			StringBuilder d = new StringBuilder();
			d.append(' ');
			d.append('!');
			d.append('\"');
			d.append('#');
			d.append('$');
			d.append('%');
			d.append('&');
			d.append('\'');
			d.append('(');
			d.append(')');
			d.append('*');
			d.append('+');
			d.append(',');
			d.append('.');
			d.append('/');
			d.append(':');
			d.append(';');
			d.append('<');
			d.append('=');
			d.append('>');
			d.append('?');
			d.append('[');
			d.append('\\');
			d.append(']');
			d.append('^');
			d.append('{');
			d.append('|');
			d.append('}');
			d.append('~');
			d.append('§');
			d.append('\'');
			d.append('`');
			d.append('@');
			d.append('¶');
			d.append('µ');
			d.append('°');
			d.append('ß');
			standardDelimiter = d.toString();
		}
		return standardDelimiter;
	}

	/**
	 * @return the umlautDelimiter
	 */
	public static String getUmlautDelimiter() {
		if(umlautDelimiter==null) {
			StringBuilder d = new StringBuilder();
			// Starting from the standard set means umlautStringFilter removes everything
			// standardStringFilter does plus the six umlaut letters.
			d.append(getStandardDelimiter());
			d.append('Ä');
			d.append('Ö');
			d.append('Ü');
			d.append('ä');
			d.append('ö');
			d.append('ü');
			umlautDelimiter = d.toString();
		}
		return umlautDelimiter;
	}

	public static boolean umlautStringControl(char keyChar) {
		// Anything the standard check rejects is rejected here as well.
		if(standardStringControl(keyChar))
			return true;

		boolean wrongChar = false;
		if ((keyChar == 'Ä')
				|| (keyChar == 'Ö')
				|| (keyChar == 'Ü')
				|| (keyChar == 'ä')
				|| (keyChar == 'ö')
				|| (keyChar == 'ü')
				|| (keyChar == 'ß')	    	
		)
			wrongChar = true;

		return wrongChar;
	}
}
