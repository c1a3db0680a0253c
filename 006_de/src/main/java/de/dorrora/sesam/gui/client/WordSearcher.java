package de.dorrora.sesam.gui.client;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * Finds every occurrence of a search text in a text component and marks each with an underline
 * highlight (in SearchField.underlineColor) on the component's highlighter. A new search removes
 * the highlights of the previous one; other highlights of the component stay.
 */
public class WordSearcher {

	private final JTextComponent comp;

	private final Highlighter.HighlightPainter painter;

	private boolean caseSensitive = false;

	public WordSearcher(JTextComponent comp) {
		this.comp = comp;
		this.painter = new UnderlineHighlighter.UnderlinePainter(SearchField.underlineColor);
	}

	/**
	 * @param caseSensitive
	 *            true: the next search compares upper and lower case exactly
	 */
	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	/**
	 * Highlights all occurrences of the word. Occurrences do not overlap: the search goes on after
	 * the end of each hit.
	 *
	 * @param word
	 *            the text to find; null or empty only removes the previous highlights
	 * @return the offset of the first occurrence, -1 if there is none
	 */
	public int search(String word) {
		Highlighter highlighter = comp.getHighlighter();
		if (highlighter == null) {
			return -1;
		}

		// Remove the highlights of the previous search
		for (Highlighter.Highlight highlight : highlighter.getHighlights()) {
			if (highlight.getPainter() == painter) {
				highlighter.removeHighlight(highlight);
			}
		}

		if (word == null || word.isEmpty()) {
			return -1;
		}

		String content;
		try {
			Document document = comp.getDocument();
			content = document.getText(0, document.getLength());
		} catch (BadLocationException e) {
			return -1;
		}

		int firstOffset = -1;
		int length = word.length();
		int pos = 0;
		while (pos + length <= content.length()) {
			if (content.regionMatches(!caseSensitive, pos, word, 0, length)) {
				try {
					highlighter.addHighlight(pos, pos + length, painter);
				} catch (BadLocationException e) {
					// The document changed meanwhile: stop here, the next search starts over
					break;
				}
				if (firstOffset == -1) {
					firstOffset = pos;
				}
				pos += length;
			} else {
				pos++;
			}
		}
		return firstOffset;
	}
}
