package de.dorrora.sesam.gui.client;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.PropertyVetoException;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import symantec.itools.util.Timer;

public class TimedDialog extends JDialog {
	private Toolkit toolkit = Toolkit.getDefaultToolkit();

	/** creates new form
	 */
	public TimedDialog(Frame parent) {
		super(parent);
		// With no layout manager, the bounds set below are the final positions.
		getContentPane().setLayout(null);
		setSize(275,100);
		setVisible(false);
		getContentPane().add(scrollPane);
		scrollPane.setBounds(12,12,250,75);
		scrollPane.getViewport().add(textArea);
		textArea.setBounds(0,0,247,72);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		// The timer starts at construction, not at setVisible, so the delay counts from here. The
		// first timer event disposes the dialog, whether shown or not.
		timer1.start();
		centerScreen();

		SymAction lSymAction = new SymAction();
		timer1.addActionListener(lSymAction);
	}
	/** creates new form
	 */
	public TimedDialog() {
		this((Frame)null);
		setLocation(400,300);
	}
	/** creates a new form showing three lines of text, closed after the given delay.
	 */
	public TimedDialog(String sTitle, String line1, String line2, String line3, int delay) {
		this();
		setTitle(sTitle);
		// All three lines must be non-null. Each is trimmed, and they are joined with line breaks.
		textArea.setText(line1.trim()+"\n"+line2.trim()+"\n"+line3.trim());
		try {
			// If the delay is vetoed, the 1000 passed to the timer stays in effect.
			timer1.setDelay(delay);
		} catch (PropertyVetoException evt) {
		}
	}

	/** Shows or hides the component depending on the boolean flag b.
	 * @param b  if true, show the component; otherwise, hide the component.
	 * @see #isVisible
	 */
	public void setVisible(boolean b) {
		// Every show moves the dialog to 400,300, replacing the centering done in the constructor.
		if(b) {
			setLocation(400,300);
		}
		super.setVisible(b);
	}
	/** centers a frame on the screen.
	 */
	public void centerScreen() {
		Dimension   dim   = this.getToolkit().getScreenSize();
		Rectangle   abounds = this.getBounds();
		// Example: a 1024x768 screen and a 275x100 dialog give the location (374, 334).
		this.setLocation((dim.width - abounds.width)  / 2,(dim.height - abounds.height) / 2);
		this.requestFocus();

	}
	/** shows a test dialog.
	 */
	public static void main(String args[]) {
		new TimedDialog().setVisible(true);
	}
	/** addNotify() is overridden to ensure the frame is appropriately sized
	 *   depending on the pluggable look and feels requirements.
	 */
	public void addNotify() {
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		// Adjust size of frame according to the insets and menu bars
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	boolean frameSizeAdjusted = false;
	Timer timer1 = new Timer(1000, true);
	JScrollPane scrollPane = new JScrollPane();
	JTextArea textArea = new JTextArea();

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == timer1)
				timer1_ActionPerformed(event);
		}
	}

	void timer1_ActionPerformed(java.awt.event.ActionEvent event) {
		timer1_ActionPerformed_Interaction2(event);
	}

	void timer1_ActionPerformed_Interaction2(java.awt.event.ActionEvent event) {
		try {
			this.dispose();
		} catch (Exception e) {
		}
	}

	String getCVSId() {
		return "$Id: TimedDialog.java,v 1.4 2003/04/08 08:27:56 DEV Exp $";
	}
}
