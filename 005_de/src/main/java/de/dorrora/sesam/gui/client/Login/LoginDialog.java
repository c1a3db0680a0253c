/*
 * A modal Swing login dialog that collects user name, password, server and port, plus a
 * MasterConsole choice. The constructor copies name, server and port from the given connection. It
 * builds absolute-positioned components through lazy getters and restores the saved window bounds,
 * or centers the dialog. Login passes the entered values to LoginModel.Login. Success sets
 * ServerConnectionManager to master or non-master mode and closes the dialog, while failure shows
 * the exception message and keeps it open for another try. Cancel saves the bounds, closes and
 * exits the JVM.
 */
package de.dorrora.sesam.gui.client.Login;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;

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
     * Each dialog has its own LoginModel, but the login results land in that class's static
     * fields, where other code reads them.
     */
    LoginModel model = new LoginModel();
	private JLabel lblPort = null;
	private JFormattedTextField tfPort = null;
	private String user;
	private char [ ] password;
	private String server;
	/**
	 * Stays 0 when no connection is given, so the port field then shows "0".
	 */
	private int port;
	private JCheckBox cbMasterConsole = null;
	
	protected LoginDialog(String user, char[] password,LocalDBConns localDBConns) {
		
		this.user = user;
		this.password = password;
		// A null connection leaves server null and port 0; the server field then starts empty.
		if(localDBConns!=null) {
			this.server = localDBConns.getServerName();
			this.port = localDBConns.getRmiPort();
		}
		// port must be assigned before initialize, since getTfPort copies it into the field when
		// the content pane is built; customInit then fills the text fields built here.
		initialize();
		customInit();
		// Saved bounds from an earlier session win; centering is used only when none could be
		// restored.
		if( !Placer.retrieveBounds(this)) centerScreen();
		
	}

	private void customInit() {
		getTfServer().setText(server);
		getTfName().setText(user);
	}
	protected void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Centers using the screen size: with a 1920x1080 screen and the 400x320 bounds set in
		// initialize, the dialog goes to (760, 380).
		setLocation((dim.width-abounds.width)/2, (dim.height-abounds.height)/2);
		this.requestFocus();
	}
	private void initialize() {
		// Modal, so setVisible(true) blocks the caller until the dialog is disposed.
		this.setModal(true);
		this.setBounds(new Rectangle(0, 0, 400,320 ));
		this.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		this.setTitle("Login");
		this.setResizable(false);// Disable resize
		this.setVisible(false);
		this.setContentPane(getJContentPane());
		
	}
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			lblPort = new JLabel();
			lblPort.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			lblPort.setSize(new Dimension(60, 20));
			lblPort.setLocation(new Point(15, 220));
			lblPort.setText("Port");
			lblServer = new JLabel();
			lblServer.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			lblServer.setSize(new Dimension(60, 20));
			lblServer.setLocation(new Point(15, 190));
			lblServer.setText("Server");
			
			labelDescribe = new JLabel();
			labelDescribe.setBounds(new Rectangle(13, 72, 356, 26));
			labelDescribe.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelDescribe.setText("Enter your user name and password");
			labelPassword = new JLabel();
			labelPassword.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelPassword.setBounds(new Rectangle(15, 140, 60, 20));
			labelPassword.setText("Password");
			labelUser = new JLabel();
			labelUser.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelUser.setBounds(new Rectangle(15, 110, 60, 20));
			labelUser.setText("Name");
			labelSepLoginImage = new JLabel();
			// The login image must be on the classpath at this path for the banner to load.
			labelSepLoginImage.setIcon(new ImageIcon(getClass().getResource("/images/sep_login.gif")));
			labelSepLoginImage.setLocation(new Point(-1, 1));
			labelSepLoginImage.setSize(new Dimension(400, 64));
			labelSepLoginImage.setText("");
			jContentPane = new JPanel();
			// With no layout manager every component needs an explicit location and size; without
			// them it is not shown.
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
     * Each getter creates its component once and returns the same instance afterwards, so
     * getJContentPane, customInit and actionPerformed all work on one field.
     */
    private JTextField getTfName() {
		if (tfName == null) {
			tfName = new JTextField();
			tfName.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			tfName.setLocation(new Point(90, 110));
			tfName.setSize(new Dimension(265, 22));
		}
		return tfName;
	}

    private JPasswordField getPfPassword() {
		if (pfPassword == null) {
			pfPassword = new JPasswordField();
			pfPassword.setBounds(new Rectangle(90, 140, 265, 22));
		}
		return pfPassword;
	}

    private JButton getBtnLogin() {
		if (btnLogin == null) {
			btnLogin = new JButton();
			btnLogin.setText("Login");
			btnLogin.setSize(new Dimension(80, 25));
			btnLogin.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_12));
			btnLogin.setLocation(new Point(300, 250));
			// The dialog itself listens to both buttons; actionPerformed tells them apart by
			// comparing the event source with the button fields.
			btnLogin.addActionListener(this);
		}
		return btnLogin;
	}

    private JButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = new JButton();
			btnCancel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_12));
			btnCancel.setSize(new Dimension(80, 25));
			btnCancel.setLocation(new Point(210, 250));
			btnCancel.setText("Cancel");
			btnCancel.addActionListener(this);
		}
		return btnCancel;
	}
    private JTextField getTfServer() {
		if (tfServer == null) {
			tfServer = new JTextField();
			tfServer.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			tfServer.setLocation(new Point(90, 190));
			tfServer.setSize(new Dimension(265, 22));
		}
		return tfServer;
	} 
    /**
     * invoked when a action occurs.
     * 
     */
    @Override
	public void actionPerformed(ActionEvent event) {
    	Object source = event.getSource();
    	// Cancel ends the whole application with status 0, after disposing the dialog and saving
    	// its bounds.
    	if (source == btnCancel) {
    		doDisposeAction();
    		System.exit(0);
    	} else if (source == btnLogin) {
    		String user = tfName.getText();
    		char [] password = pfPassword.getPassword();
    		String server = tfServer.getText();
    		String port = tfPort.getText();
			try {
				// Login throws for a non-numeric port, an unreachable server or database, or
				// rejected credentials; the catch shows the message and leaves the dialog open.
				this.model.Login(user,password,server,port);
				
				// The console mode is set only after a successful login, reading the checkbox at
				// that moment.
				if(cbMasterConsole.isSelected()) ServerConnectionManager.setMasterMode();
				else ServerConnectionManager.setNoMasterMode();
				
				// Closing the dialog releases the caller blocked on the modal setVisible call.
				doDisposeAction();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this.jContentPane, e.getMessage());
			}
    	}

    }


	/**
     * invoked when a window action occurs.
     * 
     */
    class SymWindow extends WindowAdapter {
	/**
	 * invoked when a window is in the process of being opened.
	 * 
	 */
	@Override
	public void windowOpened(WindowEvent event) {
	    Object source = event.getSource();
	    if (source == LoginDialog.this) {
	    }
	}
	/**
	 * invoked when a window is in the process of being closed.
	 * The close operation can be overridden at this point.
	 * 
	 */
	@Override
	public void windowClosing(WindowEvent event) {
	    Object source = event.getSource();
	    if (source == LoginDialog.this) {
	    }
	}
    }
	private JTextField getTfPort() {
		if (tfPort == null) {
			tfPort = new JFormattedTextField();
			tfPort.setBounds(new Rectangle(90, 220, 50, 22));
			tfPort.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// The port from the constructor is shown as decimal text and read back as text on
			// login.
			tfPort.setText(String.valueOf(port));
		}
		return tfPort;
	}
  	private void doDisposeAction() {
		try {
			// Bounds are saved before dispose so the next dialog can restore them; any exception
			// here is ignored so login or cancel still proceeds.
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}
	private JCheckBox getCbMasterConsole() {
		if (cbMasterConsole == null) {
			cbMasterConsole = new JCheckBox();
			cbMasterConsole.setBounds(new Rectangle(16, 257, 176, 25));
			cbMasterConsole.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			cbMasterConsole.setText("MasterConsole");
		}
		return cbMasterConsole;
	}
}
