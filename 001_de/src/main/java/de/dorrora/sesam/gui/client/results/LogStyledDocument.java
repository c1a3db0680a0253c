/*
 * Appends log or state text to a styled document line by line, painting each line red as an error,
 * dark yellow as a warning, or in the default style. The int given to the constructor picks which
 * pattern pair addText uses, and clear empties the text while keeping the styles.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.SepColor;

import java.awt.Color;
import java.util.StringTokenizer;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class LogStyledDocument extends DefaultStyledDocument {
	private static final long serialVersionUID = -3358191200620305192L;

	public static final int RESULT_REGEX = 0;
	public static final int PROTOCOL_REGEX = 1;
	public static final int PROTOCOL_ERROR = 2;
	public static final int PROTOCOL_STATE_REGEX = 3;
	public static final int LICENSE_DIALOG = 4;
	
	private final String REGEX_RESULT_ERROR = ".* s..-1...: .*";
	private final String REGEX_RESULT_WARNING = ".* s..-2...: .*";
	
	/**
	 * Example: '12:00 E123-disk full' matches the error pattern and 'x W007-retry' the warning
	 * one; String.matches needs the whole line to match.
	 */
	private final String REGEX_PROTOCOL_ERROR = ".* E[0-9]{3}-.*";
	private final String REGEX_PROTOCOL_WARNING = ".* W[0-9]{3}-.*";
	
	/**
	 * Matches a first character other than 0 or 1 followed by a space: '2 aborted' is red, '0
	 * done' plain.
	 */
	private final String REGEX_PROTOCOL_STATE_ERROR = "^[^01] .*";
	
	private final String REGEX_LICENSE_DIALOG_STATE_ERROR = "^!.*";
	
	/**
	 * Set once at construction; it must be one of the five constants above.
	 */
	private int currentRegex;
	
	public LogStyledDocument(int licenseDialog) {
		addStylesToDocument();
		this.currentRegex = licenseDialog;
	}
	/**
	 * Initialize some styles to use for different types of text.
	 */
	private void addStylesToDocument() {
		// Initialize some styles.
		Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
		
		Style regular = addStyle("regular", def);
		// The family is set on the default style that regular descends from, so every style added
		// here resolves to Monospaced.
		StyleConstants.setFontFamily(def, "Monospaced");

		Style style = addStyle("italic", regular);
		StyleConstants.setItalic(style, true);

		style = addStyle("bold", regular);
		StyleConstants.setBold(style, true);

		style = addStyle("small", regular);
		StyleConstants.setFontSize(style, 10);

		style = addStyle("large", regular);
		StyleConstants.setFontSize(style, 16);
		
		style = addStyle("error", regular);
		Color color = Color.red;
		StyleConstants.setForeground(style, color);
		StyleConstants.setFontSize(style, 12);
		StyleConstants.setBold(style, false);
		
		style = addStyle("warning", regular);
		color = SepColor.sepyellow.darker().darker();
		StyleConstants.setForeground(style, color);
		StyleConstants.setFontSize(style, 12);
		StyleConstants.setBold(style, false);
	}
	
	public void addText(String fileContent){
		if (fileContent == null){
			return;
		}
		// Returning delimiters makes each \n its own token, so line breaks are inserted too; they
		// never match and stay unstyled.
		StringTokenizer st = new StringTokenizer(fileContent, "\n", true);
		
		String regexE = null;
		String regexW = null;
		
		// An empty pattern matches only an empty string, and empty tokens are skipped, so "" turns
		// that category off. Any other mode leaves both patterns null, and matches then throws
		// NullPointerException.
		switch (this.currentRegex) {
		case RESULT_REGEX:
			regexE = REGEX_RESULT_ERROR;
			regexW = REGEX_RESULT_WARNING;
			break;
		case PROTOCOL_REGEX:
			regexE = REGEX_PROTOCOL_ERROR;
			regexW = REGEX_PROTOCOL_WARNING;
			break;
		case PROTOCOL_ERROR:
			regexE = "";
			regexW = REGEX_PROTOCOL_WARNING;
			break;
		case PROTOCOL_STATE_REGEX:
			regexE = REGEX_PROTOCOL_STATE_ERROR;
			regexW = "";
			break;
		case LICENSE_DIALOG:
			regexE = REGEX_LICENSE_DIALOG_STATE_ERROR;
			regexW = "";
			break;
		default:
			break;
		}
		
		while (st.hasMoreTokens()){
			String str = st.nextToken(); 
			// Carriage returns are dropped only for matching, since '.' does not match \r; the
			// inserted token keeps them.
			String comp = str.replaceAll("\r", "");
			if (comp == null || comp.length() == 0){
				continue;
			}
			
			// Errors are tested first, so a line matching both patterns is red.
			if (comp.matches(regexE)){
				try {
					insertString(getLength(), str, getStyle("error"));
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}else if (comp.matches(regexW)){
				try {
					insertString(getLength(), str, getStyle("warning"));
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}else{
				try {
					insertString(getLength(), str, null);
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * reset the document
	 */
	public void clear(){
		int len = getLength();
		try {
			remove(0, len);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

}
