/*
 * Wraps a read-only-capable JTextArea in a vertically scrolling pane and caps how many lines trace
 * accumulates before the area starts over. The cap is read once from the settings during
 * construction.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.client.Globals;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextArea extends JPanel {

	/** serialVersionUID */
	private static final long serialVersionUID = -3033959352550596872L;

	public JTextArea textArea = new JTextArea();

	/**
	 * Line limit taken from the numberoftracelines setting, or 60 when the setting is absent.
	 */
	int nMaxNumberOfLine;

	/**
	 * Number of lines trace has appended since the last reset.
	 */
	int nLine;

	JScrollPane scrollPane = new JScrollPane(textArea);

	public TextArea() {
		this.setLayout(new BorderLayout());
		scrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		add(scrollPane);
		getMaxLineNumber();
		textArea.setFont(new Font("Tahoma", Font.PLAIN, 11));
		setToolTipText("");
	}

	public void getMaxLineNumber() {
		String szValue = Globals.readInit("SESAM settings",
				"numberoftracelines");
		if (szValue == null)
			szValue = "60";
		// A non-numeric setting makes the constructor throw NumberFormatException.
		Integer iValue = new Integer(szValue);
		nMaxNumberOfLine = iValue.intValue();
	}

	public void trace(String line) {
		// restart with an empty area once the line limit is exceeded
		if (nLine > nMaxNumberOfLine) {
			// The reset happens only after nLine exceeds the limit. With a limit of 60, an empty
			// area collects 61 lines, and the next call clears it and keeps only that new line.
			textArea.setText(line + "\n");
			nLine = 0;
		} else {
			textArea.append(line + "\n");
			nLine++;
			textArea.scrollRectToVisible(new Rectangle(1, 999, 1, 1));
		}

	}

	public String getCVSId() {
		return "$Id: TextArea.java,v 1.5 2008/10/31 12:24:54 jdoe Exp $";
	}

	public void setEditable(boolean b) {
		textArea.setEditable(b);
	}

	/**
	 * Appends without counting, so text added here never triggers the reset in trace.
	 */
	public void append(String str) {
		textArea.append(str);
	}

}
