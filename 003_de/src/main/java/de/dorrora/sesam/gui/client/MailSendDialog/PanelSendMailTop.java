/*
 * Builds a single-row toolbar for the mail dialog: a send button, an attachments button, an
 * "Account" label and a server combo box, followed by an SMTP port label and text field that start
 * hidden. initialize places them in columns 0 through 5 of row 0 in a GridBagLayout. The combo box
 * is backed by a StringComboBoxModel created together with the panel. getCbServerModel and
 * getServerCBModel both return that same model, so adding items through either one changes the
 * list the combo box shows. Button captions come from LocalStrings; the label texts are fixed
 * strings.
 */
package de.dorrora.sesam.gui.client.MailSendDialog;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PanelSendMailTop extends JPanel {

	private static final long serialVersionUID = 1L;
	private JButton btnSend = null;
	private JButton btnProtocol = null;
	private JLabel lblAccount = null;
	private JComboBox cbServer = null;
	/**
	 * The model is created during field initialization, which runs before the constructor body, so
	 * it already exists when getCbServer attaches it.
	 */
	private StringComboBoxModel serverCBModel = new StringComboBoxModel();
	private JLabel lblSmtpPort = null;
	private JTextField tfSmtpPort = null;

	/**
	 * This is the default constructor
	 */
	public PanelSendMailTop() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		GridBagConstraints smtpPortFieldConstraints = new GridBagConstraints();
		// Columns 3 and 5 both have weightx 1.0, so spare width would be split evenly between
		// them. Fill VERTICAL stretches the port field in height only.
		smtpPortFieldConstraints.fill = GridBagConstraints.VERTICAL;
		smtpPortFieldConstraints.gridx = 5;
		smtpPortFieldConstraints.gridy = 0;
		smtpPortFieldConstraints.ipadx = 70;
		smtpPortFieldConstraints.ipady = 10;
		smtpPortFieldConstraints.weightx = 1.0D;
		smtpPortFieldConstraints.insets = new Insets(0, 2, 0, 0);
		GridBagConstraints smtpPortLabelConstraints = new GridBagConstraints();
		smtpPortLabelConstraints.insets = new Insets(2, 8, 3, 2);
		smtpPortLabelConstraints.gridy = 0;
		smtpPortLabelConstraints.ipadx = 20;
		smtpPortLabelConstraints.ipady = 11;
		smtpPortLabelConstraints.gridx = 4;
		GridBagConstraints serverConstraints = new GridBagConstraints();
		// Fill BOTH with weightx 1.0 lets the server combo box grow with the panel's width. The
		// WEST anchor has no effect once the cell is filled.
		serverConstraints.fill = GridBagConstraints.BOTH;
		serverConstraints.gridx = 3;
		serverConstraints.gridy = 0;
		serverConstraints.weightx = 1.0D;
		serverConstraints.anchor = GridBagConstraints.WEST;
		serverConstraints.insets = new Insets(1, 2, 2, 7);
		GridBagConstraints accountLabelConstraints = new GridBagConstraints();
		accountLabelConstraints.insets = new Insets(0, 9, 0, 2);
		accountLabelConstraints.gridy = 0;
		accountLabelConstraints.ipadx = 7;
		accountLabelConstraints.ipady = 16;
		accountLabelConstraints.anchor = java.awt.GridBagConstraints.WEST;
		accountLabelConstraints.gridx = 2;
		GridBagConstraints protocolConstraints = new GridBagConstraints();
		protocolConstraints.insets = new Insets(1, 1, 2, 8);
		protocolConstraints.gridy = 0;
		protocolConstraints.ipadx = 9;
		protocolConstraints.ipady = 3;
		protocolConstraints.anchor = java.awt.GridBagConstraints.WEST;
		protocolConstraints.gridx = 1;
		GridBagConstraints sendConstraints = new GridBagConstraints();
		sendConstraints.insets = new java.awt.Insets(1,1,2,1);
		sendConstraints.gridy = 0;
		sendConstraints.ipadx = 20;
		sendConstraints.ipady = 3;
		sendConstraints.anchor = GridBagConstraints.WEST;
		sendConstraints.gridx = 0;
		lblSmtpPort = new JLabel();
		lblSmtpPort.setText("smtp port");
		lblSmtpPort.setFont(new Font("Tahoma", Font.PLAIN, 11));
		// The label stays hidden until setVisible(true) is called. GridBagLayout skips invisible
		// components, so while this label and the port field are hidden, column 3 receives all the
		// spare width.
		lblSmtpPort.setVisible(false);
		lblAccount = new JLabel();
		lblAccount.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lblAccount.setText("Account");
		// Sets only the initial size; a parent layout manager may resize the panel.
		this.setSize(596, 30);
		this.setLayout(new GridBagLayout());
		this.add(getBtnSend(), sendConstraints);
		this.add(getBtnProtocol(), protocolConstraints);
		this.add(lblAccount, accountLabelConstraints);
		this.add(getCbServer(), serverConstraints);
		this.add(lblSmtpPort, smtpPortLabelConstraints);
		this.add(getTfSmtpPort(), smtpPortFieldConstraints);
	}

	/**
	 * This method initializes btnSend	
	 * 	
	 * @return javax.swing.JButton	
	 */
	protected JButton getBtnSend() {
		if (btnSend == null) {
			btnSend = new JButton();
			// The caption is looked up by key in LocalStrings each time the button is first
			// created.
			btnSend.setText(LocalStrings.getString("MailSend.Button_send"));
			btnSend.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return btnSend;
	}

	/**
	 * This method initializes btnProtocol	
	 * 	
	 * @return javax.swing.JButton	
	 */
	protected JButton getBtnProtocol() {
		if (btnProtocol == null) {
			btnProtocol = new JButton();
			btnProtocol.setText(LocalStrings.getString("MailSend.Button_attachments"));
			btnProtocol.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return btnProtocol;
	}

	/**
	 * This method initializes cbServer	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	protected JComboBox getCbServer() {
		if (cbServer == null) {
			cbServer = new JComboBox();
			cbServer.setFont(new Font("Tahoma", Font.PLAIN, 11));
			cbServer.setPreferredSize(new Dimension(250, 27));
			// The drop-down shows at most 7 servers at once and scrolls when there are more.
			cbServer.setMaximumRowCount(7);
			// The combo box displays whatever the shared serverCBModel holds, so filling the model
			// through either model getter updates this list.
			cbServer.setModel(serverCBModel);
		}
		
		return cbServer;
	}

	/**
	 * This method initializes tfSmtpPort	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	protected JTextField getTfSmtpPort() {
		if (tfSmtpPort == null) {
			tfSmtpPort = new JTextField();
			// The port field starts hidden, like its label, and takes no space in the layout until
			// made visible.
			tfSmtpPort.setVisible(false);
		}
		return tfSmtpPort;
	}
	
	protected StringComboBoxModel getCbServerModel(){
		return serverCBModel;
	}
	
	/**
	 * Returns the same instance as getCbServerModel, but with public access.
	 */
	public StringComboBoxModel getServerCBModel(){
		return serverCBModel;
	}

}
