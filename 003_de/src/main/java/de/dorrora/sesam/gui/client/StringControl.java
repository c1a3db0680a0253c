package de.dorrora.sesam.gui.client;

import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

/**
 * Some static Functions for String Control
 * 
 */
public class StringControl {

	static String standardDelimiter = null;

	static String umlautDelimiter = null;
	

	/**
	 * Generic Standard String Control for the Standard characters
	 * 
	 * @param keyChar the new typed key
	 * @return true if the character is not allowed
	 * 
	 */
	public static boolean standardStringControl(char keyChar) {
		boolean wrongChar = false;
		// These ranges are exactly the characters in getStandardDelimiter. ' '..',' covers space
		// through comma, ':'..'?' covers : ; < = > ?, '['..'^' covers [ \ ] ^, and '{'..'~' covers
		// { | } ~. Letters, digits, '-' and '_' pass. Keep both lists in step so typing and
		// filtering agree.
		if ((keyChar >= ' ' && keyChar <= ',') || (keyChar == '.') || (keyChar == '/') || (keyChar >= ':' && keyChar <= '?')
			  || (keyChar >= '[' && keyChar <= '^') || (keyChar >= '{' && keyChar <= '~') || (keyChar == '§') || (keyChar == '´')
			  || (keyChar == '`') || (keyChar == '@') || (keyChar == '€') || (keyChar == 'µ') || (keyChar == '°')
			  || (keyChar == 'ß'))
			wrongChar = true;
		return wrongChar;
	}

	public static String stringFilter(String str, String delimiter) {
		// Every character of the delimiter string counts as a separator, and the tokens are
		// joined, so all delimiter characters are dropped. For example, "a b/c" becomes "abc".
		// Input made only of delimiters gives "".
		StringTokenizer st = new StringTokenizer(str, delimiter);
		StringBuffer sb = new StringBuffer();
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

	/**
	* Generic Client String Control for the characters which the client
	* cannot accept
	* 
	* @param keyChar the new typed key
	* @return true if the character is not allowed
	* 
	*/
	public static boolean clientStringControl(char keyChar) {
		boolean wrongChar = false;
		// Only '/', '\\' and '?' are refused here.
		if (keyChar == '/' || keyChar == '\\' || keyChar == '?')
			wrongChar = true;
		return wrongChar;
	}
	
	/**
	 * Generic String Control for digits (including backspace)
	 * 
	 * @param keyChar the new typed key
	 * @return false if key is KeyEvent.VK_BACKSPACE or if key is digit else true
	 * 
	 */
	public static boolean digitStringControl(char keyChar) {
		// Backspace is accepted so the user can delete. Character.isDigit also accepts non-ASCII
		// Unicode digits.
		if (keyChar == KeyEvent.VK_BACK_SPACE) return false;
		return !Character.isDigit(keyChar);
	}	
	
	/**
	 * MainMethod only for TEST purposes
	 * 
	 * @param argv
	 *            attributes
	 */
	public void main(String[] argv) {
		testStandardStringControl();
	}

	private void testStandardStringControl() {
		boolean b = standardStringControl('a');
		b = standardStringControl('ä');
		b = standardStringControl('ö');
		b = standardStringControl('ü');
		b = standardStringControl('ß');
		b = standardStringControl('Ä');
		b = standardStringControl('Ö');
		b = standardStringControl('Ü');
		b = standardStringControl(' ');
	}

	String getCVSId() {
		return "$Id: StringControl.java,v 1.10 2008/11/21 12:56:31 asmith Exp $";
	}

	/**
	 * @return Returns the standardDelimiter.
	 */
	public static String getStandardDelimiter() {
		// Built on first use and cached. A value set through setStandardDelimiter replaces this
		// cache.
		if (standardDelimiter == null) {
			StringBuffer d = new StringBuffer();
			d.append(' ');
			d.append('!');
			d.append('"');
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
			d.append('´');
			d.append('`');
			d.append('@');
			d.append('€');
			d.append('µ');
			d.append('°');
			d.append('ß');
			standardDelimiter = ((d.toString()));
		}
		return standardDelimiter;
	}
	
	/**
	 * @return Returns the umlautDelimiter.
	 */
	public static String getUmlautDelimiter() {
		// This is the standard delimiter plus the six umlauts. It is cached on first use, so a
		// later setStandardDelimiter does not change it.
		if (umlautDelimiter==null) {
			StringBuffer d = new StringBuffer();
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
	
	/**
	 * @param standardDelimiter
	 *            The standardDelimiter to set.
	 */
	public void setStandardDelimiter(String standardDelimiter) {
		StringControl.standardDelimiter = standardDelimiter;
	}

	/**
	 * Generic String Control for all umlaut characters
	 * 
	 * @param keyChar the new typed key
	 * @return true (refused) or false (accepted)
	 * 
	 */
	public static boolean umlautStringControl(char keyChar) {
		boolean wrongChar = false;
		if (standardStringControl(keyChar)) return true;
		if ((keyChar == 'Ä') || (keyChar == 'Ö') || (keyChar == 'Ü') || (keyChar == 'ä') || (keyChar == 'ö') || (keyChar == 'ü')
			  || (keyChar == 'ß'))
			wrongChar = true;
		return wrongChar;
	}
	
}
