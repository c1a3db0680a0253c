/*
 * Shows a dialog with an explanatory text that lets the user request online registration through
 * the master connection's auth service. The constructor builds the layout and attaches one shared
 * button listener and one window listener. When the window opens, the target connection and server
 * name are resolved from ServerConnectionManager and the title is set. Pressing the register
 * button runs sendRegistration, which reports failures in message boxes. Register, later and
 * window close all leave through doDisposeAction, which stores the window bounds before disposing.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;

public class RegisterDialog extends JDialog {

    private static final long serialVersionUID = 8462879549671445560L;

    private ContextLogger logger = new ContextLogger(getClass(), SesamComponent.CLIENT);

    /**
     * Used as the base window title, the component name and the title of every error message box.
     */
    final String sTitle = I18n.get("RegisterDialog.Title.OnlineRegistration");

	/**
	 * Stays null until the window has opened, because only RegisterDialog_windowOpened assigns it.
	 */
	LocalDBConns dbConnection;
	/**
	 * Assigned only outside no-master mode, so in that mode it is null when sendRegistration
	 * formats it into the registration text.
	 */
	String serverName;
	JFrame parent;
	MailSupport mailSupport = new MailSupport();

	JPanel traceLevelPanel = UIFactory.createJPanel();
	JScrollPane JScrollPane1 = UIFactory.createJScrollPane();
	JTextPane jTextPane1 = UIFactory.createJTextPane();
	JPanel buttonPanel = UIFactory.createJPanel();

	JButton Ok = UIFactory.createJButton(I18n.get("RegisterDialog.Button.RegisterNow"));
  	JCancelButton Cancel = new JCancelButton();

	public RegisterDialog(JFrame parent) {
		super(parent);
		this.parent = parent;

		setMinimumSize(new Dimension(320, 160));
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add("Center", traceLevelPanel);
		GridBagLayout gbl_traceLevelPanel = new GridBagLayout();
		gbl_traceLevelPanel.columnWidths = new int[]{0, 0};
		gbl_traceLevelPanel.rowHeights = new int[]{0, 0};
		// A single real cell with weight 1.0 takes all spare space, so the scroll pane grows with
		// the dialog; the Double.MIN_VALUE entries belong to the unused extra column and row.
		gbl_traceLevelPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_traceLevelPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		traceLevelPanel.setLayout(gbl_traceLevelPanel);
		JScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		JScrollPane1.setOpaque(true);
		GridBagConstraints gbc_JScrollPane1 = new GridBagConstraints();
		gbc_JScrollPane1.fill = GridBagConstraints.BOTH;
		gbc_JScrollPane1.gridx = 0;
		gbc_JScrollPane1.gridy = 0;
		traceLevelPanel.add(JScrollPane1, gbc_JScrollPane1);
		jTextPane1.setEditable(false);
		jTextPane1.setText(I18n.get("RegisterDialog.Pane.HereYouCanRegisterOnlineToTheProperSesamSupport"));
		JScrollPane1.setViewportView(jTextPane1);
		buttonPanel.setOpaque(false);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add("South", buttonPanel);
		Cancel.setText(I18n.get("RegisterDialog.Button.Later"));
		buttonPanel.add(Ok);
		buttonPanel.add(Cancel);
		// Reuses the bounds stored by doDisposeAction on an earlier close; centering only applies
		// when no stored bounds are found.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
		// One listener instance serves both buttons and tells them apart by comparing the event
		// source by identity.
		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
	}

	public RegisterDialog() {
		this((JFrame) null);
	}

	/**
	 * Returns false after showing an error, otherwise true. An ObjectNotFoundException whose key
	 * is not "Accounts" is swallowed and also yields true. The caller in this class ignores the
	 * result.
	 */
	boolean sendRegistration() {
		final String method = "sendRegistration";
		try {
			ServerConnectionManager.getMasterConnection().getAccess().getAuthService().sendRegistration(I18n.get("RegisterDialog.OnlineRegistrationFor", serverName));
		}
		catch (ObjectNotFoundException onfe) {
			if (onfe.getKey().equals("Accounts")) {
				JXOptionPane.showMessageDialog(this,
						I18n.get("ProtocolRestore.Dialog.ErrorSendingEmail", "sesam support account does not exist."), sTitle, JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		catch (ServiceException mex) {
			// getMessage may be null; falling back to toString keeps the class name in the shown
			// text instead of "null".
			String mexText = mex.getMessage();
			if (mexText == null) {
				mexText = mex.toString();
			}
			JXOptionPane.showMessageDialog(this, I18n.get("RegisterDialog.Dialog.ErrorSendingEmail", mexText), sTitle,
					JOptionPane.ERROR_MESSAGE);
			logger.warn(method, mex);
			return false;
		}
		return true;
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == Ok)
				Ok_actionPerformed(event);
			else if (object == Cancel)
				Cancel_actionPerformed(event);
		}
	}

	void Ok_actionPerformed(ActionEvent event) {
		// The send runs synchronously inside the action handler, so the dialog waits until the
		// service call returns before the cursor is reset.
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		mailSupport.setDBConnection(dbConnection);
		mailSupport.setParent(parent);
		sendRegistration();
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// The dialog closes whether or not the registration succeeded; any error box has already
		// been shown and dismissed by then.
		doDisposeAction();
	}

	void Cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == RegisterDialog.this)
				RegisterDialog_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == RegisterDialog.this)
				RegisterDialog_windowClosing(event);
		}
	}

	void RegisterDialog_windowOpened(java.awt.event.WindowEvent event) {
		// No-master mode always targets the master connection. Otherwise the server currently
		// selected in the combo box model decides the connection.
		if (ServerConnectionManager.isNoMasterMode()) {
			dbConnection = ServerConnectionManager.getMasterConnection();
		} else {
			serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}
		// The server name is added to the title only when a specific server was resolved from the
		// selection.
		if (ServerConnectionManager.isNoMasterMode())
			setTitle(sTitle);
		else
			setTitle(I18n.get("RegiserDialog.TitleServer", sTitle, dbConnection.getServerName()));
		setName(sTitle);
	}

	public void RegisterDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Bounds are saved before dispose so the next RegisterDialog can restore size and position
	 * through Placer.retrieveBounds.
	 */
	private void doDisposeAction() {
		Placer.saveBounds(this);
		dispose();
	}

}
