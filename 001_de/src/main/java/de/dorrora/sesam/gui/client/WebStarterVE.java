/*
 * Builds the input panel of the jar download dialog with absolute positions: labels at x 22 and
 * text fields at x 133 form rows at y 21, 49 and 77, with the two buttons at y 118. The fields and
 * buttons are created lazily by their getters and cached. As a result, initialize and WebStarter,
 * which wires listeners and reads text through the same getters, always share one instance of each
 * widget.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/*
	Input panel of the web starter dialog
*/

public class WebStarterVE extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * All widgets start null; the getters create them on first call, and initialize calls each
	 * getter once to place the widget on the panel.
	 */
	private JLabel userLabel = null;
	private JTextField userTextField = null;
	private JLabel serverLabel = null;
	private JTextField serverTextField = null;
	private JLabel rmiPortLabel = null;
	private JTextField rmiPortTextField = null;	
	private JButton okButton = null;
	private JButton cancelButton = null;

	public WebStarterVE()
    {
        initialize();
    }

    private void initialize()
    {
    	// Labels are right-aligned in a 96-pixel column that ends 15 pixels before the fields at x
    	// 133.
    	rmiPortLabel = new JLabel();
    	rmiPortLabel.setBounds(new Rectangle(22, 77, 96, 24));
    	rmiPortLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
    	rmiPortLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    	rmiPortLabel.setText(LocalStrings.getString("WebStarter.Label_RMI_port"));
    	serverLabel = new JLabel();
    	serverLabel.setBounds(new Rectangle(22, 49, 96, 24));
    	serverLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
    	serverLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    	serverLabel.setText(LocalStrings.getString("WebStarter.Label_Server"));
        userLabel = new JLabel();
        userLabel.setBounds(new Rectangle(22, 21, 96, 24));
        userLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        userLabel.setText(LocalStrings.getString("WebStarter.Label_User"));
        // Under the null layout the setBounds values are final, and the 300 by 150 size matches
        // the dialog's content area.
        this.setSize(300, 150);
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

    JTextField getUserTextField() 
    {
        if (userTextField == null)
        {
            userTextField = new JTextField();
            userTextField.setBounds(new Rectangle(133, 21, 132, 24));
            // Starts with the login name from the user.name system property.
            userTextField.setText(System.getProperty("user.name"));
        }
        return userTextField;
    }
    
    JTextField getServerTextField() 
    {
        if (serverTextField == null)
        {
        	serverTextField = new JTextField();
        	serverTextField.setBounds(new Rectangle(133, 49, 132, 24));
        	// This server default and the port default 11401 are overwritten by WebStarter's
        	// second constructor.
        	serverTextField.setText("localhost");
        }
        return serverTextField;
    }
    
    JTextField getRmiPortTextField() 
    {
        if (rmiPortTextField == null)
        {
        	rmiPortTextField = new JTextField();
        	rmiPortTextField.setBounds(new Rectangle(133, 77, 132, 24));
        	rmiPortTextField.setText("11401");
        }
        return rmiPortTextField;
    } 	
	
    JButton getOkButton() 
    {
        if (okButton == null) 
        {
        	okButton = new JButton();
            okButton.setBounds(new Rectangle(58, 118, 82, 24));
            okButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
            // Alt+O presses OK; the Cancel button below uses A as its mnemonic.
            okButton.setMnemonic(KeyEvent.VK_O);
            okButton.setText(LocalStrings.getString("WebStarter.Button_Ok"));
        }

        return okButton;
    }
    
    JButton getCancelButton() 
    {
        if (cancelButton == null) 
        {
            cancelButton = new JButton();
            cancelButton.setBounds(new Rectangle(147, 118, 86, 24));
            cancelButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
            cancelButton.setMnemonic(KeyEvent.VK_A);
            cancelButton.setText(LocalStrings.getString("WebStarter.Button_Cancel"));
        }

        return cancelButton;
    }
}
