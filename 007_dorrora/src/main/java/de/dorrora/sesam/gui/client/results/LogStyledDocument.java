/*
 * Styled document that appends log text line by line and colours each line by matching it against
 * an error pattern and a warning pattern chosen by the mode passed to the constructor. The
 * constructor registers named styles built on a monospaced base, and addText selects the pattern
 * pair for the mode, then inserts each non-empty line at the end with the error style, the warning
 * style or no style.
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

    /**
     * Mode values for the constructor; any other value makes addText insert nothing.
     */
    public static final int RESULT_REGEX = 0;
    public static final int PROTOCOL_REGEX = 1;
    public static final int PROTOCOL_ERROR = 2;
    public static final int PROTOCOL_STATE_REGEX = 3;

	private final String REGEX_RESULT_ERROR = ".* s..-1...: .*"; //$NON-NLS-1$
	private final String REGEX_RESULT_WARNING = ".* s..-2...: .*"; //$NON-NLS-1$

    private final String REGEX_PROTOCOL_ERROR = ".* E[0-9]{3}-.*"; //$NON-NLS-1$
    private final String REGEX_PROTOCOL_WARNING = ".* W[0-9]{3}-.*"; //$NON-NLS-1$

    /**
     * Matches a line whose first character is neither 0 nor 1 followed by a space, for example "2
     * done" but not "0 done" or "10 done".
     */
    private final String REGEX_PROTOCOL_STATE_ERROR = "^[^01] .*"; //$NON-NLS-1$

    private int currentRegex;

	public LogStyledDocument(int regex) {
		super();
		this.addStylesToDocument();
        currentRegex = regex;
	}
	
	private void addStylesToDocument() {

		// Initialize some styles.

		Style def = StyleContext.getDefaultStyleContext()
				.getStyle(StyleContext.DEFAULT_STYLE);

		Style regular = this.addStyle("regular", def); //$NON-NLS-1$
		// Regular and every style derived from it resolve their font family through def, so they
		// all render monospaced.
		StyleConstants.setFontFamily(def, "Monospaced"); //$NON-NLS-1$

		Style s = this.addStyle("italic", regular); //$NON-NLS-1$
		StyleConstants.setItalic(s, true);

		s = this.addStyle("bold", regular); //$NON-NLS-1$
		StyleConstants.setBold(s, true);

		s = this.addStyle("small", regular); //$NON-NLS-1$
		StyleConstants.setFontSize(s, 10);

		s = this.addStyle("large", regular); //$NON-NLS-1$
		StyleConstants.setFontSize(s, 16);

		s = this.addStyle("error", regular); //$NON-NLS-1$
		Color c = Color.red;
		StyleConstants.setForeground(s, c);
		StyleConstants.setFontSize(s, 12);
		// Bold is set to false explicitly so the error and warning styles stay plain even if a
		// parent style turns bold on.
		StyleConstants.setBold(s, false);

		s = this.addStyle("warning", regular); //$NON-NLS-1$
        c = SepColor.sepyellow.darker().darker();
		StyleConstants.setForeground(s, c);
		StyleConstants.setFontSize(s, 12);
		StyleConstants.setBold(s, false);
	}

	public void addText(String fileContent) {

		// Splitting on newline only; consecutive newlines yield no token, so blank lines never
		// reach the loop.
		StringTokenizer st = new StringTokenizer(fileContent, "\n"); //$NON-NLS-1$
		String regexE = null;
		String regexW = null;
        if(currentRegex == RESULT_REGEX) {
            regexE = REGEX_RESULT_ERROR;
            regexW = REGEX_RESULT_WARNING;
        } else if(currentRegex == PROTOCOL_REGEX) {
            regexE = REGEX_PROTOCOL_ERROR;
            regexW = REGEX_PROTOCOL_WARNING;
        } else if(currentRegex == PROTOCOL_ERROR) {
            // An empty pattern matches only an empty string, and empty lines are skipped, so in
            // this mode no line gets the error style; the same holds for warnings in the state
            // mode below.
            regexE = ""; //$NON-NLS-1$
            regexW = REGEX_PROTOCOL_WARNING;
        } else if(currentRegex == PROTOCOL_STATE_REGEX) {
            regexE = REGEX_PROTOCOL_STATE_ERROR;
            regexW = ""; //$NON-NLS-1$
        } else {
            // An unknown mode leaves the document unchanged.
            return;
        }

		while (st.hasMoreTokens()) {
			String str = st.nextToken();

			// empty lines will be ignored
			if (str == null || str.length() == 0)
				continue;
			// Error is tested before warning, so a line matching both patterns is shown as an
			// error. Example in result mode: "x sab-1234: text" gets the error style, "x sab-2234:
			// text" the warning style.
			if (str.matches(regexE)) {
                try {
                    this.insertString(this.getLength(), str + "\n", this.getStyle("error"));//$NON-NLS-1$  //$NON-NLS-2$
                } catch (BadLocationException ex) {
                    // line is skipped
                }
			} else if (str.matches(regexW)) {
                try {
                    this.insertString(this.getLength(), str + "\n", this.getStyle("warning"));//$NON-NLS-1$  //$NON-NLS-2$
                } catch (BadLocationException ex) {
                    // line is skipped
                }
			} else {
				try {
					// Unmatched lines are inserted with a null attribute set, so they get no style
					// of their own; each line gets its newline back since the tokenizer removed
					// it.
					this.insertString(this.getLength(), str + "\n", null); //$NON-NLS-1$
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
