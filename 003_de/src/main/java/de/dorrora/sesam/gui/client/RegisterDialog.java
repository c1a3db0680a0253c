/*
 * Offers online registration and, when the user agrees, mails the selected server's license
 * report. When the window opens it takes the server selected in Globals and that server's
 * connection. The register button runs a remote shell license query on that connection and uses
 * the returned text as the mail body. It then sends the mail through CajoMailAccess, with the user
 * name and password supplied by MailSupport. Both buttons and closing the window end in
 * doDisposeAction, which stores the window bounds through Placer and then disposes the dialog.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.EtchedBorder;

import de.dorrora.sesam.gui.client.cajo.CajoMailAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.mail.MessagingException;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class RegisterDialog extends JDialog {

	private static final long serialVersionUID = 8462879549671445560L;

	/**
	 * Used as the window title, which may get the server name appended, and as the title of the
	 * error dialog shown when sending fails.
	 */
	final String sTitle = LocalStrings.getString("RegisterDialog.Title_Online_registration"); //$NON-NLS-1$

	/**
	 * Set only in RegisterDialog_windowOpened, so it is null until the window has opened;
	 * sendRegistration and the register button both pass it on.
	 */
	LocalDBConns dbConnection;

	/**
	 * Name of the server selected in Globals when the window opened; it is appended to the
	 * localized prefix to form the mail subject.
	 */
	String serverName;
	
	/**
	 * Kept so the register button can hand it to mailSupport as its parent window.
	 */
	JFrame parent;
	
	/**
	 * Supplies the mail user name and password; removePassword is called on it after any failed
	 * send.
	 */
	MailSupport mailSupport;
	
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Builds a read-only scrolled text in the centre and a right-aligned panel at the bottom with
	 * the register and later buttons. The setBounds values are replaced when BorderLayout,
	 * BoxLayout and FlowLayout lay out the components, so setSize(300, 190) is what sets the start
	 * size.
	 */
	public RegisterDialog(JFrame parent) {
		super(parent);
		
		mailSupport = new MailSupport();
		this.parent = parent;
		
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(300, 190);
		setVisible(false);
		traceLevelPanel.setAlignmentX(0.0F);
		traceLevelPanel.setLayout(new BoxLayout(traceLevelPanel, 0));
		getContentPane().add("Center", traceLevelPanel); //$NON-NLS-1$
		traceLevelPanel.setBounds(0, 0, 300, 151);
		JScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		JScrollPane1.setOpaque(true);
		traceLevelPanel.add(JScrollPane1);
		JScrollPane1.setBounds(0, 0, 300, 151);
		JTextPane1.setEditable(false);				
		JTextPane1.setText(LocalStrings.getString("RegisterDialog.Pane_Here_you_can_register_online_to_the_proper_sesam_support")); //$NON-NLS-1$ 
		JScrollPane1.getViewport().add(JTextPane1);
		JTextPane1.setBounds(0, 0, 282, 148);
		buttonPanel.setBorder(etchedBorder1);
		buttonPanel.setOpaque(false);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add("South", buttonPanel); //$NON-NLS-1$
		buttonPanel.setBackground(Color.gray);
		buttonPanel.setBounds(0, 151, 300, 39);
		Ok.setText(LocalStrings.getString("RegisterDialog.Button_Register_now")); //$NON-NLS-1$
		// SymAction does not read this action command; it dispatches on the source button instead.
		Ok.setActionCommand(LocalStrings.getString("RegisterDialog.Button_Ok")); //$NON-NLS-1$
		buttonPanel.add(Ok);
		Ok.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		Ok.setBounds(98, 7, 121, 25);
		Cancel.setText(LocalStrings.getString("RegisterDialog.Button_Later")); //$NON-NLS-1$
		Cancel.setActionCommand(LocalStrings.getString("RegisterDialog.Button_Cancel")); //$NON-NLS-1$
		buttonPanel.add(Cancel);
		Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		Cancel.setBounds(224, 7, 69, 25);


		// A position saved earlier by doDisposeAction takes precedence; the dialog is centred only
		// when Placer.retrieveBounds returns false.
		if ( ! Placer.retrieveBounds(this)) 
			centerScreen();

		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		// Window events feed RegisterDialog_windowOpened, which loads the server and the
		// connection that the other handlers need.
		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener(aSymWindow);
	}

	public RegisterDialog() {
		this((JFrame)null);
	}

	/**
	 * The title set here is replaced by RegisterDialog_windowOpened when the window opens.
	 */
	public RegisterDialog(String sTitle) {
		this();
		setTitle(sTitle);
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * Puts the top-left corner at half the free screen space; for example, a 300 by 190 dialog on
	 * a 1280 by 1024 screen lands at 490, 417.
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}
	
	/**
	 * Returns true only when the mail service initialised and sendMail returned without throwing.
	 * If initialisation failed, it returns false without showing any message.
	 */
	boolean sendRegistration(String message) {
		MailService mailService = new CajoMailAccess(dbConnection);
		if (mailService.isInitSucessful()) {
			String username = mailSupport.getUsername();
			String password = mailSupport.getPassword();		
			try { 
				mailService.sendMail(LocalStrings.getString("RegisterDialog._Online_Registration_for") + serverName, message, username, password);  //$NON-NLS-1$
				return true;
			} catch (MessagingException mex) {
				// Both catch branches do the same: drop the stored password, show the error text,
				// log a warning and return false. getMessage may be null, so toString supplies the
				// text in that case.
				mailSupport.removePassword();
				String mexText = mex.getMessage();
				if (mexText == null)
					mexText = mex.toString();
				// fehler im EMail Versand
				JXOptionPane.showMessageDialog(this,
						LocalStrings.getString("RegisterDialog.Dialog_Error_sending_email") + mexText, //$NON-NLS-1$
						sTitle,
						JXOptionPane.ERROR_MESSAGE);  
				sesamLogger.warn("MessagingException: " + mexText); //$NON-NLS-1$
				return false;
			} catch (Exception x) {
				mailSupport.removePassword();
				String mexText = x.getMessage();
				if (mexText == null)
					mexText = x.toString();
				// fehler im EMail Versand
				JXOptionPane.showMessageDialog(this,
						LocalStrings.getString("RegisterDialog.Dialog_Error_sending_email") + mexText, //$NON-NLS-1$
						sTitle,
						JXOptionPane.ERROR_MESSAGE);  
				sesamLogger.warn("MessagingException: " + mexText); //$NON-NLS-1$
				return false;				
			}
		} else
			return false;
	}
	
	/**
	 * Used for addNotify check.
	 */
	boolean frameSizeAdjusted = false;

	/**
	 * Adds the window insets once to the size set in the constructor; for example, 300 by 190 with
	 * left 4, right 4, top 23 and bottom 4 becomes 308 by 217.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		// Without this flag, a later addNotify, for example after dispose and showing again, would
		// add the insets a second time.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	JButtonGroupPanel traceLevelPanel = new JButtonGroupPanel();

	JScrollPane JScrollPane1 = new JScrollPane();
	JTextPane JTextPane1 = new JTextPane();
	JPanel buttonPanel = new JPanel();
	JButton Ok = new JButton();
	JCancelButton Cancel = new JCancelButton();
	EtchedBorder etchedBorder1 = new EtchedBorder();

	/**
	 * Routes clicks by comparing the event source with the two buttons; any other source is
	 * ignored.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == Ok)
				Ok_actionPerformed(event);
			else if (object == Cancel)
				Cancel_actionPerformed(event);
		}
	}
	
	/**
	 * Runs on the event thread and blocks it until the remote command and the mail send finish.
	 * The dialog is disposed afterwards, whatever sendRegistration returned.
	 */
	void Ok_actionPerformed(ActionEvent event) {
		// Hourglasse
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
		// Passes S and lic as the first two arguments and eight empty ones; callRemoteShel then
		// returns the output used as the mail body.
		srs.makeCommandString("S", "lic", "", "", "", "", "", "", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
		String message = srs.callRemoteShel();
		
		// mailSupport needs the connection and the parent before sendRegistration asks it for the
		// user name and password.
		mailSupport.setDBConnection(dbConnection);
		mailSupport.setParent(parent);
		sendRegistration(message);
		
		// Hourglasse
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		doDisposeAction();
	}

	void Cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Holds the dialog explicitly and forwards open and closing events only when they come from
	 * that dialog.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter {
		private final RegisterDialog dialog;

		SymWindow(RegisterDialog dialog) {
			this.dialog = dialog;
		}

		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.RegisterDialog_windowOpened(event);
		}

		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.RegisterDialog_windowClosing(event);
		}
	}

	void RegisterDialog_windowOpened(WindowEvent event) {
		// Uses the server currently selected in the Globals server combo model. If masterMode is
		// 0, the plain title is shown. Any other value, including none, appends the localized
		// server prefix, the connection's server name and a closing bracket.
		serverName = (String) Globals.getServerCBModel().getSelectedItem();
		dbConnection = Globals.getConnection(serverName);
		if ("0".equals(Globals.getClipped("masterMode"))) {	 //$NON-NLS-1$ //$NON-NLS-2$
			setTitle(sTitle);
		} else {
			setTitle(sTitle + LocalStrings.getString("RegisterDialog.Title_Server") + dbConnection.serverName + "]"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public void RegisterDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
	}
	
	/**
	 * Saves the bounds before dispose so the next dialog's constructor can restore them; an
	 * exception from either call is caught and ignored.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
			// do nothing
		}
	}
	
	String getCVSId() {
		return "$Id: RegisterDialog.java,v 1.22 2008/12/10 15:20:54 devuser Exp $"; //$NON-NLS-1$
	}
}
