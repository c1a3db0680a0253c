package de.dorrora.sesam.gui.client;

import java.util.StringTokenizer;

public class StringControl {

	 static String standardDelimiter = null;
	 static String umlautDelimiter = null;

	 /**
	 * Hier werden die Eingaben des Users überprüft.
	 * @param keyChar das zu prüfende Zeichen
	 * @return true, wenn das Zeichen nicht zulässig ist
	 */
	public static boolean standardStringControl(char keyChar) {
		boolean wrongChar = false;

		if (((keyChar >= 32) && (keyChar <= 44)) || // 32..44 = Space!"#$%&'()*+,
		keyChar == 46 || // 46 = .
		keyChar == 47 || // 47 = Slash
		((keyChar >= 58) && (keyChar <= 63)) || // 58..63 = :;<=>?
		((keyChar >= 91) && (keyChar <= 94)) || // 91..94 = [\]^
		((keyChar >= 123) && (keyChar <= 126)) || // 123..126 = {|}~
		keyChar == 39 || // 39 = '
		keyChar == 167 || // 167 = §
		keyChar == 180 || // 	= ´
		keyChar == 697 || // 	= aufrecht´
		keyChar == 714 || // 	= verkehrt´
		keyChar == 769 || // 	= Akzent
		keyChar == 8242 || //  	= gerader Hochstrich
		keyChar == 96 || // 96 = `
		keyChar == 64 || // 64 = @
		keyChar==(char)0x20AC||  // €
		keyChar==(char)0x20B5||  // Cedi-Zeichen
		keyChar==(char)0x00B0||  // °
		keyChar==(char)0x00DF||  // ß
		keyChar==(char)0x00B2||  // hochgestellte 2
		keyChar==(char)0x00B3)  // hochgestellte 3

	{
			wrongChar = true;
		}

		return wrongChar;
	}

	/**
	 * Entfernt alle Zeichen aus delimiter aus dem String; hochgestellte 2 und 3 werden zu normalen Ziffern.
	 */
	public static String stringFilter(String str, String delimiter) {
		str = str.replace((char)0xB2, '2');
		str = str.replace((char)0xB3, '3');
		StringTokenizer st = new StringTokenizer(str, delimiter);
		StringBuffer sb = new StringBuffer();
		while (st.hasMoreTokens()) {
			sb.append(st.nextToken());
		}
		return sb.toString();
	}

	public static String standardStringFilter(String str) {
		return stringFilter(str, StringControl.getStandardDelimiter());
	}

	public static String umlautStringFilter(String str) {
		return stringFilter(str, StringControl.getUmlautDelimiter());
	}

	/**
	 * Prüft Zeichen für Clientnamen: / \ und ? sind nicht zulässig.
	 * @param keyChar das zu prüfende Zeichen
	 * @return true, wenn das Zeichen nicht zulässig ist
	 */
	public static boolean clientStringControl(char keyChar) {

		boolean wrongChar = false;

		if ((keyChar == 47)
		|| (keyChar == 92)
		|| (keyChar == 63)
		) {
			wrongChar = true;
		}
		return wrongChar;
	}

	/**
	 * Backspace ist erlaubt, sonst nur Ziffern.
	 * @param key das zu prüfende Zeichen
	 * @return true, wenn das Zeichen nicht zulässig ist
	 */
	public static boolean digitStringControl(char key) {
		if (key == '\b')
			return false;
		return !Character.isDigit(key);
	}

	public void main(String[] argv) {
		testStandardStringControl();
	}

	private void testStandardStringControl() {
		boolean b;

		b = standardStringControl('a');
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
		return "$Id: StringControl.java,v 1.12.6.3 2009/12/22 10:34:51 dev Exp $";
	}

	public static String getStandardDelimiter() {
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
			d.append((char)0xA7); // §
			d.append('\'');
			d.append('`');
			d.append('@');
			d.append((char)0xB6); // 	paragraph sign, pilcrow sign 
			d.append((char)0xB5); // 	micro sign
			d.append((char)0xB0); // 	degree sign
			d.append((char)0xDF); // 	scharfes s
			standardDelimiter = d.toString();
		}
		return standardDelimiter;
	}

	public static String getUmlautDelimiter() {
		if (umlautDelimiter == null) {
			StringBuffer d = new StringBuffer();
			d.append(getStandardDelimiter());
			d.append((char)0xC4);//Ä
			d.append((char)0xD6);//Ö
			d.append((char)0xDC);//Ü
			d.append((char)0xE4);//ä
			d.append((char)0xF6);//ö
			d.append((char)0xFC);//ü
			umlautDelimiter = d.toString();
		}
		return umlautDelimiter;
	}

	public void setStandardDelimiter(String string) {
		standardDelimiter = string;
	}

	public static boolean umlautStringControl(char keyChar) {
		if (standardStringControl(keyChar)) {
			return true;
		}
		boolean wrongChar = false;
		if (
			keyChar==196||  //Ä
			keyChar==214||  //Ö
			keyChar==220||  //Ü
			keyChar==228||  //ä
			keyChar==246||  //ö
			keyChar==252||  //ü
			keyChar==223        //ß
		)
		{
			wrongChar = true;
		}

		return wrongChar;
	}
}
