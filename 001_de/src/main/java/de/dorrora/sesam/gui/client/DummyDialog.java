/*
 * Shows text in a modal dialog with one blank-titled tab, which holds a scrollable text area, and
 * an OK button at the bottom right. Callers set the text with setTextArea and then show the
 * dialog. Pressing OK and closing the window both end in doDisposeAction, which stores the bounds
 * through Placer and disposes the dialog. The constructor restores stored bounds when Placer has
 * them and centres the dialog otherwise.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class DummyDialog extends JDialog {

	private static final long serialVersionUID = -9037352003864788466L;

	/**
	 * The 379 by 268 size is the content size; addNotify later grows it by the window insets.
	 */
	public DummyDialog(Frame parent) {

		super(parent);
		setModal(true);
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(379, 268);
		setVisible(false);
		getContentPane().add("Center", tabbedPane);
		tabbedPane.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		tabbedPane.setBounds(0, 0, 379, 233);
		JPanel1.setLayout(new BorderLayout(0, 0));
		tabbedPane.add(JPanel1);
		JPanel1.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		JPanel1.setBounds(2, 27, 374, 203);
		JPanel1.setVisible(false);
		JScrollPane1.setOpaque(true);
		JPanel1.add("Center", JScrollPane1);
		JScrollPane1.setBounds(0, 0, 374, 203);
		JScrollPane1.getViewport().add(textArea);
		textArea.setBounds(0, 0, 371, 200);
		tabbedPane.setSelectedIndex(0);
		tabbedPane.setSelectedComponent(JPanel1);
		// The title is only spaces, so the single tab shows a blank header.
		tabbedPane.setTitleAt(0, "                  ");
		buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 233, 379, 35);
		Ok.setText("OK");
		Ok.setActionCommand("OK");
		buttonPanel.add(Ok);
		Ok.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.BOLD, SepFont.DEFAULT_SIZE));
		Ok.setBounds(323, 5, 51, 25);
		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);

		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
	}

	public DummyDialog() {

		this((Frame) null);
	}

	/**
	 * Sets the location to (300, 200) after the no-argument constructor, overriding both stored
	 * bounds and centring.
	 */
	public DummyDialog(String sTitle) {

		this();
		setTitle(sTitle);
		setLocation(300, 200);
	}

	public void setVisible(boolean b) {

		super.setVisible(b);
	}

	/**
	 * Example: on a 1920 by 1080 screen, a 379 by 268 dialog goes to ((1920 - 379) / 2, (1080 -
	 * 268) / 2) = (770, 406), with integer division dropping the half pixel.
	 */
	public void centerScreen() {

		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();

		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);

		requestFocus();
	}

	public static void main(String args[]) {

		(new DummyDialog()).setVisible(true);
	}

	/**
	 * The size is read before super.addNotify because insets are known only once the native peer
	 * exists. The flag makes the growth happen once, so a later addNotify does not grow the dialog
	 * again. Example: insets of 8, 8, 31 and 8 turn 379 by 268 into 395 by 307.
	 */
	public void addNotify() {
		Dimension size = getSize();
		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}

	boolean frameSizeAdjusted = false;

	public void setTextArea(String text) {
		this.textArea.setText(text);
	}


	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel JPanel1 = new JPanel();
	JScrollPane JScrollPane1 = new JScrollPane();
	JTextArea textArea = new JTextArea();
	JPanel buttonPanel = new JPanel();
	JButton Ok = new JButton();

	class SymAction implements java.awt.event.ActionListener {

		public void actionPerformed(java.awt.event.ActionEvent event) {

			Object object = event.getSource();
			if (object == Ok)
				Ok_actionPerformed(event);
		}
	}

	void Ok_actionPerformed(java.awt.event.ActionEvent event) {

		doDisposeAction();
	}

	class SymWindow extends java.awt.event.WindowAdapter {

		public void windowOpened(java.awt.event.WindowEvent event) {

			Object object = event.getSource();

			if (object == DummyDialog.this)
				DummyDialog_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event) {

			Object object = event.getSource();

			if (object == DummyDialog.this)
				DummyDialog_windowClosing(event);
		}
	}

	void DummyDialog_windowOpened(java.awt.event.WindowEvent event) {

		DummyDialog_windowOpened_Interaction1(event);

	}

	/**
	 * Gives the OK button focus when the window opens so keyboard activation reaches it; any
	 * exception is ignored.
	 */
	void DummyDialog_windowOpened_Interaction1(java.awt.event.WindowEvent event) {
		try {
			Ok.requestFocus();
		} catch (Exception ex) {
		}
	}

	void DummyDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Bounds are saved before dispose so Placer records the final position and size; exceptions
	 * from either call are swallowed, so closing never throws.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	String getCVSId() {
		return "$Id: DummyDialog.java,v 1.8 2010/11/15 12:17:31 builder Exp $";
	}
}
