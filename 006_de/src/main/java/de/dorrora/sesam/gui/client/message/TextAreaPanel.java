/*
 * Wraps one shared ColorPane in a scroll pane that callers reach through getInstance and use as a
 * text console. The text, colour, editability and append calls all pass straight to that pane,
 * whose document is a new DefaultStyledDocument.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.swing.ColorPane;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.text.DefaultStyledDocument;

public class TextAreaPanel extends JPanel {

	private static final long serialVersionUID = -3033959352550596872L;

	/**
	 * Created on the first getInstance call and reused afterwards, so every caller writes into the
	 * same pane.
	 */
	private static TextAreaPanel singleton = null;

	public ColorPane colorPane;

	private int maxNumberOfLines = 100;

	JScrollPane scrollPane;

	/**
	 * Only updates this field. The constructor already passed 60, not the initial 100, to
	 * ColorPane, and later calls do not reach the pane.
	 */
	public void setMaxNumberOfLines(final int maxNumberOfLines) {
		this.maxNumberOfLines = maxNumberOfLines;
	}

	public static TextAreaPanel getInstance() {
		if (singleton == null)
			singleton = new TextAreaPanel();
        return singleton;
	}

	private TextAreaPanel() {
		maxNumberOfLines = 60;
		colorPane = new ColorPane(maxNumberOfLines);
        colorPane.setDocument(new DefaultStyledDocument());
        scrollPane = UIFactory.createJScrollPane(colorPane);
        setLayout(new BorderLayout());
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        add(scrollPane);
        // On non-Windows hosts the pane takes the monospaced font registered in UIManager under
        // this key; on Windows it keeps its default font.
        if (!HostUtils.isWindowsHost()) {
        	colorPane.setFont(UIManager.getFont("Sesam.Font.monospacedFont")); // $NON-NLS-1$
        }
        setToolTipText(""); //$NON-NLS-1$

	}

	public void setTextColor(final Color color) {
		colorPane.setForeground(color);
	}

	public void setEditable(final boolean editable) {
		colorPane.setEditable(editable);
	}

	public void append(final String text) {
		colorPane.append(text);
	}

	public void append(final Color color, final String text) {
		colorPane.append(color, text);
	}

	public String getText() {
		String result = colorPane.getText();
		return result;
	}

}
