/*
 * Keeps a plain text document trimmed to its last lastLines lines by rebuilding the whole text on
 * every insert.
 */
package de.dorrora.swing;

import javax.swing.text.PlainDocument;

public class TailorDocument extends PlainDocument {
	private int lastLines = 0;

	public TailorDocument(final int last) {
		lastLines = last;
	}

	@Override
	public void insertString(final int offs, final String text, final javax.swing.text.AttributeSet attributes)
			throws javax.swing.text.BadLocationException {
		// The offset is ignored, so new text always goes to the end before leading lines are cut.
		// With a limit of 2, "a\nb" plus "\nc" counts 3 lines and loses "a\n".
		String all = getText(0, getLength());
		all += text;
		// drop leading lines until only the last lines remain
		for (int lines = countLines(all); lines > lastLines; lines--) {
			all = all.replaceFirst(".*\\r?\\n?", "");
		}
		super.remove(0, getLength());
		super.insertString(0, all, attributes);
	}

	private int countLines(final String all) {
		int counter = 1;
		final char[] chars = all.toCharArray();
		for (final char item : chars) {
			if (item == '\n') {
				counter++;
			}
		}
		return counter;
	}

}
