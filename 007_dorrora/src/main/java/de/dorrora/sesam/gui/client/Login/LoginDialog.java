/*
 * Shows a modal Swing dialog that collects the user name, password, server and port, prefilled
 * from an optional existing connection, and hands them to a LoginModel when Login is pressed. The
 * constructor builds an absolutely positioned panel through lazily created getters, fills in the
 * server and name, then restores saved bounds or centers the window. Because the dialog is modal,
 * the caller's setVisible(true) blocks until the dialog is disposed. A successful login records
 * the MasterConsole choice in Globals and closes the dialog. A failed login shows the exception
 * message and leaves the dialog open, and Cancel ends the whole process with status 0.
 */
package de.dorrora.sesam.gui.client.Login;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private JLabel labelSepLoginImage = null;

	private JLabel labelUser = null;

	private JLabel labelPassword = null;

	private JLabel labelDescribe = null;

	private JTextField tfName = null;

	private JPasswordField pfPassword = null;

	private JButton btnLogin = null;

	private JButton btnCancel = null;

	private JLabel lblServer = null;

	private JTextField tfServer = null;

	/**
	 * Each dialog creates its own model, but LoginModel keeps user, server, port and connection in
	 * static fields, so a caller reads the login result through LoginModel's static getters after
	 * the modal dialog returns.
	 */
	LoginModel model = new LoginModel();

	private JLabel lblPort = null;

	private JFormattedTextField tfPort = null;

	private String user;

	private char[] password;

	private String server;

	/**
	 * Stays 0 when the constructor gets no connection, so the port field then shows "0".
	 */
	private int port;
	private JCheckBox cbMasterConsole;

	protected LoginDialog(String user, char[] password,
			LocalDBConns local_dbconns) {
		super();
		this.user = user;
		this.password = password;
		// With a null connection, server stays null and port stays 0, so the server field comes up
		// empty.
		if (local_dbconns != null) {
			this.server = local_dbconns.getServerName();
			this.port = local_dbconns.getRmiPort();
		}
		// Server and port must be assigned before initialize, because getTfPort reads this.port
		// once, when the field is first created inside getJContentPane.
		initialize();
		customInit();
		// When Placer has no stored bounds to apply, it returns false and the dialog is centered
		// instead.
		if (!Placer.retrieveBounds(this))
			centerScreen();
	}

	private void customInit() {
		getTfServer().setText(server);
		getTfName().setText(user);
	}

	/**
	 * centers this window on the screen
	 */
	protected void centerScreen() {
		// For example, a 1920x1080 screen and the 400x320 dialog give the location ((1920-400)/2,
		// (1080-320)/2) = (760, 380).
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * This method initializes this
	 * 
	 * 
	 */
	private void initialize() {
		// Modality makes the caller's setVisible(true) wait until dispose, which is how
		// AuthoriseUser reads LoginModel.getDbConnection only after a login attempt.
		this.setModal(true);
		this.setBounds(new java.awt.Rectangle(0, 0, 400, 320));
		this.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
		this.setTitle("Login");
		this.setResizable(false);
		this.setVisible(false);
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJContentPane() {
		if (jContentPane == null) {
			lblPort = new JLabel();
			lblPort.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
			lblPort.setSize(new Dimension(60, 20));
			lblPort.setLocation(new java.awt.Point(15, 220));
			lblPort.setText("Port");
			lblServer = new JLabel();
			lblServer.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
			lblServer.setSize(new java.awt.Dimension(60, 20));
			lblServer.setLocation(new java.awt.Point(15, 190));
			lblServer.setText("Server");
			labelDescribe = new JLabel();
			labelDescribe.setBounds(new java.awt.Rectangle(13, 72, 356, 26));
			labelDescribe.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
			labelDescribe.setText("Enter your user name and password");
			labelPassword = new JLabel();
			labelPassword.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
			labelPassword.setBounds(new java.awt.Rectangle(15, 140, 60, 20));
			labelPassword.setText("Password");
			labelUser = new JLabel();
			labelUser.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
			labelUser.setBounds(new java.awt.Rectangle(15, 110, 60, 20));
			labelUser.setText("Name");
			labelSepLoginImage = new JLabel();
			labelSepLoginImage.setIcon(new ImageIcon(this.getClass().getResource(
					"/images/sep_login.gif")));
			labelSepLoginImage.setLocation(new java.awt.Point(-1, 1));
			labelSepLoginImage.setSize(new java.awt.Dimension(400, 64));
			labelSepLoginImage.setText("");
			jContentPane = new JPanel();
			// A null layout means every component needs its own location and size. Labels sit at
			// x=15 and fields at x=90, with rows at y=110 for the name, 140 for the password, 190
			// for the server and 220 for the port, and the buttons on the row at y=250.
			jContentPane.setLayout(null);
			jContentPane.add(labelSepLoginImage, null);
			jContentPane.add(labelUser, null);
			jContentPane.add(labelPassword, null);
			jContentPane.add(labelDescribe, null);
			jContentPane.add(getTfName(), null);
			jContentPane.add(getPfPassword(), null);
			jContentPane.add(getBtnLogin(), null);
			jContentPane.add(getBtnCancel(), null);
			jContentPane.add(lblServer, null);
			jContentPane.add(getTfServer(), null);
			jContentPane.add(lblPort, null);
			jContentPane.add(getTfPort(), null);
			jContentPane.add(getCbMasterConsole(), null);
			
		}
		return jContentPane;
	}

	/**
	 * This method initializes tfName
	 * 
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getTfName() {
		if (tfName == null) {
			tfName = new JTextField();
			tfName.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
			tfName.setLocation(new java.awt.Point(90, 110));
			tfName.setSize(new java.awt.Dimension(265, 22));
		}
		return tfName;
	}

	/**
	 * This method initializes pfPassword
	 * 
	 * @return javax.swing.JPasswordField
	 */
	private javax.swing.JPasswordField getPfPassword() {
		if (pfPassword == null) {
			pfPassword = new JPasswordField();
			pfPassword.setBounds(new java.awt.Rectangle(90, 140, 265, 22));
		}
		return pfPassword;
	}

	/**
	 * This method initializes btnLogin
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getBtnLogin() {
		if (btnLogin == null) {
			btnLogin = new JButton();
			btnLogin.setText("Login");
			btnLogin.setSize(new java.awt.Dimension(80, 25));
			btnLogin.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 12));
			btnLogin.setLocation(new java.awt.Point(300, 250));
			btnLogin.addActionListener(this);
		}
		return btnLogin;
	}

	/**
	 * This method initializes btnCancel
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = new JButton();
			btnCancel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 12));
			btnCancel.setSize(new java.awt.Dimension(80, 25));
			btnCancel.setLocation(new java.awt.Point(210, 250));
			btnCancel.setText("Cancel");
			btnCancel.addActionListener(this);
		}
		return btnCancel;
	}

	/**
	 * This method initializes tfServer
	 * 
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getTfServer() {
		if (tfServer == null) {
			tfServer = new JTextField();
			tfServer.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
			tfServer.setLocation(new java.awt.Point(90, 190));
			tfServer.setSize(new java.awt.Dimension(265, 22));
		}
		return tfServer;
	}

	/**
	 * actionPerformed
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		// Cancel does not return to the caller. It saves the bounds, disposes the dialog and then
		// terminates the JVM.
		if (source == btnCancel) {
			doDisposeAction();
			System.exit(0);
		} else if (source == btnLogin) {
			// The port is passed on as raw text, so a non-numeric entry only fails in LoginModel's
			// parseInt, and that exception's message is what the user sees.
			String user = tfName.getText();
			char[] password = pfPassword.getPassword();
			String server = tfServer.getText();
			String port = tfPort.getText();
			try {
				model.Login(user, password, server, port);
				// This runs only when Login returned without throwing, so a failed attempt leaves
				// any earlier masterMode value unchanged.
				if(cbMasterConsole.isSelected()){
					Globals.clip("masterMode", "1");	
				}else{
					Globals.clip("masterMode", "0");
				}				
				doDisposeAction();
			}

			catch (Exception e) {
				// Any failure, whether from the connection, the authorisation or the port parsing,
				// keeps the dialog open so the user can correct the fields and try again.
				JOptionPane.showMessageDialog(jContentPane, e.getMessage());
			}
		}
	}

	class SymWindow extends WindowAdapter {
		/**
		 * windowOpened The event.
		 * 
		 * @param event
		 *            java.awt.event.WindowEvent
		 */
		@Override
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == LoginDialog.this) {
			}
		}

		/**
		 * windowClosing The event.
		 * 
		 * @param event
		 *            java.awt.event.WindowEvent
		 */
		@Override
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == LoginDialog.this) {
			}
		}
	}

	/**
	 * This method initializes tfPort
	 * 
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getTfPort() {
		if (tfPort == null) {
			// No formatter is installed, so the field accepts any text, and the only check on it
			// is LoginModel's parseInt.
			tfPort = new JFormattedTextField();
			tfPort.setBounds(new java.awt.Rectangle(90, 220, 50, 22));
			tfPort.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
			tfPort.setText(String.valueOf(this.port));
		}
		return tfPort;
	}

	/**
	 * This method disposes the dialog and stores the bounds, if possible.
	 */
	private void doDisposeAction() {
		// The bounds are saved before disposing so that the next LoginDialog's
		// Placer.retrieveBounds can restore the same position. Exceptions from either call are
		// swallowed.
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
		}
	}
	/**
	 * This method initializes cbMasterConsole	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getCbMasterConsole() {
		if (cbMasterConsole == null) {
			cbMasterConsole = new JCheckBox();
			// Sits on the button row, to the left of Cancel. Its state is read only after a
			// successful login.
			cbMasterConsole.setBounds(new java.awt.Rectangle(16,257,176,25));
			cbMasterConsole.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, 11));
			cbMasterConsole.setText("MasterConsole");
		}
		return cbMasterConsole;
	}

}
