/*
 * Builds a small fixed-position form for a user, a server and an RMI port, with OK and Cancel
 * buttons. The constructor creates three right-aligned labels, then adds each field and button
 * through a lazy getter. Each component is therefore created once, and the package-private getters
 * give other code in the package those same instances. No listeners are attached here.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WebStarterVE extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel userLabel = null;
	private JTextField userTextField = null;
	private JLabel serverLabel = null;
	private JTextField serverTextField = null;
	private JLabel rmiPortLabel = null;
	private JTextField rmiPortTextField = null;
	private JButton okButton = null;
	private JButton cancelButton = null;

	/**
	 * This is the default constructor
	 */
	public WebStarterVE() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
        rmiPortLabel = new JLabel();
        // Labels form a column at x 22, 96 wide, with rows 28 pixels apart (21, 49, 77). Each row
        // matches the y of its text field, which sits at x 133.
        rmiPortLabel.setBounds(new Rectangle(22,77,96,24));
        rmiPortLabel.setFont(new Font("Tahoma", 0, 11));
        rmiPortLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        rmiPortLabel.setText(LocalStrings.getString("WebStarter.Label_RMI_port"));
        serverLabel = new JLabel();
        serverLabel.setBounds(new Rectangle(22,49,96,24));
        serverLabel.setFont(new Font("Tahoma", 0, 11));
        serverLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        serverLabel.setText(LocalStrings.getString("WebStarter.Label_Server"));
        userLabel = new JLabel();
        userLabel.setBounds(new Rectangle(22,21,96,24));
        userLabel.setFont(new Font("Tahoma", 0, 11));
        userLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        userLabel.setText(LocalStrings.getString("WebStarter.Label_User"));
        this.setSize(300, 150);
        // With a null layout nothing positions the children, so every component depends on its own
        // setBounds call. A component added without bounds stays zero-sized and invisible.
        this.setLayout(null);
        this.add(userLabel, null);
        this.add(getUserTextField(), null);
        this.add(serverLabel, null);
        this.add(getServerTextField(), null);
        this.add(rmiPortLabel, null);
        this.add(getRmiPortTextField(), null);
        this.add(getOkButton(), null);
        this.add(getCancelButton(), null);
	}

	/**
	 * This method initializes userTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	JTextField getUserTextField() {
		if (userTextField == null) {
			userTextField = new JTextField();
			userTextField.setBounds(new Rectangle(133,21,132,24));
			// Pre-fills the field from the JVM's user.name system property. If that property is
			// absent, setText receives null and the field starts empty.
			userTextField.setText(System.getProperty("user.name"));
		}
		return userTextField;
	}

	/**
	 * This method initializes serverTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	JTextField getServerTextField() {
		if (serverTextField == null) {
			serverTextField = new JTextField();
			serverTextField.setBounds(new Rectangle(133,49,132,24));
			// Defaults to the local machine. The value is free text and is not checked here.
			serverTextField.setText("localhost");
		}
		return serverTextField;
	}

	/**
	 * This method initializes rmiPortTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	JTextField getRmiPortTextField() {
		if (rmiPortTextField == null) {
			rmiPortTextField = new JTextField();
			rmiPortTextField.setBounds(new Rectangle(133,77,132,24));
			// The port is stored as text with no validation here, so the field can hold
			// non-numeric input.
			rmiPortTextField.setText("11401");
		}
		return rmiPortTextField;
	}

	/**
	 * This method initializes okButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton();
			// Both buttons share row y 118: OK spans x 58 to 140 and Cancel x 147 to 233, leaving
			// a 7 pixel gap.
			okButton.setBounds(new Rectangle(58,118,82,24));
			okButton.setFont(new Font("Tahoma", 0, 11));
			okButton.setMnemonic(KeyEvent.VK_O);
			okButton.setText(LocalStrings.getString("WebStarter.Button_Ok"));
		}
		return okButton;
	}

	/**
	 * This method initializes cancelButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setBounds(new Rectangle(147,118,86,24));
			cancelButton.setFont(new Font("Tahoma", 0, 11));
			cancelButton.setMnemonic(KeyEvent.VK_A);
			cancelButton.setText(LocalStrings.getString("WebStarter.Button_Cancel"));
		}
		return cancelButton;
	}

}
