/*
 * Shows a dialog that offers online registration and, when confirmed, mails information read from
 * the server. The constructor builds the text pane and two buttons, then restores saved bounds
 * through Placer or centers the dialog. The connection and server name are chosen only when the
 * window opens, so sending depends on windowOpened having run first. Register fetches the
 * information over the master connection, sends it through a MailService and closes the dialog
 * whether or not sending worked. Later and the window's close button just close it, and every
 * close path saves the bounds before disposing.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.EtchedBorder;

import de.dorrora.sesam.gui.client.access.ExeDataAccess;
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
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.mail.MessagingException;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class RegisterDialog extends JDialog  {

	private static final long serialVersionUID = 8462879549671445560L;

	/**
	 * Used as the dialog name and as the base of the title; outside no-master mode the server name
	 * is appended.
	 */
	final String sTitle = LocalStrings.getString("RegisterDialog.Title_Online_registration");

	/**
	 * Stays unset until windowOpened assigns it, and serverName below is assigned there only
	 * outside no-master mode.
	 */
	LocalDBConns dbConnection;

	String serverName;

	JFrame parent;

	/**
	 * Gets the connection and parent before each send, and its stored password is removed when
	 * sending fails.
	 */
	MailSupport mailSupport = new MailSupport();

	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	
	public RegisterDialog(JFrame parent) {

		// The component fields declared further down are already built at this point, because Java
		// runs field initializers right after the super call and before the rest of the
		// constructor body.
		super(parent);
		
		this.parent = parent;
		
		getContentPane().setLayout(new BorderLayout(0, 0));
		// 300 by 190 is the intended content size; addNotify later enlarges the window by its
		// insets.
		setSize(300, 190);
		setVisible(false);


		traceLevelPanel.setAlignmentX(0.0F);
		traceLevelPanel.setLayout(new BoxLayout(traceLevelPanel, 0));
		getContentPane().add("Center", traceLevelPanel);
		traceLevelPanel.setBounds(0, 0, 300, 151);
		JScrollPane1.setVerticalScrollBarPolicy(22);
		JScrollPane1.setOpaque(true);
		traceLevelPanel.add(JScrollPane1);
		JScrollPane1.setBounds(0, 0, 300, 151);
		JTextPane1.setEditable(false);
		JTextPane1.setText(LocalStrings.getString("RegisterDialog.Pane_Here_you_can_register_online_to_the_proper_sesam_support"));
		JScrollPane1.getViewport().add(JTextPane1);
		JTextPane1.setBounds(0, 0, 282, 148);
		buttonPanel.setBorder(etchedBorder1);
		buttonPanel.setOpaque(false);
		buttonPanel.setLayout(new FlowLayout(2, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBackground(Color.gray);
		buttonPanel.setBounds(0, 151, 300, 39);
		Ok.setText(LocalStrings.getString("RegisterDialog.Button_Register_now"));
		Ok.setActionCommand(LocalStrings.getString("RegisterDialog.Button_Ok"));
		buttonPanel.add(Ok);
		Ok.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		Ok.setBounds(98, 7, 121, 25);
		Cancel.setText(LocalStrings.getString("RegisterDialog.Button_Later"));
		Cancel.setActionCommand(LocalStrings.getString("RegisterDialog.Button_Cancel"));
		buttonPanel.add(Cancel);
		Cancel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		Cancel.setBounds(224, 7, 69, 25);

		 
		// center the dialog only if no saved bounds could be restored
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}

		// One listener instance serves both buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);


	}

	public RegisterDialog() {
		this((JFrame) null);
	}
	


	public void setVisible(boolean b) {
		super.setVisible(b);
	}


	
	public void centerScreen() {

		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
		
	}

	/**
	 * Returns false with no message when the mail service failed to initialise. On any exception
	 * it clears the mail password, shows the error text (using toString when there is no message)
	 * and logs a warning.
	 */
	boolean sendRegistration(String registerMessage) {

		// dbConnection is whatever windowOpened assigned.
		MailService mailService = new CajoMailAccess(dbConnection);

		if (!mailService.isInitSucessful()) {
			return false;
		}

		try {
			
			mailService.sendMail(LocalStrings.getString("RegisterDialog._Online_Registration_for_") + serverName,
					registerMessage);

		} catch (MessagingException mex) {

			mailSupport.removePassword();
			String mexText = mex.getMessage();
			if (mexText == null)
				mexText = mex.toString();
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("RegisterDialog.Dialog_Error_sending_email") + mexText,
					sTitle, JOptionPane.ERROR_MESSAGE);
			sesamLogger.warn("MessagingException: " + mexText);
		
			return false;
			
		} catch (Exception x) {
			mailSupport.removePassword();
			String mexText = x.getMessage();
			if (mexText == null)
				mexText = x.toString();
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("RegisterDialog.Dialog_Error_sending_email") + mexText,
					sTitle, JOptionPane.ERROR_MESSAGE);
			sesamLogger.warn("MessagingException: " + mexText);
			return false;
		}

		return true;

	}
	
	
	 /**
	  * The size is read before super.addNotify creates the native peer, then grown once by the
	  * window insets so the content keeps 300 by 190; with insets of 30 at the top and 4 on the
	  * other sides, the window becomes 308 by 224.
	  */
	 public void addNotify() {
	      Dimension size = this.getSize();
	      super.addNotify();
	      if (frameSizeAdjusted)
	         return;
	      frameSizeAdjusted = true;
	      Insets insets = getInsets();
	      setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	   }

	   /**
	    * Guards addNotify so the insets are added only the first time a peer is created.
	    */
	   boolean frameSizeAdjusted = false;  
	   
	   
	   
	   
	JButtonGroupPanel traceLevelPanel = new JButtonGroupPanel();

	JScrollPane JScrollPane1 = new JScrollPane();

	JTextPane JTextPane1 = new JTextPane();

	JPanel buttonPanel = new JPanel();

	JButton Ok = new JButton();

	JCancelButton Cancel = new JCancelButton();

	EtchedBorder etchedBorder1 = new EtchedBorder();

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == Ok)
				Ok_actionPerformed(event);
			else if (object == Cancel)
				Cancel_actionPerformed(event);
		}
	}

	/**
	 * The wait cursor is set on the button only, and the whole exchange runs inside the action
	 * listener on the event thread; the boolean from sendRegistration is ignored, and the dialog
	 * closes either way.
	 */
	void Ok_actionPerformed(ActionEvent event) {

		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ExeDataAccess exeDataAccess = new ExeDataAccess(ServerConnectionManager.getMasterConnection());

		// The server's information text becomes the mail body unchanged.
		String registerMessage = exeDataAccess.executeSMInfo("S", "c", null, null);
		
		// The connection handed over is the one windowOpened picked, while the message itself came
		// from the master connection.
		mailSupport.setDBConnection(dbConnection);
		mailSupport.setParent(parent);

		sendRegistration(registerMessage);

		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		doDisposeAction();

	}

	void Cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Only events whose source is this dialog are forwarded, and closing goes through the same
	 * dispose path as the buttons.
	 */
	class SymWindow extends WindowAdapter {
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == RegisterDialog.this)
				RegisterDialog_windowOpened(event);
		}
		
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == RegisterDialog.this)
				RegisterDialog_windowClosing(event);
		}		
	}

	void RegisterDialog_windowOpened(WindowEvent event) {

		// In no-master mode the master connection is used and the title shows no server; otherwise
		// the server selected in the server combo box model supplies both the connection and the
		// title suffix.
		if (ServerConnectionManager.isNoMasterMode()) {
			dbConnection = ServerConnectionManager.getMasterConnection();
		} else {
			serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		} else {
			setTitle(sTitle + LocalStrings.getString("RegisterDialog.Title_Server_") + dbConnection.serverName + "]");
		}
		setName(sTitle);
	}
	
	public void RegisterDialog_windowClosing(WindowEvent event) {

		doDisposeAction();

	}

	/**
	 * Bounds are saved before dispose, and any exception is swallowed; if saveBounds throws,
	 * dispose is not reached.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}
	

	
	
String getCVSId() {
      return "$Id: RegisterDialog.java,v 1.29 2011/12/14 16:05:39 dev Exp $";
}	
	
	
	
	
}
