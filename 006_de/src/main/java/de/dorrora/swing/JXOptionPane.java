/*
 * Static helpers that wrap the standard JOptionPane dialogs so that a message is shown in a
 * read-only, padded text component instead of a plain label. Each show method first calls
 * normalizeParentComponent, which puts a new always-on-top frame in place of a null parent. It
 * then delegates to JOptionPane or JideOptionPane, and afterwards disposes that frame only when it
 * was the substitute. Plain text is hard-wrapped by wrapText before display. HTML text is wrapped
 * in a body, and activated links are sent to an external browser. Exception dialogs collect the
 * stack trace through a custom OutputStream into a static buffer that is cleared before each use.
 */
package de.dorrora.swing;

import com.jidesoft.dialog.JideOptionPane;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Window;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public final class JXOptionPane extends JOptionPane
{
    /**
     * Localized button labels are resolved once, when the class is initialized, so a later change
     * of locale is not reflected in them.
     */
    public static final String YES_LABEL = I18n.get("Label.Yes");
    public static final String NO_LABEL = I18n.get("Label.No");
	/**
	 * Unmodifiable pair of the two labels, yes first and no second.
	 */
	public static final List<String> YES_NO_LABELS = Collections.unmodifiableList(
            Arrays.asList(JXOptionPane.YES_LABEL, JXOptionPane.NO_LABEL));
    public static Object replaceMessage(Object message) {
        return replaceMessage(message, null, false);
    }

    public static Object replaceMessage(Object message, boolean html) {
        return replaceMessage(message, null, html);
    }

    /**
     * Panels are returned unchanged so callers can pass a layout they built themselves. Anything
     * else, including null, becomes a non-editable text component with 12 pixels of padding on
     * each side and a minimum size of 300x60.
     */
    private static Object replaceMessage(Object message, Color color, boolean html) {
        if (message instanceof JPanel) {
            return message;
        } else {
            // HTML needs a JTextPane with the text/html content type, while plain text uses a text
            // area.
            JTextComponent area = html ? UIFactory.createJTextPane(false) : UIFactory.createJTextArea();
            if (html) {
                ((JTextPane) area).setContentType("text/html");
            }
            // Null becomes empty text. Only plain text goes through wrapText; HTML is kept as
            // given and then wrapped in a body by HtmlUtils.
            String m = message != null ? (html ? message.toString() : wrapText(message.toString())) : "";
            if (html) {
                m = HtmlUtils.wrapBody(m);
            }
            area.setText(m);
            area.setEditable(false);
            area.setBorder(new EmptyBorder(12, 12, 12, 12));
            area.setMinimumSize(new Dimension(300, 60));
            if (color != null) {
                area.setForeground(color);
            }
            // Uses the option pane's own background colour, so the text area blends into the
            // dialog.
            area.setBackground(UIManager.getColor("OptionPane.background"));
            if (html) {
                ((JTextPane) area).addHyperlinkListener(e -> {
					// Only ACTIVATED events open a link, so hover events are ignored, and the link
					// URL is handed to the external browser component.
					if (e != null && HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
					    DockablePanelFactory.createComponentExternalBrowser(null, null, e.getURL().toString(), null, (String[]) null);
					}
				});
            }

            return area;
        }
    }

    public static Component[] replaceMessage(String message, boolean radio, String... options) {
        return replaceMessage(message, radio, false, options);
    }

    /**
     * Returns the panel holding the message as element 0, followed by one radio button or check
     * box for each non-blank option, in the given order, so callers can read the selection state
     * after the dialog closes. For options {"A", " ", "B"} the array holds three elements: the
     * panel, A and B.
     */
    public static Component[] replaceMessage(String message, boolean radio, boolean html, String... options) {
        List<Component> components = new ArrayList<>();
        Object m = replaceMessage(message, html);
        assert m instanceof Component;
        JPanel panel = UIFactory.createJPanel();
        panel.setLayout(new BorderLayout(0, 0));
        components.add(panel);
        panel.add((Component) m, BorderLayout.CENTER);
        if (options != null && options.length > 0) {
            JPanel optionsPanel = UIFactory.createJPanel();
            // The grid is sized by options.length, so blank options still count as rows.
            optionsPanel.setLayout(new GridLayout(options.length, 1));
            panel.add(optionsPanel, BorderLayout.SOUTH);
            for (String option : options) {
                if (!StringUtils.isBlank(option)) {
                    AbstractButton c = radio ? UIFactory.createJRadioButton(option) : UIFactory.createJCheckBox(option);
                    assert c != null;
                    c.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
                    optionsPanel.add(c);
                    components.add(c);
                }
            }
        }

        return components.toArray(new Component[0]);
    }

    /**
     * Walks up the parent chain recursively and returns the first JOptionPane found. The result is
     * null when a parent that is not a JComponent, or the top of the chain, is reached first. A
     * null argument takes the else branch and also yields null.
     */
    public static JOptionPane getOptionPane(JComponent parent) {
        JOptionPane pane;
        if (parent != null && !(parent instanceof JOptionPane)) {
            pane = parent.getParent() instanceof JComponent ? getOptionPane((JComponent) parent.getParent()) : null;
        } else {
            pane = (JOptionPane) parent;
        }

        return pane;
    }

    public static String wrapText(String text) {
        return wrapText(text, 120);
    }

    /**
     * Breaks text at whitespace into lines of at most maxLength characters, and a non-positive
     * maxLength falls back to 120. A single word longer than the limit is never split, so its line
     * may be longer than the limit. Emitted lines keep their trailing whitespace.
     */
    public static String wrapText(String text, int maxLength) {
        assert text != null;
        int maxTextLength = maxLength;
        if (maxTextLength <= 0) {
            maxTextLength = 120;
        }

        // Leading and trailing whitespace is removed in both branches, including the short-text
        // early return.
        String t = StringUtils.trim(text);
        if (StringUtils.length(t) <= maxTextLength) {
            return t;
        } else {
            Pattern p = Pattern.compile("\\s");
            // Each \r or \n character separates input lines, and empty tokens are kept.
            String[] inputLines = StringUtils.splitPreserveAllTokens(t, "\r\n");
            assert ArrayUtils.isNotEmpty(inputLines);
            List<String> outputLines = new ArrayList<>();
            for (String inputLine : inputLines) {
                // An empty input line is kept as an empty output line, so paragraph breaks
                // survive.
                if (StringUtils.isBlank(inputLine)) {
                    outputLines.add(inputLine);
                }
                // startpos marks where the output line currently being built starts within this
                // input line.
                int startpos = 0;
                Matcher m = p.matcher(inputLine);
                while (m.find()) {
                    // endpos is just after the current whitespace character. delta is the length
                    // of the next word plus its trailing whitespace, or the rest of the line when
                    // no whitespace follows.
                    int endpos = m.end();
                    String r = StringUtils.substring(inputLine, endpos);
                    int delta = 0;
                    if (StringUtils.isNotBlank(r)) {
                        Matcher rm = p.matcher(r);
                        delta = rm.find() ? rm.end() : StringUtils.length(r);
                    }

                    // Breaks before the next word when adding it would exceed the limit. With
                    // maxLength 10 and the line "aaaa bbbb cccc": at the first space endpos is 5
                    // and delta is 5, and 10 is not over 10. At the second space endpos is 10 and
                    // delta is 4, and 14 is over 10, so "aaaa bbbb " is emitted and startpos
                    // becomes 10.
                    if (endpos + delta - startpos > maxTextLength) {
                        String s = StringUtils.substring(inputLine, startpos, endpos);
                        outputLines.add(s);
                        startpos = endpos;
                    }
                }

                // The remainder after the last break becomes the final line, which is "cccc" in
                // the example above.
                if (startpos < StringUtils.length(inputLine)) {
                    outputLines.add(StringUtils.substring(inputLine, startpos));
                }
            }

            // Output lines are always joined with \n, whatever separators the input used.
            return Joiner.on('\n').join(outputLines);
        }
    }

    /**
     * A null parent is replaced by a new frame that is not made visible here but is set always on
     * top and carries the application icons. Callers recognize this substitute by comparing it
     * with their original argument, and dispose it after the dialog closes.
     */
    private static Component normalizeParentComponent(final Component parentComponent) {
        Component parent = parentComponent;
        if (parent == null) {
            parent = new JFrame();
            ((JFrame)parent).setAlwaysOnTop(true);
            ((JFrame)parent).setIconImages(UIFactory.getAppIcons());
        }
        return parent;
    }

    /**
     * A String counts as HTML when it starts with <html> or contains <p>, <br> or <a href, all
     * checked case-insensitively. A message that is not a String is never treated as HTML.
     */
    public static boolean isHtmlTextMessage(final Object message) {
        return message instanceof String
                && (Strings.CI.startsWith((String)message, "<html>")
                        || Strings.CI.containsAny((String)message, "<p>", "<br>", "<a href"));
    }
    /**
     * Same as {@link JOptionPane#showMessageDialog(Component, Object, String, int)}, but if no parent is given, the
     * dialog is owned by a temporary always on top frame.
     *
     * @param parentComponent
     * @param message
     * @param title
     * @param messageType
     * @throws HeadlessException
     * @see JOptionPane#showMessageDialog(Component, Object, String, int)
     */
    public static void showMessageDialog(
            Component parentComponent,
            Object message, String title,
            int messageType) throws HeadlessException
    {
        Component parent = normalizeParentComponent(parentComponent);
        boolean html = isHtmlTextMessage(message);
        JOptionPane.showMessageDialog(parent, replaceMessage(message, html), title, messageType);
        // The modal dialog has returned by now. Only the temporary frame made for a null parent is
        // disposed, and a window supplied by the caller is left open. Every show method below
        // repeats this same check.
        if (parent instanceof Window && !parent.equals(parentComponent)) {
            ((Window) parent).dispose();
        }
    }

    /**
     * Like showMessageDialog, but returns the JOptionPane result code, such as YES_OPTION or
     * CLOSED_OPTION.
     */
    public static int showConfirmDialog(
            Component parentComponent,
            Object message, String title,
            int optionType) throws HeadlessException
    {
        Component parent = normalizeParentComponent(parentComponent);
        boolean html = isHtmlTextMessage(message);
        int result = JOptionPane.showConfirmDialog(parent, replaceMessage(message, html), title, optionType);
        if (parent instanceof Window && !parent.equals(parentComponent)) {
            ((Window) parent).dispose();
        }

        return result;
    }

    /**
     * When the choices are IDisplayLabelProvider objects, the dialog lists their display labels
     * and maps the chosen label back to its object. Otherwise the values pass straight through.
     * Here the message is always rendered as plain text.
     */
    public static Object showInputDialog(
            Component parentComponent,
            Object message, String title,
            int messageType,
            Icon icon, Object[] selectionValues, Object initialSelectionValue) throws HeadlessException
            {
        Object result = null;
        Component parent = normalizeParentComponent(parentComponent);
        // Only the first element is checked, but every element is cast. The array must therefore
        // hold providers throughout, and initialSelectionValue must be a provider too.
        if (selectionValues != null && selectionValues.length > 0 && selectionValues[0] instanceof IDisplayLabelProvider) {
            String[] selectionValuesAsString = new String[selectionValues.length];
            String init = ((IDisplayLabelProvider) initialSelectionValue).getDisplayLabel();

            for (int i = 0; i < selectionValues.length; i++) {
                IDisplayLabelProvider selVal = (IDisplayLabelProvider) selectionValues[i];
                selectionValuesAsString[i] = selVal.getDisplayLabel();
            }

            String retVal = (String) JOptionPane.showInputDialog(parent, replaceMessage(message), title, messageType, icon, selectionValuesAsString, init);

            // The loop does not stop at a match, so with duplicate labels the last matching object
            // wins. A cancelled dialog returns null, which matches no label and leaves result
            // null.
            for (int i = 0; i < selectionValues.length; i++) {
                IDisplayLabelProvider selVal = (IDisplayLabelProvider) selectionValues[i];
                String org = selVal.getDisplayLabel();
                if (org.equals(retVal)) {
                    result = selectionValues[i];
                }
            }
        } else {
            result = JOptionPane.showInputDialog(parent, replaceMessage(message), title, messageType, icon, selectionValues, initialSelectionValue);
        }

        if (parent instanceof Window && !parent.equals(parentComponent)) {
            ((Window) parent).dispose();
        }

        return result;
    }

    /**
     * Returns the index of the chosen entry in options, or CLOSED_OPTION, and shows the message as
     * plain text.
     */
    public static int showOptionDialog(
        Component parentComponent,
        Object message, String title,
        int optionType, int messageType,
        Icon icon,
        Object[] options, Object initialValue) throws HeadlessException {

        Component parent = normalizeParentComponent(parentComponent);

        int result = JOptionPane.showOptionDialog(parent, replaceMessage(message), title, optionType, messageType, icon, options, initialValue);
        if (parent instanceof Window && !parent.equals(parentComponent)) {
            ((Window) parent).dispose();
        }

        return result;
    }

    /**
     * Same as showOptionDialog, but always renders the message as HTML whatever isHtmlTextMessage
     * would decide.
     */
    public static int showHTMLOptionDialog(
        final Component parentComponent,
        final Object message, final String title,
        final int optionType, final int messageType,
        final Icon icon,
        final Object[] options, final Object initialValue) throws HeadlessException {
        final Component parent = normalizeParentComponent(parentComponent);
        final int result = JOptionPane.showOptionDialog(parent, replaceMessage(message, true), title, optionType,
                messageType, icon, options, initialValue);
        if (parent instanceof Window && !parent.equals(parentComponent)) {
            ((Window) parent).dispose();
        }

        return result;
    }

    /**
     * Shows localized Yes and No buttons with No preselected. The result is 0 for Yes, 1 for No,
     * or CLOSED_OPTION.
     */
    public static int showOptionDialog(final Component parentComponent, final Object message, final String title) {
        final Component parent = normalizeParentComponent(parentComponent);
        final Object[] options = { I18n.get("Label.Yes"), I18n.get("Label.No") };
        final int result = JOptionPane.showOptionDialog(parent, replaceMessage(message), title, JOptionPane.DEFAULT_OPTION,
                JOptionPane.INFORMATION_MESSAGE, null, options, I18n.get("Label.No"));

        if (parent instanceof Window && !parent.equals(parentComponent)) {
            ((Window) parent).dispose();
        }

        return result;
    }

    /**
     * defaultOption indexes the Yes/No array, so 0 preselects Yes and 1 preselects No, and any
     * other value throws ArrayIndexOutOfBoundsException.
     */
    public static int showOptionDialog(final Component parentComponent, final Object message, final String title, final int defaultOption) {
        final Component parent = normalizeParentComponent(parentComponent);
        final Object[] options = { I18n.get("Label.Yes"), I18n.get("Label.No") };
        final int result = JOptionPane.showOptionDialog(parentComponent, replaceMessage(message), title,
                JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[defaultOption]);
        if (parent instanceof Window && !parent.equals(parentComponent)) {
            ((Window) parent).dispose();
        }
        return result;
    }

    /**
     * Shows an error dialog with the message and places the full stack trace of e in the dialog's
     * details.
     */
    public static void showExceptionDialog(final Component parentComponent, final Object message, final String titel, final Throwable e) {
        Component parent = normalizeParentComponent(parentComponent);
        // Only show the stack trace of the given exception
        stackTraceBuffer.setLength(0);
        // printStackTrace writes through the stream from getOutputStream, which appends each
        // completed line to stackTraceBuffer. The buffer is read only after printing has finished.
        try (PrintStream ps = new PrintStream(getOutputStream())) {
            e.printStackTrace(ps);
            String details = stackTraceBuffer.toString();
            JideOptionPane optionPane = new JideOptionPane(replaceMessage(message), JOptionPane.ERROR_MESSAGE, 3);
            optionPane.setTitle("");
            optionPane.setDetails(details);
            JDialog dialog = optionPane.createDialog(parentComponent, titel);
            dialog.setResizable(true);
            dialog.pack();
            // setVisible blocks until the modal dialog closes, so the temporary parent is disposed
            // only after the user dismisses it.
            dialog.setVisible(true);
        }

        if (parent instanceof Window && !parent.equals(parentComponent)) {
            ((Window) parent).dispose();
        }
    }

    /**
     * Shared by all calls, cleared at the start of each showExceptionDialog and filled by the
     * stream from getOutputStream.
     */
    private static final StringBuilder stackTraceBuffer = new StringBuilder();

    /**
     * Creates a stream that collects the written output line by line into the stack trace buffer.
     */
    private static OutputStream getOutputStream() {
        return new OutputStream() {
            private StringBuilder sb = new StringBuilder();

            @Override
            public void write(int b) {
                // sb is set to null after each newline and recreated by the next byte written.
                if (sb == null) {
                    sb = new StringBuilder();
                }
                String str;
                byte[] bs = new byte[1];
                bs[0] = (byte) b;
                if (!new String(bs).matches("\\n")) {
                    sb.append(new String(bs));
                } else {
                    str = sb.toString();
                    stackTraceBuffer.append(str);
                    stackTraceBuffer.append("\n");
                    sb = null;
                }
            }
        };
    }

    /**
     * Returns {button, value}. button is the option pane's result, such as YES_OPTION, and a null
     * pane value maps to CANCEL_OPTION. value is read from the spinner's text field after the
     * dialog closes.
     */
    public static int[] showSpinnerDialog(
            final Component parentComponent,
            final String message,
            final String title,
            final int initValue,
            final int minValue,
            final int maxValue,
            final int stepSize) {
        SpinnerNumberModel model;
        model = new SpinnerNumberModel(initValue, minValue, maxValue, stepSize);
        final JOptionPane optionPane = new JOptionPane();
        final JSpinner spinner = UIFactory.createJSpinner(model);
        JFormattedTextField tf = ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField();
        tf.setDocument(new LimitedStringControlDocument(-1, 0, "[^0-9]"));
        tf.setEditable(true);
        tf.setBackground(Color.white);
        optionPane.setMessage(new Object[] { message, spinner });
        optionPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
        optionPane.setOptionType(JOptionPane.YES_NO_OPTION);
        final JDialog dialog = optionPane.createDialog(parentComponent, title);
        dialog.setVisible(true);
        // The value is read whichever button was pressed, so callers check the button element
        // before using it.
        final int answer = ((Integer)tf.getValue()).intValue();
        final int buttonPressed = optionPane != null && optionPane.getValue() != null ? ((Integer) optionPane.getValue()).intValue() : JOptionPane.CANCEL_OPTION;
        return new int[] { buttonPressed, answer };
    }

    /**
     * Shows msg above a text field and a localized confirmation line, and returns {result code as
     * Integer, field text}. The text is returned even when the user answers No or closes the
     * dialog.
     */
    public static Object[] showTextFieldDialog(
            final Component parent,
            final String msg,
            final String title,
            final String tfValue,
            final boolean textFieldEnabled,
            final Icon icon) {
        assert msg != null;
        JPanel panel = UIFactory.createJPanel();
        GridBagLayout gbl_panel = new GridBagLayout();
        // Column 1, 400 pixels wide with weight 1, holds every component, and the outer rows and
        // columns are small spacers. Row 2 carries the only non-zero row weight, so the text field
        // row is the one that grows vertically.
        gbl_panel.columnWidths = new int[]{0, 400, 5, 0};
        gbl_panel.rowHeights = new int[]{5, 25, 49, 0, 5, 0};
        gbl_panel.columnWeights = new double[]{0.0D, 1.0D, 0.0D, Double.MIN_VALUE};
        gbl_panel.rowWeights = new double[]{0.0D, 0.0D, 1.0D, 0.0D, 0.0D, Double.MIN_VALUE};
        panel.setLayout(gbl_panel);
        JLabel lblDescription = UIFactory.createJLabel(msg);
        GridBagConstraints gbc_lblDescription = new GridBagConstraints();
        gbc_lblDescription.fill = GridBagConstraints.BOTH;
        gbc_lblDescription.insets = new Insets(0, 0, 5, 5);
        gbc_lblDescription.gridx = 1;
        gbc_lblDescription.gridy = 1;
        panel.add(lblDescription, gbc_lblDescription);
        JTextField textField = UIFactory.createJTextField();
        textField.setEnabled(textFieldEnabled);
        GridBagConstraints gbc_textField = new GridBagConstraints();
        gbc_textField.insets = new Insets(0, 0, 5, 5);
        gbc_textField.fill = GridBagConstraints.BOTH;
        gbc_textField.gridx = 1;
        gbc_textField.gridy = 2;
        panel.add(textField, gbc_textField);
        if (tfValue != null) {
            textField.setText(tfValue);
        }
        JLabel lblInfo = UIFactory.createJLabel(I18n.get("Message.AreYouSure"));
        GridBagConstraints gbc_lblInfo = new GridBagConstraints();
        gbc_lblInfo.fill = GridBagConstraints.BOTH;
        gbc_lblInfo.insets = new Insets(0, 0, 5, 5);
        gbc_lblInfo.gridx = 1;
        gbc_lblInfo.gridy = 3;
        panel.add(lblInfo, gbc_lblInfo);
        final int retVal = JideOptionPane.showConfirmDialog(parent, panel, title, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null);
        return new Object[]{retVal, textField.getText()};
    }
}
