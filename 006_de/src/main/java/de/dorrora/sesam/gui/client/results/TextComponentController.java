/*
 * Lets a check box turn on or off whether a text component's caret follows document edits.
 * Deselecting the box removes the caret's internal document listener from the document and keeps
 * it in a field. Selecting puts the kept listener back, unless a listener of that class is already
 * present.
 */
package de.dorrora.sesam.gui.client.results;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

public class TextComponentController implements ItemListener {

	private JTextComponent area = null;

	/**
	 * The last caret handler removed; it stays null until the box is first deselected, so
	 * selecting before then changes nothing.
	 */
	private DocumentListener defaultCaretHandler = null;

	public TextComponentController(JCheckBox checkBox, JTextComponent area) {
		this.area = area;
		checkBox.addItemListener(this);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// The cast is needed because getDocumentListeners is declared on AbstractDocument, not on
		// Document.
		AbstractDocument doc = (AbstractDocument) area.getDocument();
		DocumentListener[] listeners = doc.getDocumentListeners();
		if (e.getStateChange() == ItemEvent.SELECTED) {
			boolean mustAdd = true;
			for (DocumentListener documentListener : listeners) {
				if (documentListener.getClass().getName()
						.equals("javax.swing.text.DefaultCaret$Handler")) {
					mustAdd = false;
				}
			}
			if (mustAdd && defaultCaretHandler != null) {
				doc.addDocumentListener(defaultCaretHandler);
			}
		} else {
			for (DocumentListener documentListener : listeners) {
				if (documentListener.getClass().getName()
						.equals("javax.swing.text.DefaultCaret$Handler")) {
					defaultCaretHandler = documentListener;
					doc.removeDocumentListener(documentListener);
				}
			}
		}
	}
}
