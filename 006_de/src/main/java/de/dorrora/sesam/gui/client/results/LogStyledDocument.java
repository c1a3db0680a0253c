package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class LogStyledDocument extends DefaultStyledDocument {
	/** serialVersionUID */
	private static final long serialVersionUID = -3358191200620305192L;
	/**
	 * Display modes passed to the constructor or setCurrentStyleMode; each selects which line
	 * patterns are applied.
	 */
	public static final int RESULT_REGEX = 0;
	public static final int PROTOCOL_REGEX = 1;
	public static final int PROTOCOL_ERROR = 2;
	public static final int PROTOCOL_STATE_REGEX = 3;
	public static final int LICENSE_DIALOG = 4;
	public static final int NONE = 5;

	/**
	 * Matches a line with a blank, 's', two characters, '-', '1' and three more characters, then
	 * ": ". The '2' variant below marks warnings.
	 */
	private final String REGEX_RESULT_ERROR = ".* s..-1...: .*";
	private final String REGEX_RESULT_WARNING = ".* (s..-2...: .*|s..-....: Warning: .*)";

	private final String REGEX_PROTOCOL_ALERT = ".* A[0-9]{3}-.*";
	private final String REGEX_PROTOCOL_ERROR = ".* E[0-9]{3}-.*";
	private final String REGEX_PROTOCOL_WARNING = ".* W[0-9]{3}-.*";

	// Line starting with a state character other than '0', '1' or '-',
	// followed by a blank
	private final String REGEX_PROTOCOL_STATE_ERROR = "^[^01-] .*";

	private final String REGEX_LICENSE_DIALOG_STATE_ERROR = "^!.*";

	/**
	 * Codes 3527 to 3529 of the same shape are shown in the info style.
	 */
	private final String REGEX_EOL_INFO_1 = ".* s..-352[789]: .*";
	private final String REGEX_EOL_INFO_2 = ".* s..-3526: Info: .*(Aufbewahrungszeit|retention time)+.*";
	private final String REGEX_LARGE_FILE_1 = "^(This file is larger than|Diese Datei ist größer als).*";
	/**
	 * Matches any line of exactly three characters, for example the "---" placeholder written for
	 * an empty list, which is then styled as an error.
	 */
	private final String REGEX_LARGE_FILE_2 = "^...$";
	private final String REGEX_LARGE_FILE_3 = "^(Skipped over |.* übersprungen).*";

	/**
	 * Starts at -1 so the first setCurrentStyleMode call always builds the pattern list.
	 */
	private int currentMode = -1;
	private final List<LinePattern> patterns = new ArrayList<>();

	/**
	 * Creates a LogStyledDocument and sets its default style depending on the mode
	 * 
	 * @param mode
	 *            one of RESULT_REGEX, PROTOCOL_REGEX, PROTOCOL_ERROR,
	 *            PROTOCOL_STATE_REGEX, LICENSE_DIALOG or NONE
	 */
	public LogStyledDocument(int mode) {

		// Create styles
		addStylesToDocument();

		// Create pattern list
		setCurrentStyleMode(mode);

	}

	/**
	 * Must run before setCurrentStyleMode, because the patterns look up these styles by name.
	 */
	private void addStylesToDocument() {

		// Load a default style
		Style def = StyleContext.getDefaultStyleContext().getStyle("default");

		// Create alert style and set attributes
		Style style = this.addStyle("alert", def);
		StyleConstants.setForeground(style, UIManager.getColor("Sesam.Color.Log.Alert"));
		StyleConstants.setBold(style, true);

		// Create error style and set attributes
		style = this.addStyle("error", def);
		StyleConstants.setForeground(style, UIManager.getColor("Sesam.Color.Log.Error"));

		// Create warning style and set attributes
		style = this.addStyle("warning", def);
		StyleConstants.setForeground(style, UIManager.getColor("Sesam.Color.Log.Warning"));

		style = this.addStyle("info", def);
		StyleConstants.setForeground(style, UIManager.getColor("Sesam.Color.Log.Info"));

	}

	public void setCurrentStyleMode(int mode) {

		// Setting the current mode again keeps the existing list and does not rebuild it.
		if (currentMode == mode) {
			return;
		} else {
			currentMode = mode;
			patterns.clear();
		}

		// Create pattern attributes
		switch (currentMode) {

		// Order matters: addText uses the first matching pattern, so mode-specific patterns take
		// precedence over the shared ones added below.
		case RESULT_REGEX:
			patterns.add(new LinePattern(this.REGEX_RESULT_ERROR, getStyle("error")));
			patterns.add(new LinePattern(this.REGEX_RESULT_WARNING, getStyle("warning")));
			break;

		case PROTOCOL_REGEX:
			patterns.add(new LinePattern(this.REGEX_PROTOCOL_ALERT, getStyle("alert")));
			patterns.add(new LinePattern(this.REGEX_PROTOCOL_ERROR, getStyle("error")));
			patterns.add(new LinePattern(this.REGEX_PROTOCOL_WARNING, getStyle("warning")));
			break;

		case PROTOCOL_ERROR:
			patterns.add(new LinePattern(this.REGEX_PROTOCOL_ALERT, getStyle("alert")));
			patterns.add(new LinePattern(this.REGEX_PROTOCOL_WARNING, getStyle("warning")));
			break;

		case PROTOCOL_STATE_REGEX:
			patterns.add(new LinePattern(this.REGEX_PROTOCOL_STATE_ERROR, getStyle("error")));
			break;

		case LICENSE_DIALOG:
			patterns.add(new LinePattern(this.REGEX_LICENSE_DIALOG_STATE_ERROR, getStyle("error")));
			break;

		default:
			break;
		}

		// Only NONE gets no patterns. An unknown mode value falls through the default branch and
		// still gets the shared patterns.
		if (NONE != currentMode) {

			patterns.add(new LinePattern(this.REGEX_EOL_INFO_1, getStyle("info")));
			patterns.add(new LinePattern(this.REGEX_EOL_INFO_2, getStyle("info")));
			patterns.add(new LinePattern(this.REGEX_LARGE_FILE_1, getStyle("error")));
			patterns.add(new LinePattern(this.REGEX_LARGE_FILE_2, getStyle("error")));
			patterns.add(new LinePattern(this.REGEX_LARGE_FILE_3, getStyle("error")));
		}
	}

	/**
	 * Add a List of string to the document like a text
	 * 
	 * @param fileContent
	 *            a list of strings
	 */
	public void addText(List<String> fileContent) {
		// A null or empty list shows "---" instead of nothing.
		if (CollectionUtils.isEmpty(fileContent)) {
			addText("---");
			return;
		}
		for (String line : fileContent) {
			// Each element becomes its own line. An empty or whitespace-only element is dropped,
			// because addText(String) ignores blank input.
			if (line.endsWith("\n")) {
				addText(line);
			} else {
				addText(line + "\n");
			}

		}

	}

	/**
	 * Pairs a regular expression with the style for lines it matches fully. The outer class reads
	 * both fields directly.
	 */
	private static class LinePattern extends AbstractSerializableObject {

		/** serialVersionUID */
		private static final long serialVersionUID = -3369925038319056152L;

		private final String pattern;
		private final Style style;

		public LinePattern(String pattern, Style style) {
			this.pattern = pattern;
			this.style = style;
		}

	}

	/**
	 * Insert a styled string at the end of the document. Multiple lines are
	 * separated at "\n", each line is styled by the first matching pattern
	 * 
	 * @param fileContent
	 *            a string with "\n" - newline symbols
	 */
	public void addText(String fileContent) {

		if (StringUtils.isBlank(fileContent)) {
			return;
		}
		// With returnDelims set to true, each "\n" comes back as its own token. No pattern can
		// match a single "\n", so newlines are always inserted unstyled.
		StringTokenizer st = new StringTokenizer(fileContent, "\n", true);
		while (st.hasMoreTokens()) {
			// read next line in

			String token = st.nextToken();
			// Carriage returns are removed only for matching; the inserted token keeps them. A
			// token that is only "\r" is skipped entirely.
			String comp = token.replaceAll("\r", "");
			if (null == comp || 0 == comp.length()) {
				continue;
			}
			// Check sesam patterns
			boolean matched = false;
			if (CollectionUtils.isNotEmpty(patterns)) {
				for (LinePattern pat : patterns) {
					// String.matches needs the whole line to match, which is why most patterns
					// begin with ".*".
					if (comp.matches(pat.pattern)) {
						try {
							insertString(getLength(), token, pat.style);
						} catch (BadLocationException e) {
						}
						matched = true;
						break;
					}
				}
			}
			if (!matched) {
				try {
					insertString(getLength(), token, null);
				} catch (BadLocationException e) {
				}
			}
		}
	}

	public void clear() {
		int len = this.getLength();
		try {
			this.remove(0, len);
		} catch (BadLocationException e) {
		}
	}
}
