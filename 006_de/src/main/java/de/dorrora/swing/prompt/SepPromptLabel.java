/*
 * Shows a prompt inside an empty text component by adding itself as a child that fills the
 * component. The constructor registers for focus and document events and then sets the first
 * visibility. Every insert, remove or focus change shows the label exactly when the document
 * length is 0.
 */
package de.dorrora.swing.prompt;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Prompt shown inside an empty text component: the label lies over the component, in italics and
 * the disabled text color, and hides as soon as the component holds text.
 */
public class SepPromptLabel extends JLabel implements FocusListener, DocumentListener {

	private static final long serialVersionUID = -4707345318532165063L;

	private final JTextComponent textComponent;

	public SepPromptLabel(final String prompt, final JTextComponent textComponent) {
		super(prompt);
		assert textComponent != null;
		this.textComponent = textComponent;
		setFont(textComponent.getFont().deriveFont(Font.ITALIC));
		setForeground(UIManager.getColor("TextField.inactiveForeground"));
		// The text component's insets are copied once, so the prompt lines up with typed text.
		setBorder(new EmptyBorder(textComponent.getInsets()));
		setHorizontalAlignment(LEADING);
		textComponent.addFocusListener(this);
		textComponent.getDocument().addDocumentListener(this);
		// This replaces the component's layout manager. Adding without a constraint puts the label
		// in the CENTER, filling the component.
		textComponent.setLayout(new BorderLayout());
		textComponent.add(this);
		checkForPrompt();
	}

	private void checkForPrompt() {
		// Only emptiness decides: an empty, focused field still shows the prompt.
		setVisible(textComponent.getDocument().getLength() == 0);
	}

	@Override
	public void focusGained(final FocusEvent e) {
		checkForPrompt();
	}

	@Override
	public void focusLost(final FocusEvent e) {
		checkForPrompt();
	}

	@Override
	public void insertUpdate(final DocumentEvent e) {
		checkForPrompt();
	}

	@Override
	public void removeUpdate(final DocumentEvent e) {
		checkForPrompt();
	}

	/**
	 * Attribute changes leave the length unchanged, so no recheck is needed.
	 */
	@Override
	public void changedUpdate(final DocumentEvent e) {
	}
}
