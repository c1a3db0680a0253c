// Stand-in for JIDE's commercial com.jidesoft.grid.QuickFilterField: a search field that filters a model while the user
// types (after a short delay): a text field with a hint shown while it is empty and a button that clears it. Text matches
// case-insensitively anywhere in a value, with * and ? as wildcards, or as a regular expression when enabled.
package com.jidesoft.grid;

import com.jidesoft.swing.DefaultOverlayable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class QuickFilterField extends JPanel {

    protected JTextField _textField;
    protected JLabel _hintLabel;
    protected JButton _button;
    private final Timer timer;
    private boolean caseSensitive;
    private boolean regexEnabled;
    private boolean showMismatchColor;
    private Color normalBackground;

    protected QuickFilterField() {
        super(new BorderLayout());
        _textField = new JTextField(10);
        normalBackground = _textField.getBackground();
        _hintLabel = new JLabel();
        _hintLabel.setForeground(Color.GRAY);
        _hintLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
        _button = new JButton("\u00d7");
        _button.setMargin(new java.awt.Insets(0, 2, 0, 2));
        _button.setFocusable(false);
        _button.addActionListener(e -> setText(""));
        timer = new Timer(200, e -> applyFilter());
        timer.setRepeats(false);
        _textField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                changed();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                changed();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                changed();
            }
        });
        _textField.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent e) {
                updateHint();
            }

            @Override
            public void focusLost(java.awt.event.FocusEvent e) {
                updateHint();
            }
        });
        DefaultOverlayable overlayable = new DefaultOverlayable(_textField);
        overlayable.addOverlayComponent(_hintLabel, SwingConstants.WEST);
        add(overlayable);
        add(_button, BorderLayout.EAST);
    }

    @Override
    public java.awt.Component add(java.awt.Component comp) {
        if (getLayout() instanceof BorderLayout && comp != _button) {
            super.add(comp, BorderLayout.CENTER);
            return comp;
        }
        return super.add(comp);
    }

    private void changed() {
        updateHint();
        timer.restart();
    }

    private void updateHint() {
        _hintLabel.setVisible(_textField.getText().isEmpty() && !_textField.hasFocus());
    }

    /** Filters the model with the current text. */
    public abstract void applyFilter();

    /** Tells whether the last filtering found no match, to color the field. */
    protected void showMismatch(boolean mismatch) {
        _textField.setBackground(showMismatchColor && mismatch ? new Color(255, 200, 200) : normalBackground);
    }

    public JTextField getTextField() {
        return _textField;
    }

    public JButton getButton() {
        return _button;
    }

    /** The icon of the button that clears the text. */
    public void setResetIcon(Icon icon) {
        setIcon(icon);
    }

    public void setIcon(Icon icon) {
        _button.setIcon(icon);
        _button.setText(icon == null ? "\u00d7" : "");
    }

    public String getText() {
        return _textField.getText();
    }

    /** Sets the text and filters at once. */
    public void setText(String text) {
        _textField.setText(text == null ? "" : text);
        timer.stop();
        applyFilter();
    }

    public String getSearchingText() {
        return getText();
    }

    public void setSearchingText(String text) {
        setText(text);
    }

    public void setHintText(String hintText) {
        _hintLabel.setText(hintText);
        updateHint();
    }

    public void setColumns(int columns) {
        _textField.setColumns(columns);
    }

    /** The delay in milliseconds between the last key and the filtering. */
    public void setSearchingDelay(int delay) {
        timer.setInitialDelay(Math.max(0, delay));
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public void setRegexEnabled(boolean regexEnabled) {
        this.regexEnabled = regexEnabled;
    }

    public void setShowMismatchColor(boolean showMismatchColor) {
        this.showMismatchColor = showMismatchColor;
    }

    /** The pattern for the text, or null when the text is empty or not a valid expression. */
    protected Pattern getPattern() {
        String text = getText();
        if (text == null || text.isEmpty()) {
            return null;
        }
        String p = regexEnabled ? text : ComboBoxShrinkSearchableSupport.wildcard(text);
        try {
            return Pattern.compile(".*(" + p + ").*", Pattern.DOTALL | (caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
        }
        catch (PatternSyntaxException e) {
            return null;
        }
    }
}
