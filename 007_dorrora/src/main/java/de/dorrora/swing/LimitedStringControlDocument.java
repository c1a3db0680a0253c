/*
 * Restricts what a Swing text field accepts: each insertion is checked against an optional
 * character whitelist and a length limit, then converted to upper or lower case by the mode and
 * stripped by a regex filter before it reaches PlainDocument. The setters for mode, limit and
 * filter take effect on the next insertion, and main opens a demo field with no limit and the
 * capacity filter.
 */
package de.dorrora.swing;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.regex.PatternSyntaxException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedStringControlDocument extends PlainDocument {
	private static final long serialVersionUID = 4974037067677995323L;
	public static final int NORMAL_MODE = 0;
	public static final int UPPER_CASE_MODE = 1;
	public static final int LOWER_CASE_MODE = 2;

	/**
	 * Each filter is a regex used with replaceAll, and every match is deleted, so the negated
	 * classes list the characters that are kept; PATH_FILTER removes only newlines.
	 */
	public static final String NUMERIC_FILTER = "[^0-9]";
	public static final String NUMERIC_WITH_NEGATIVE_NUMBERS_FILTER = "[^0-9-]";
	public static final String STANDARD_FILTER = "[^a-zA-Z0-9_-]";
	public static final String STANDARD_FILTER_WITH_BLANK = "[^a-zA-Z0-9_ -]";
	public static final String STANDARD_FILTER_WITH_POINT = "[^a-zA-Z0-9_\\.-]";
	public static final String PATH_FILTER = "\n";
	public static final String UMlAUT_FILTER = "[^a-üA-ü0-9_-]";
	public static final String CAPACITY_FILTER = "[^KMGTB0-9 \\.,-]";

	private int _mode = NORMAL_MODE;
	/**
	 * -1 means unlimited; with 0 or any other negative value, every insertion beeps and is
	 * rejected.
	 */
	private int _limit = -1;
	private String acceptedChars;
	private String _filter;

	public LimitedStringControlDocument() {
		super();
	}

	public LimitedStringControlDocument(int limit) {
		super();
		_limit = limit;
	}

	public LimitedStringControlDocument(int limit, int mode) {
		super();
		_limit = limit;
		_mode = mode;
	}

	public LimitedStringControlDocument(int limit, int mode, String filter) {
		super();
		_limit = limit;
		_mode = mode;
		_filter = filter;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException {

		if (str == null)
			return;

		// When a whitelist is set, a single character outside it rejects the whole string with a
		// beep, so nothing is ever inserted partially.
		if (acceptedChars != null) {
			for (int i = 0; i < str.length(); i++) {
				if (acceptedChars.indexOf(String.valueOf(str.charAt(i))) == -1) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}
		}

		// insert only while the limit is not exceeded (-1 means no limit)
		if ((_limit > 0 && (getLength() + str.length()) <= _limit)
				|| _limit == -1) {
			// The length check above uses the raw string before case conversion and filtering, so
			// characters the filter later drops still count: with limit 4, two characters present
			// and "12x" inserted under NUMERIC_FILTER, 2+3=5 exceeds 4 and nothing is inserted,
			// although only "12" would remain.
			if (_mode == UPPER_CASE_MODE) {
				str = str.toUpperCase();
			} else if (_mode == LOWER_CASE_MODE) {
				str = str.toLowerCase();
			}
			if (_filter != null) {
				// An invalid filter pattern is only logged, and the string is then inserted
				// unfiltered.
				try {
					str = str.replaceAll(_filter, "");
				} catch (PatternSyntaxException e) {
					SesamLogger.getInstance().warn(e.getMessage());
				}
			}
			super.insertString(offs, str, a);
		} else {
			if (_limit != -1)
				Toolkit.getDefaultToolkit().beep();
			else
				super.insertString(offs, str, a);
		}

	}

	public int getMode() {
		return _mode;
	}

	public void setMode(int mode) {
		_mode = mode;
	}

	public int getLimit() {
		return _limit;
	}

	public void setLimit(int limit) {
		_limit = limit;
	}

	public String getFilter() {
		return _filter;
	}

	public void setFilter(String filter) {
		_filter = filter;
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setPreferredSize(new Dimension(300, 200));
		frame.setSize(300, 200);

		JPanel panel = new JPanel();

		JTextField field = new JTextField();
		field.setPreferredSize(new Dimension(250, 22));
		field.setDocument(new LimitedStringControlDocument(-1,
				LimitedStringControlDocument.NORMAL_MODE,
				LimitedStringControlDocument.CAPACITY_FILTER));

		panel.add(field);

		frame.add(panel);
		frame.setVisible(true);

	}
}
