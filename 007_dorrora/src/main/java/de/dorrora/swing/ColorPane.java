package de.dorrora.swing;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Eine JTextPane, die Farbe unterstuetzt
 * 
 */
public class ColorPane extends JTextPane {

	private static final long serialVersionUID = -6923861680703990918L;

	/**
	 * String fuer Zeilenumbruch.
	 */
	private static final String CRLF = "\n";
	/**
	 * maximale Anzahl Zeilen, wird bei Ueberschreitung so gekuerzt, dass
	 * maxLines unterschritten wird.
	 */
	private int maxNumberOfLines = 60;

	/**
	 * Konstruktor fuer eine ColorPane.
	 * @param maxNumberOfLines maximale Anzahl Zeilen
	 */
	public ColorPane(int maxNumberOfLines) {
		super();
		setMaxNumberOfLines(maxNumberOfLines);
	}

	/**
	 * Fuegt ein String in der spezifizierten Farbe an.
	 */
	public void append(Color c, String s) {
		int lines = 0;
		
		lines = getLineCount();
		limitDocument(lines);
		
		StyleContext sc = StyleContext.getDefaultStyleContext();
		AttributeSet aset = sc.addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.Foreground, c);

		int len = getDocument().getLength();
		setCaretPosition(len);
		setCharacterAttributes(aset, false);
		replaceSelection(s);
	}
	
	/**
	 * Entfernt eine Zeile zu viel, damit die max. Zeilenanzahl nicht 
	 * ueberschritten wird.
	 * @param lines Zeilenanzahl
	 */
	private void limitDocument(int lines) {
		if (lines >= getMaxNumberOfLines()) {
			try {
				DefaultStyledDocument d = (DefaultStyledDocument)getDocument();
				String t = d.getText(0, getDocument().getLength());
				int len = t.indexOf(CRLF, 0) + CRLF.length();
				getDocument().remove(0, len);
			} catch (BadLocationException e) {				
			}
		}		
	}

	/**
	 * Liefert die Anzahl der Zeilen zurueck.
	 * @return lines Anzahl der Zeilen.
	 */
	private int getLineCount() {
		int lines = 0;
		int fromIndex = 0;
		int crLfIndex = 0;
		try {
			DefaultStyledDocument d = (DefaultStyledDocument)getDocument();
			String t = d.getText(0, getDocument().getLength());
			crLfIndex = t.indexOf(CRLF, fromIndex);
			while (crLfIndex >= 0) {
				lines++;
				fromIndex = crLfIndex +1;
				crLfIndex = t.indexOf(CRLF, fromIndex);
			}			
		} catch (BadLocationException e) {			
		}		
		return lines;
	}

	/**
	 * Fuegt ein schwarzes String an.
	 */
	public void append(String s) {
		append(Color.BLACK, s);
	}

	/**
	 * Set the value of maxLines.
	 * 
	 * @param maxNumberOfLines
	 *            Value to assign to maxLines.
	 */
	public void setMaxNumberOfLines(int maxNumberOfLines) {
		this.maxNumberOfLines = maxNumberOfLines;
	}

	/**
	 * Get the value of maxLines.
	 * 
	 * @return Value of maxLines.
	 */
	public int getMaxNumberOfLines() {
		return maxNumberOfLines;
	}
}
