/*
 * A Swing dialog for composing an email with a subject, a message and a set of attachment entries,
 * sent from an account picked in a combo box through a remote mail service. The constructor builds
 * the layout and registers listeners. When the window opens, the server connection is taken from
 * the server combo box's current selection, the title is set, and the account list is filled
 * through a lazily created data-access object bound to that connection. Attachments live in a
 * HashSet that is set from outside or edited through a selection dialog, and they are mirrored
 * into an AWT list. Sending checks that an account is selected and asks for confirmation for the
 * support account. It then prepares the mail support helper, sends, and disposes the dialog,
 * saving its bounds.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.MailDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoMailAccess;
import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Iterator;

import javax.mail.MessagingException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class MailSend extends JDialog {
	private static final long serialVersionUID = 2750857814692546913L;

	/**
	 * Base title of the dialog, also used as the title of every error and confirmation box it
	 * shows.
	 */
	final String sTitle = LocalStrings.getString("MailSend.Title");
	LocalDBConns dbConnection;
	JFrame parent;
	/**
	 * Stays null until setAttachmentsList is called; addList iterates it, so it must be set to a
	 * non-null set before the list is refreshed.
	 */
	HashSet attachmentsList = null;
	String gvPath = null;
	String[] dummy;
	final String SEPSupport = "SEP-Support";
	/**
	 * Supplies the username and password for sending; its stored password is cleared whenever a
	 * send attempt throws.
	 */
	MailSupport mailSupport = new MailSupport();
	private MailDataAccess dataAccess = null;
	private String serverName;

	/**
	 * Rebuilds the visible list from the set, clearing it first so repeated calls do not duplicate
	 * entries; entries are shown by toString in HashSet iteration order, not insertion order.
	 */
	private void addList() {
		attachList.clear();
		Iterator it = attachmentsList.iterator();
		while (it.hasNext())
			attachList.add(it.next().toString());
	}

	/**
	 * Opens the dialog with no parent frame.
	 */
	public static void main(String args[]) {
		(new MailSend(null)).setVisible(true);
	}

	public MailSend(JFrame parent) {
		super(parent);
		this.parent = parent;
		JDialog dlg = this;
		dlg.setSize(500, 600);
		// When no saved bounds are restored, the dialog is centered on the screen.
		if (!Placer.retrieveBounds(this)) {
			//Center the window
			dlg.setLocationRelativeTo(null);
		}
		dlg.setVisible(true);
		dlg.setTitle(sTitle);
		dlg.setResizable(false);
		Container c = dlg.getContentPane();
		c.setLayout(new BorderLayout());

		// address, combobox
		c.add(address, BorderLayout.NORTH);
		address.setLayout(new FlowLayout());
		addressLabel.setText(LocalStrings.getString("MailSend.Label_address"));
		address.add(addressLabel);
		addressCB.setPreferredSize(new Dimension(150, 25));
		// The model stays empty here; fillCB fills it when the window opens.
		addressCB.setModel(addressTypeCBModel);
		address.add(addressCB);

		// mail stuff, grouping ...
		// but grouping is not possible with FlowLayout or VerticalFlowLayout (would be nice !)
		GridBagLayout gbl = new GridBagLayout();

		c.add(mailPanel, BorderLayout.CENTER);
		mailPanel.setLayout(gbl);
		mailPanel.setBorder(new TitledBorder(LocalStrings
				.getString("MailSend.Border_Title")));

		// subject ...
		subjectLabel.setText(LocalStrings.getString("MailSend.Label_subject"));
		messageLabel.setText(LocalStrings.getString("MailSend.Label_message"));
		messageSP.getViewport().add(messageTA);
		attachLabel.setText(LocalStrings.getString("MailSend.Label_attachment"));
		attachButton.setText(LocalStrings
				.getString("MailSend.Button_attachments"));
		sendButton.setText(LocalStrings.getString("MailSend.Button_send"));
		sendButton.setIcon(mailIcon);
		cancelButton.setText(LocalStrings.getString("MailSend.Button_cancel"));
		cancelButton.setIcon(cancelIcon);

		//add mail stuff to grid
		addComponent(mailPanel, gbl, subjectLabel, 0, 0, 1, 1, 1.0, 0.0);
		addComponent(mailPanel, gbl, subjectTF, 0, 1, 3, 1, 0.0, 0.0);
		addComponent(mailPanel, gbl, messageLabel, 0, 2, 1, 1, 0.0, 0.0);
		// The message area spans rows 3 and 4 and is the only component with weighty 1.0, so it
		// takes all extra height.
		addComponent(mailPanel, gbl, messageSP, 0, 3, 3, 2, 0.0, 1.0);
		addComponent(mailPanel, gbl, attachLabel, 0, 5, 1, 1, 0.0, 0.0);
		addComponent(mailPanel, gbl, attachButton, 1, 5, 1, 1, 0.0, 0.0);
		addComponent(mailPanel, gbl, attachList, 0, 6, 3, 2, 0.0, 0.0);
		addComponent(mailPanel, gbl, sendButton, 1, 8, 1, 1, 0.0, 0.0);
		addComponent(mailPanel, gbl, cancelButton, 2, 8, 1, 1, 0.0, 0.0);

		// register actionListener
		SymAction aSym = new SymAction();
		attachButton.addActionListener(aSym);
		cancelButton.addActionListener(aSym);
		sendButton.addActionListener(aSym);
		// Fills the account list when the window opens and disposes the dialog when it is closed.
		SymWindow wSym = new SymWindow(this);
		addWindowListener(wSym);
	}

	//address stuff...
	JPanel address = new JPanel();
	JLabel addressLabel = new JLabel();
	JComboBox addressCB = new JComboBox();
	StringComboBoxModel addressTypeCBModel = new StringComboBoxModel();
	// mail stuff
	JPanel mailPanel = new JPanel();
	JLabel subjectLabel = new JLabel();
	JTextField subjectTF = new JTextField();
	JLabel messageLabel = new JLabel();
	JScrollPane messageSP = new JScrollPane();
	JTextArea messageTA = new JTextArea();
	JLabel attachLabel = new JLabel();
	JButton attachButton = new JButton();
	List attachList = new List();
	JButton sendButton = new JButton();
	JButton cancelButton = new JButton();
	ImageIcon mailIcon = new ImageIcon(ImageIcons.getImage("mail"));
	ImageIcon cancelIcon = new ImageIcon(ImageIcons.getImage("cancel"));

	/**
	 * Places c at grid cell (x, y), spanning width columns and height rows, filling its cell both
	 * ways with a 4-pixel margin on each side. For example, (0, 3, 3, 2, 0.0, 1.0) puts the
	 * message pane at column 0, row 3, across three columns and two rows.
	 */
	private void addComponent(Container cont, GridBagLayout gbl, Component c,
			int x, int y, int width, int height, double weightx, double weighty) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.insets = new Insets(4, 4, 4, 4);
		gbl.setConstraints(c, gbc);
		cont.add(c);
	}

	/**
	 * fill combobox with names
	 */
	private void fillCB() {
		// A null result leaves the model unchanged. If the model is still empty, nothing is
		// selected, and a later send reports the missing account.
		String[] names = getDataAccess().getNamesFromAccounts();
		if (names != null) {
			addressTypeCBModel.setItems(names);
		}
		if (!addressTypeCBModel.isEmpty()) {
			addressCB.setSelectedIndex(0);
		}
	}

	/**
	 * param must be alway a HashSet
	 * @param list
	 */
	public void setAttachmentsList(HashSet list) {
		attachmentsList = list;
		addList();
	}

// Begin Event Handling
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == attachButton)
				attachButton_ActionPerformed(event);
			else if (object == sendButton)
				sendButton_ActionPerformed(event);
			else if (object == cancelButton)
				cancelButton_ActionPerformed(event);
		}
	}

	/**
	 * open a selecteion dialog 
	 * @param event
	 */
	void attachButton_ActionPerformed(java.awt.event.ActionEvent event) {
		// The modal dialog blocks until it is closed. Any exception from creating or showing it is
		// ignored.
		try {
			SendLogDialog dlg = new SendLogDialog(parent, this, attachmentsList);
			dlg.setModal(true);
			dlg.show();
		} catch (Exception x) {
		}
	}

	/**
	 * Returns true once the remote mail service reports a successful init, whether or not the mail
	 * itself went out. Send errors are shown to the user instead of propagating. It returns false
	 * only when the service could not be initialized, and then only logs to the console.
	 */
	private boolean sendLogFiles() {
		MailService mailService = new CajoMailAccess(getServerConnection());
		if (mailService.isInitSucessful()) {
			// The selection is non-null here because sendButton_ActionPerformed checks it before
			// calling.
			String account = addressCB.getSelectedItem().toString();
			String subject = subjectTF.getText();
			String message = messageTA.getText();
			String username = mailSupport.getUsername();
			String password = mailSupport.getPassword();
			try {
				System.out.println("exec MailSend - mailService.sendFileMore...");
				mailService.sendFileMore(account, subject, message,
						attachmentsList, username, password);
			} catch (MessagingException mex) {
				mailSupport.removePassword();
				// Some exceptions carry no message, so the text falls back to toString.
				String mexText = mex.getMessage();
				if (mexText == null) {
					mexText = mex.toString();
				}
				JOptionPane.showMessageDialog(
						this,
						LocalStrings.getString("MailSend.Dialog_Error_sending_email") + mexText,
						sTitle, JOptionPane.ERROR_MESSAGE);
				// Tracing happens only at trace level 1 or higher.
				if (Trace.actLevel >= 1) {
					MessageView.trace("MessagingException: " + mexText);
				}
			} catch (Exception x) {
				mailSupport.removePassword();
				String mexText = x.getMessage();
				if (mexText == null) {
					mexText = x.toString();
				}
				JOptionPane.showMessageDialog(
						this,
						LocalStrings.getString("MailSend.Dialog_Error_sending_email") + mexText,
						sTitle, JOptionPane.ERROR_MESSAGE);
				if (Trace.actLevel >= 1) {
					MessageView.trace("MessagingException: " + mexText);
				}
			}
			return true;
		}
		System.out.println("Could not create an instance of class CajoMailAccess on server '" + getServerConnection().getServerName() + "'.");
		return false;
	}

	/**
	 * button nr.2; try to send the email
	 * @param event
	 */
	void sendButton_ActionPerformed(java.awt.event.ActionEvent event) {
		// The button shows a wait cursor during the attempt; each return path below resets it to
		// the default cursor.
		System.out.println("sending email...");
		sendButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Calling toString on a null selection throws NullPointerException, and that exception
		// serves as the check that an account is selected.
		try {
			addressCB.getSelectedItem().toString();
		} catch (NullPointerException  x) {
			JOptionPane
					.showMessageDialog(this,
							LocalStrings.getString("MailSend.Dialog_Error_missing_account"),
							sTitle, JOptionPane.ERROR_MESSAGE);
			sendButton.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return; 
		}

		// The support account needs an explicit yes. "No" is the default button, and closing the
		// box also cancels, since only YES_OPTION (0, the index of yesLabel in options) continues.
		if (addressCB.getSelectedItem().equals("SEP-Support")) {
			String yesLabel = LocalStrings.getString("SendLogDialog._Yes");
			String noLabel = LocalStrings.getString("SendLogDialog._No");
			Object[] options = { yesLabel, noLabel };
			int ret = JOptionPane.showOptionDialog(parent,
							LocalStrings.getString("SendLogDialog.Dialog_The_selected_file_will_be_mailed") + 
							LocalStrings.getString("SendLogDialog.Dialog_To_you_SEP_sesam_support") + 
							LocalStrings.getString("SendLogDialog.Dialog_More_german_stuff") + 
							LocalStrings.getString("SendLogDialog.Dialog_Send_mail"),
							sTitle, JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, options, noLabel);
			if (ret != JOptionPane.YES_OPTION) {
				sendButton.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
		}

		// The helper receives the connection and parent window before sendLogFiles asks it for the
		// username and password.
		System.out.println("exec MailSupport.setDBConnection...");
		mailSupport.setDBConnection(dbConnection);
		System.out.println("exec MailSupport.setParent...");
		mailSupport.setParent(parent);
		System.out.println("exec sendLogFiles()...");
		sendLogFiles();
		sendButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// The dialog closes after every send attempt, failed or not.
		doDisposeAction();
	}

	void cancelButton_ActionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Forwards window events to the dialog only when their source is that same dialog.
	 */
	class SymWindow extends java.awt.event.WindowAdapter {
		SymWindow(MailSend adaptee) {
			this.adaptee = adaptee;
		}

		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == adaptee)
				adaptee.MailSend_windowOpened(event);
		}
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == adaptee)
				adaptee.MailSend_windowClosing(event);
		}

		private MailSend adaptee;
	}

	/**
	 * The title shows the server name unless the clipped masterMode value is "0". fillCB runs last
	 * because it reads accounts through the connection looked up here.
	 */
	void MailSend_windowOpened(java.awt.event.WindowEvent event) {
		String serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
		dbConnection = ServerConnectionManager.getConnection(serverName);
		if ("0".equals(Globals.getClipped("masterMode"))) 
			setTitle(sTitle);
		else 
			setTitle(sTitle + LocalStrings.getString("MailSend.Title_Server") + dbConnection.getServerName() + "]");
		fillCB();
	}

	void MailSend_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

    /**
     * Saves the window bounds so the next dialog can restore them through Placer.retrieveBounds,
     * then disposes. Exceptions are ignored. Cancel, window closing and a finished send all end
     * here.
     */
    private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception x) {
		}
    }
    
	// End Event Handling
    
    /** The following string represents the Id of the CVS version. */
    String getCVSId() {
        String cvs = "$Id: MailSend.java,v 1.16 2008/07/01 08:35:02 jdoe Exp $";
        return cvs;
    }
    
	/**
	 * Created on first use from the current connection and reused afterwards, until
	 * setDataAccess(null) discards it.
	 */
	public MailDataAccess getDataAccess() {
		if ( dataAccess == null ) {
		    dataAccess = new MailDataAccess(getServerConnection() );
		    
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null); // Forces DataAccessObjects to be recreated
	}
	
	public void setDataAccess(MailDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

}
