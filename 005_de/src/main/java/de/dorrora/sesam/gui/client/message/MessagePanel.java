/*
 * Shows messages in a read-only scrolling text area with a status bar of controls below it.
 * initialize puts the scroll pane in the centre and the status bar at the south, and each part is
 * built by its getter on first use and then cached. The package-level getters for drives,
 * interval, date and the cyclic check box simply forward to the status bar, so code in this
 * package reaches those controls through the panel.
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

	/**
	 * This is the default constructor
	 */
	public MessagePanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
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
	 * @return javax.swing.JScrollPane	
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
	 * @return javax.swing.JTextArea	
	 */
	JTextArea getTextArea() {
		if (textArea == null) {
			textArea = new JTextArea();
			textArea.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			textArea.setEditable(false);
			
			/**
			 * Eliminiert den Autoscroll bis EOF (End of File)
			 */
			AbstractDocument doc = (AbstractDocument)textArea.getDocument();
			// Text inserted into the document normally notifies the caret's handler, which moves
			// the caret to the new end and makes the scroll pane follow it; removing that listener
			// keeps the view where the user left it. The match is made on the class name string
			// because the handler is a nested class of DefaultCaret, so a listener with any other
			// name stays attached.
			DocumentListener[] listeners = doc.getDocumentListeners();
			for (DocumentListener documentListener : listeners) {
				if(documentListener.getClass().getName().equals("javax.swing.text.DefaultCaret$Handler")) {
					doc.removeDocumentListener(documentListener);
				}
			}
		}
		return textArea;
	}

	/**
	 * This method initializes messageStatusBar	
	 * 	
	 * @return de.dorrora.sesam.gui.client.message.MessageStatusBar	
	 */
	public MessageStatusBar getMessageStatusBar() {
		if (messageStatusBar == null) {
			messageStatusBar = new MessageStatusBar();
			messageStatusBar.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// This runs after the status bar's own constructor, so 712 by 30 replaces the
			// preferred size of 780 by 32 set there.
			messageStatusBar.setPreferredSize(new Dimension(712, 30));
		}
		return messageStatusBar;
	}
}
