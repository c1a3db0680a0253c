/*
 * Restricts what a Swing plain-text document accepts: each insertion is checked against a length
 * limit, case-converted according to the mode, and then passed through an optional regex filter
 * before being handed to PlainDocument. Most filter constants are negated character classes whose
 * matching characters are stripped from the inserted text. Two constants are instead whole-text
 * patterns that the text after insertion must match, or the insertion is dropped. In that second
 * path an optional maximum value caps purely numeric content.
 */
package de.dorrora.swing;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;

import java.util.regex.PatternSyntaxException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedStringControlDocument extends PlainDocument {

    private static final long serialVersionUID = 4974037067677995323L;

    /**
     * Mode argument constants operation:
     */
    public static final int NORMAL_MODE = 0; // charakters untouched
    public static final int UPPER_CASE_MODE = 1; // charakters to UpperCase
    public static final int LOWER_CASE_MODE = 2; // charakters to LowerCase

    /**
     * Recomputed from _filter on every filtered insertion, so it only records the branch taken by
     * the most recent call.
     */
    private boolean negate_filter = false;

    /**
     * Every character matching a negated class is removed, e.g. "a1b2" becomes "12".
     */
    public static final String NUMERIC_FILTER = "[^0-9]";
    public static final String NUMERIC_WITH_NEGATIVE_NUMBERS_FILTER = "[^0-9-]"; //NUMERIC_FILTER + hyphen-->negative numbers
    public static final String QUOTATION_MARK_FILTER = "'";
    // backslashes are replaced by slashes instead of being removed
    public static final String BACKSLASH_FILTER = "\\\\";
    public static final String STANDARD_FILTER = "[^a-zA-Z0-9_-]";
    public static final String STANDARD_FILTER_WITH_BLANK = "[^a-zA-Z0-9_ -]";
    /**
     * Removes line breaks, so pasted multi-line text collapses into one line.
     */
    public static final String PATH_FILTER = "\n";
    /**
     * Keeps ASCII letters and digits, underscore, hyphen and Latin-1 letters from U+00C0 to
     * U+00FC, leaving out U+00D7 and U+00F7, which fall between the ranges.
     */
    public static final String UMLAUT_FILTER = "[^a-zA-Z0-9\u00c0-\u00d6\u00d8-\u00f6\u00f8-\u00fc_-]";
    /**
     * Allows capacity values with their units.
     */
    public static final String CAPACITY_FILTER = "[^KMGTB0-9 \\.,-]";
    /**
     * Allowed characters of HPE data set names.
     */
    public static final String HPE_DS_NAME_FILTER = "[^\\.\\+\\?a-zA-Z0-9_(){}:#$*;=@^|~\\[\\]-]";
    public static final String DRIVE_DEVICE_NAME_FILTER = "[^-a-zA-Z0-9_/\\\\.\\-@?]";
    /**
     * Unlike the classes above, this pattern is matched against the whole resulting text: an
     * optional leading minus, digits, at most one point, then digits, so "-1.5" passes and "1.2.3"
     * does not.
     */
    public static final String NUMERIC_FILTER_WITH_POINT = "^-{0,1}[0-9]*\\.{0,1}[0-9]*";
    public static final String STANDARD_FILTER_WITH_POINT = "[^a-zA-Z0-9_\\.-]";
    public static final String STANDARD_FILTER_WITH_POINT_AND_COLON = "[^a-zA-Z0-9_\\.:-]";
    public static final String STANDARD_FILTER_WITH_POINT_AND_COLON_AND_STAR = "[^a-zA-Z0-9_\\.:*-]";
    public static final String STANDARD_FILTER_WITH_POINT_AND_AT_AND_MINUS = "[^a-zA-Z0-9_\\.@-]";
    /**
     * Whole-text pattern: the content must start with 1-9, so a leading "0" or an empty result is
     * rejected.
     */
    public static final String NUMERIC_FILTER_WITHOUT_ZERO = "^[1-9][0-9]*";
    private ContextLogger log = new ContextLogger(getClass());

    public static final String EMAIL_FILTER = "[^a-zA-Z0-9_\\.@-]";

    private int _mode = NORMAL_MODE;
    /**
     * -1 means unlimited; any other value of zero or below makes insertString accept nothing.
     */
    private int _limit = -1;
    private String _filter;
    /**
     * Only consulted when the filter is one of the two whole-text patterns; null disables the cap.
     */
    private Integer maxValue;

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
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        String method = "insertString";
        if (str == null) {
            return;
        }

        // The limit is checked against the unfiltered input length, so with limit 5 and 3
        // characters present, inserting "ab1" (3 chars) is refused even though the numeric filter
        // would shrink it to "1".
        if ((_limit > 0 && (getLength() + str.length()) <= _limit) || _limit == -1) {

            // Case conversion happens before filtering, so the filter sees the converted
            // characters.
            if (_mode == UPPER_CASE_MODE) {
                str = str.toUpperCase();
            } else if (_mode == LOWER_CASE_MODE) {
                str = str.toLowerCase();
            }

            if (_filter != null) {
                try {
                    // Only these two constants are treated as whole-text patterns; any other
                    // filter string, custom ones included, is used as a class of characters to
                    // remove.
                    if (!_filter.equals(NUMERIC_FILTER_WITH_POINT)
                            && !_filter.equals(NUMERIC_FILTER_WITHOUT_ZERO)) {
                        negate_filter = true; // NotRegex mode (that is
                        // if we want to remove UnVali
                        // Chars)
                    } else {
                        negate_filter = false;
                    }

                    if (negate_filter) {

                        // Backslashes are turned into slashes rather than removed, e.g. "a\b"
                        // becomes "a/b".
                        if (_filter.equals(BACKSLASH_FILTER)) {
                            str = str.replaceAll(_filter, "/");
                        } else {
                            str = str.replaceAll(_filter, "");
                        }
                    } else {

                        // Builds the text as it would look after the insertion by copying the
                        // current content and splicing str in at offset.
                        String all = getText(0, getLength());
                        StringBuilder sb = new StringBuilder();
                        int length = getLength();

                        if (length == 0) {
                            sb.append(str);
                        } else {

                            for (int i = 0; i < length; i++) {
                                sb.append(all.charAt(i));
                            }

                            sb.insert(offset, str);

                        }

                        all = sb.toString();
                        // An all-digit result above maxValue replaces the whole content with
                        // maxValue, ignoring offset; with maxValue 100 and "9" present, typing
                        // "99" leaves "100".
                        if(maxValue != null && all.matches("[0-9]*")) {
                            int number = Integer.parseInt(all);
                            if(number > maxValue) {
                                remove(0, getLength());
                                // Inserted through super, so the replacement skips the pattern
                                // check and the limit check.
                                super.insertString(0, String.valueOf(maxValue),
                                    attr);
                                return;
                            }
                        }

                        // String.matches needs the entire text to match; with
                        // NUMERIC_FILTER_WITH_POINT, inserting "a" into "12" gives "1a2", which
                        // fails, and nothing is inserted.
                        boolean b = all.matches(_filter);

                        if (!b) {
                            return;
                        }

                    }
                } catch (PatternSyntaxException e) {
                    // An invalid pattern is only logged, and execution falls through to insert str
                    // as it stands at that point.
                    log.warn(method, LogGroup.SUB, e.getMessage());
                }
                super.insertString(offset, str, attr);
            } else {
                super.insertString(offset, str, attr);
            }
        }
    }

    /**
     * mode: LimitedStringControlDocument.NORMAL_MODE = normal chars;
     * LimitedStringControlDocument.UPPER_CASE_MODE = Normal->UpperCase;
     * LimitedStringControlDocument.LOWER_CASE_MODE = Normal->LowerCase.
     */
    public int getMode() {
        return _mode;
    }

    /**
     * mode: LimitedStringControlDocument.NORMAL_MODE = normal chars;
     * LimitedStringControlDocument.UPPER_CASE_MODE = Normal->UpperCase;
     * LimitedStringControlDocument.LOWER_CASE_MODE = Normal->LowerCase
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

    public void setLimit(int limit) {
        _limit = limit;
    }

    public String getFilter() {
        return _filter;
    }

    /**
     * Its recommended to use filters as constants from this class
     */
    public void setFilter(String filter) {
        _filter = filter;
    }
    /**
     * Autoboxed into the Integer field; there is no way to clear it back to null through this
     * class.
     */
    public void setMaxValue(int max) {
        maxValue = max;
    }

}
