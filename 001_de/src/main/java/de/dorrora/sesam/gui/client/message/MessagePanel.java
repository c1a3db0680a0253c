/*
 * Lays out a read-only message text area in a scroll pane above a status bar. The package-private
 * getters for drives, interval, date and the cyclic checkbox pass straight through to that status
 * bar, so other classes in the package reach its controls through this panel. Each part is built
 * lazily on first request and then cached.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

public class MessagePanel extends JPanel {

	private static final long serialVersionUID = 4467400899803397237L;
	private JScrollPane messageScrollPane = null;
	private JTextArea textArea = null;
	private MessageStatusBar messageStatusBar = null;

	public MessagePanel() {
		super();
		initialize();
	}

	private void initialize() {
		this.setLayout(new BorderLayout());
		this.add(getMessageScrollPane(), BorderLayout.CENTER);
		this.add(getMessageStatusBar(), BorderLayout.SOUTH);
	}

	JTextField getDrives() {
		return getMessageStatusBar().getDrives();
	}

	JSpinner getIntervall() {
		return getMessageStatusBar().getIntervall();
	}

	JTextField getTextFieldDate() {
		return getMessageStatusBar().getTextFieldDate();
	}

	JCheckBox getCyclicCB() {
		return getMessageStatusBar().getCyclicCB();
	}

	/**
	 * This method initializes messageScrollPane
	 * 
	 */
	JScrollPane getMessageScrollPane() {
		if (messageScrollPane == null) {
			messageScrollPane = new JScrollPane();
			messageScrollPane.setViewportView(getTextArea());
		}
		return messageScrollPane;
	}

	/**
	 * This method initializes textArea
	 * 
	 */
	JTextArea getTextArea() {
		if (textArea == null) {
			textArea = new JTextArea();
			textArea.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			textArea.setEditable(false);

			/* Remove the document listener of DefaultCaret`s private class "Handler" */
			AbstractDocument doc = (AbstractDocument) textArea.getDocument();
			// The handler class is private to DefaultCaret, so it can only be matched by its class
			// name; once it is removed, inserted text no longer moves the caret.
			DocumentListener[] children = doc.getDocumentListeners();
			for (DocumentListener mc : children) {
				if (mc
						.getClass()
						.getName()
						.equals("javax.swing.text.DefaultCaret$Handler")) {
					doc.removeDocumentListener(mc);
				}
			}
		}
		return textArea;
	}

	/**
	 * This method initializes messageStatusBar
	 * 
	 */
	public MessageStatusBar getMessageStatusBar() {
		if (messageStatusBar == null) {
			messageStatusBar = new MessageStatusBar();
			messageStatusBar.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// In the BorderLayout SOUTH slot only the height of 30 applies, because the width is
			// stretched to fit the panel.
			messageStatusBar.setPreferredSize(new Dimension(712, 30));
		}
		return messageStatusBar;
	}

}
