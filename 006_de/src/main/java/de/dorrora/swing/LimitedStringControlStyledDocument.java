/*
 * Applies the same insertion checks to a styled document: a length limit, an upper- or lower-case
 * mode, and an optional regex filter are each applied in order before DefaultStyledDocument stores
 * the text. Filters are normally character classes whose matches are removed. A filter equal to
 * one of two numeric patterns is instead matched against the whole text after insertion. There is
 * no backslash replacement and no numeric cap.
 */
package de.dorrora.swing;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;

import java.util.regex.PatternSyntaxException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

public class LimitedStringControlStyledDocument extends DefaultStyledDocument {

	private static final long serialVersionUID = 6142857801649367278L;

	/**
	 * Mode argument constants operation:
	 */

	public static final int NORMAL_MODE = 0; // charakters untouched

	public static final int UPPER_CASE_MODE = 1; // charakters to UpperCase

	public static final int LOWER_CASE_MODE = 2; // charakters to LowerCase

	/**
	 * Set afresh on each filtered insertion from the current filter, so it reflects only the last
	 * call.
	 */
	private boolean negate_filter = false;

	public static final String QUOTATION_MARK_FILTER = "'";
	
	/**
	 * Private, but equal in content to the public constant of the same name in
	 * LimitedStringControlDocument, so passing that constant selects the whole-text matching
	 * branch here.
	 */
	private static final String NUMERIC_FILTER_WITH_POINT = "^-{0,1}[0-9]*\\.{0,1}[0-9]*";
	
	private static final String NUMERIC_FILTER_WITHOUT_ZERO = "^[1-9][0-9]*";
	
	private ContextLogger log = new ContextLogger(getClass());

	private int _mode = NORMAL_MODE;

	/**
	 * -1 means unlimited; other values of zero or below block every insertion.
	 */
	private int _limit = -1;

	private String _filter;

	public LimitedStringControlStyledDocument() {
		super();
	}

	public LimitedStringControlStyledDocument(int limit) {
		super();
		_limit = limit;
	}

	public LimitedStringControlStyledDocument(int limit, int mode) {
		super();
		_limit = limit;
		_mode = mode;
	}

	public LimitedStringControlStyledDocument(int limit, int mode, String filter) {
		super();
		_limit = limit;
		_mode = mode;
		_filter = filter;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
    	String method = "insertString";
		if (str == null) {
			return;
		}

		// Compares against the length of str before case conversion and filtering.
		if ((_limit > 0 && (getLength() + str.length()) <= _limit) || _limit == -1) {

			if (_mode == UPPER_CASE_MODE) {
				str = str.toUpperCase();
			} else if (_mode == LOWER_CASE_MODE) {
				str = str.toLowerCase();
			}

			if (_filter != null) {
				try {
					// Any filter other than the two numeric patterns is treated as a set of
					// characters to delete, e.g. QUOTATION_MARK_FILTER turns "it's" into "its".
					if (!_filter.equals(NUMERIC_FILTER_WITH_POINT) && !_filter.equals(NUMERIC_FILTER_WITHOUT_ZERO))
						negate_filter = true; //NotRegex mode (that is if we want to remove UnVali Chars)
					else
						negate_filter = false;

					if (negate_filter) {
						str = str.replaceAll(_filter, "");
					} else {

						// Reconstructs the prospective content by copying the existing text and
						// inserting str at offset, so the pattern is tested on the full result.
						String all = getText(0, getLength());
						StringBuilder sb = new StringBuilder();
						int length = getLength();

						if (length == 0)
							sb.append(str);
						else {

							for (int i = 0; i < length; i++)
								sb.append(all.charAt(i));

							sb.insert(offset, str);

						}

						all = sb.toString();

						// matches() requires the whole string to fit; with the non-zero pattern,
						// typing "0" into an empty field gives "0", which fails and is discarded.
						boolean b = all.matches(_filter);

						if (!b)
							return;

					}
				} catch (PatternSyntaxException e) {
					// A malformed filter is logged and the insertion still proceeds with str in
					// whatever state it had reached.
					log.warn(method, LogGroup.SUB, e.getMessage());
				}
				super.insertString(offset, str, attr);
			} else
				super.insertString(offset, str, attr);
		}
	}

	/**
	 * @return mode:
	 *         LimitedStringControlStyledDocument.NORMAL_MODE=normal chars;
	 *         LimitedStringControlStyledDocument
	 *         .UPPER_CASE_MODE=Normal->UpperCase;
	 *         LimitedStringControlStyledDocument
	 *         .LOWER_CASE_MODE=Normal->LowerCase
	 */
	public int getMode() {
		return _mode;
	}

	/**
	 * @param mode:
	 *            LimitedStringControlStyledDocument.NORMAL_MODE=normal chars;
	 *            LimitedStringControlStyledDocument
	 *            .UPPER_CASE_MODE=Normal->UpperCase;
	 *            LimitedStringControlStyledDocument
	 *            .LOWER_CASE_MODE=Normal->LowerCase
	 */
	public void setMode(int mode) {
		_mode = mode;
	}

	/**
	 * limit integer value.
	 */
	public int getLimit() {
		return _limit;
	}

	/**
	 * 
	 * @param limit
	 *            Limit integer value
	 */
	public void setLimit(int limit) {
		_limit = limit;
	}

	public String getFilter() {
		return _filter;
	}

	/**
	 * The function uses regex syntax so special chars needs to be escaped with
	 * "\".
	 * 
	 * @param filter
	 */
	public void setFilter(String filter) {
		_filter = filter;
	}

}
