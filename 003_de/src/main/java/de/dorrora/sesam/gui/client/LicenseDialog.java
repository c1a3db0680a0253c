/*
 * Shows license information in a modal-less dialog that contains a read-only text area. When the
 * window opens, a background thread runs the remote "S lic" command through SesamRemoteShell and
 * appends its output below the intro text. Both the OK button and closing the window save the
 * dialog bounds through Placer and then dispose of the dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LicenseDialog extends JDialog implements Runnable {

	private static final long serialVersionUID = 8416845536263757918L;

	Thread runner;

	/**
	 * Construct a new Dialog. 
	 */
	public LicenseDialog(SepFrame sep) {
		// The component fields are initialized before this constructor body runs, because field
		// initializers execute right after super(), so they are ready to be configured here.
		super(sep);

		this.setTitle(LocalStrings.getString("LicenseDialog.Title_SEP_sesam_license_info"));
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		this.setSize(698, 520);

		setVisible(false);
		
		JPanel1.setLayout(new BorderLayout(0, 0));
		
		getContentPane().add("Center", JPanel1);
		JPanel1.setBounds(0, 0, 480, 365);
		
		JPanel1.add("Center", JScrollPane1);
		JScrollPane1.setBounds(0, 0, 480, 365);
		
		textArea.setEditable(false);
		textArea.setText(LocalStrings.getString("LicenseDialog.Textarea_actual_license"));
		JScrollPane1.getViewport().add(textArea);
		textArea.setBounds(0, 0, 477, 362);
		
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 365, 480, 35);
		
		Ok.setText(LocalStrings.getString("LicenseDialog.Button_Ok"));
		buttonPanel.add(Ok);
		
		Ok.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		Ok.setBounds(215, 5, 49, 25);

		// When Placer has no stored bounds and returns false, the dialog is centred on the screen
		// instead.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}

		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
	}

	/**
	 * Construct a new Dialog without a parent frame. 
	 */
	public LicenseDialog() {
		this((SepFrame) null);
	}
	
	/**
	 * Construct a new Dialog without a parent frame.
	 * @param s the dialog title
	 */
	public LicenseDialog(String s) {
		this();
		setTitle(s);
	}
	
	/**
	 * Showing the dialog always moves it to (50, 50), which replaces any location set in the
	 * constructor. Hiding it only delegates to the superclass.
	 */
	public void setVisible(boolean b) {
		if (b)
			setLocation(50, 50);
		super.setVisible(b);
	}
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// For example, a 1920x1080 screen and a 698x520 dialog give the location ((1920-698)/2,
		// (1080-520)/2) = (611, 280).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}


	static public void main(String args[]) {
		(new LicenseDialog()).setVisible(true);
	}

	/**
	 * Used by addNotify
	 */
	boolean frameSizeAdjusted = false;

	/**
	 * The dialog is grown by its border insets only once. Without the flag, every later addNotify
	 * would enlarge the dialog again.
	 */
	public void addNotify() {
		// Record the dialog size before the peer is created.
		Dimension size = getSize();

		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Enlarge the dialog by its insets so the content keeps its size
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	JPanel JPanel1 = new JPanel();
	JScrollPane JScrollPane1 = new JScrollPane();
	JTextArea textArea = new JTextArea();
	JPanel buttonPanel = new JPanel();
	JCancelButton Ok = new JCancelButton();

	/**
	 * A new thread is started only while no runner is set, so opening the window never launches
	 * two fetches at the same time.
	 */
	public void start()
	{
		if (runner == null) 
		{
			runner = new Thread(this);
			runner.start();
		}
	}

	public void stop()
	{
		if (runner != null)
		{
			runner.stop();
			// Clearing the reference lets a later start() launch a fresh thread.
			runner = null;
		}
	}

	/**
	 * This runs on the runner thread. It shows a wait cursor while the remote call blocks, then
	 * appends the reply after a newline, so the intro text stays above the reply.
	 */
	public void run()
	{ 
		textArea.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String message = LocalStrings.getString("LicenseDialog.Message_Getting_info");
		SesamRemoteShell srs = new SesamRemoteShell(true);
		srs.makeCommandString("S", "lic", "", "", "", "", "", "", "", "");
		message = srs.callRemoteShel();
		textArea.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		textArea.setText(textArea.getText() + "\n" + message);
	}

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			// The listener acts only when the event comes from the Ok button.
			if (object == Ok)
				Ok_actionPerformed(event);
		}
	}

	void Ok_actionPerformed(java.awt.event.ActionEvent event) {
		Ok_actionPerformed_Interaction1(event);
	}

	void Ok_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
		this.doDisposeAction();
	}

	/**
	 * A static nested class that keeps an explicit reference to its dialog, and forwards opening
	 * and closing events only when they come from that dialog.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter {
		
		private final LicenseDialog fDialog;

		SymWindow(LicenseDialog adaptee) {
			this.fDialog = adaptee;
		}

		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == fDialog)
				fDialog.LicenseDialog_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == fDialog)
				fDialog.LicenseDialog_windowClosing(event);
		}
	}

	/**
	 * Any exception from start or requestFocus is swallowed, so the dialog still opens if either
	 * step fails.
	 */
	void LicenseDialog_windowOpened(java.awt.event.WindowEvent event) {
		try {
			this.start();
		} catch (Exception e) {
		}
		try {
			Ok.requestFocus();
		} catch (Exception e) {
		}
	}
	
	void LicenseDialog_windowClosing(java.awt.event.WindowEvent event) {
		this.doDisposeAction();
	}

	/**
	 * The bounds are saved before dispose, so the next dialog can restore them through
	 * Placer.retrieveBounds. If saving fails, the exception is ignored and the dialog is not
	 * disposed.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
		}
	}

	String getCVSId() {
		return ("$Id: LicenseDialog.java,v 1.16 2008/11/21 12:56:32 devB Exp $");
	}
}
