/*
 * Lays out a 538 by 254 pixel options form with no layout manager: a firewall picture on the left,
 * a firewall header with access and STPD option fields, a tape server header with a listen port
 * row, and a Wake on LAN header with a checkbox and a MAC address field. initialize builds the
 * labels and adds all components, creating the inputs through lazy protected getters. The tape
 * server header and listen port label start hidden, and the port and MAC fields start disabled.
 * Public getters for those two labels let callers show them; nothing in this class changes these
 * states afterwards.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Rectangle;
import java.text.ParseException;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

public class OptionsPanel extends JPanel {

	
	private static final long serialVersionUID = 1L;
	private JLabel lblFirewallImage = null;
	private JLabel lblStpdPort = null;
	private JLabel lblStpdOptions = null;
	private JLabel lblAccessOptions = null;
	private JTextField tfAccessOptions = null;
	private JTextField tfStpdOptions = null;
	private JTextField tfStpdPort = null;
	private JLabel lblFirewall = null;
	private JLabel lblListenPort = null;
	private JLabel lblHeaderMacAddress = null;
	private JLabel lblMacAddress = null;
	private JCheckBox cbUseWOL = null;
	private JFormattedTextField tfMacAddress = null;

	public OptionsPanel() {
		super();
		initialize();
	}
	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Rows run down the right column: firewall header at y=18, access options 43, STPD options
		// 68, tape server header 97, listen port 128, Wake on LAN header 157, checkbox 185 and MAC
		// address 213.
		lblMacAddress = new JLabel();
		lblMacAddress.setText(LocalStrings.getString("ClientDialog.Label_Mac_address"));
		lblMacAddress.setForeground(Color.black);
		lblMacAddress.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
		lblMacAddress.setBounds(132, 213, 148, 22);
		lblHeaderMacAddress = new JLabel();
		lblHeaderMacAddress.setBounds(132, 157, 392, 22);
		lblHeaderMacAddress.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
		lblHeaderMacAddress.setForeground(Color.white);
		lblHeaderMacAddress.setOpaque(true);
		lblHeaderMacAddress.setHorizontalAlignment(SwingConstants.CENTER);
		lblHeaderMacAddress.setText(LocalStrings.getString("ClientDialog.Label_Wake_on_lan"));
		lblHeaderMacAddress.setBackground(Color.gray);
		lblListenPort = new JLabel();
		lblListenPort.setHorizontalAlignment(SwingConstants.CENTER);
		lblListenPort.setText(LocalStrings.getString("ClientDialog.Label_Tape_Server_Settings")); //$NON-NLS-1$
		lblListenPort.setOpaque(true);
		lblListenPort.setBackground(Color.gray);
		lblListenPort.setForeground(Color.white);
		lblListenPort.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
		lblListenPort.setBounds(132, 97, 392, 22);
		// Hidden until a caller shows it through getLblListenPort; the listen port label below is
		// hidden the same way.
		lblListenPort.setVisible(false);
		lblFirewall = new JLabel();
		lblFirewall.setHorizontalAlignment(SwingConstants.CENTER);
		lblFirewall.setText(LocalStrings.getString("ClientDialog.Label_Firewall_Settings")); //$NON-NLS-1$
		lblFirewall.setOpaque(true);
		lblFirewall.setBackground(Color.gray);
		lblFirewall.setForeground(Color.white);
		lblFirewall.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
		lblFirewall.setBounds(132, 18, 392, 22);
		lblAccessOptions = new JLabel();
		lblAccessOptions.setText(LocalStrings.getString("ClientDialog.Label_Acces_Options")); //$NON-NLS-1$
		lblAccessOptions.setForeground(Color.black);
		lblAccessOptions.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
		lblAccessOptions.setBounds(132, 43, 148, 22);
		lblStpdOptions = new JLabel();
		lblStpdOptions.setText(LocalStrings.getString("ClientDialog.Label_STPD_Options")); //$NON-NLS-1$
		lblStpdOptions.setForeground(Color.black);
		lblStpdOptions.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
		lblStpdOptions.setBounds(132, 68, 148, 22);
		lblStpdPort = new JLabel();
		lblStpdPort.setForeground(Color.black);
		lblStpdPort.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
		lblStpdPort.setBounds(132, 128, 148, 22);
		lblStpdPort.setVisible(false);
		lblStpdPort.setText(LocalStrings.getString("ClientDialog.Label_Listen_Port")); //$NON-NLS-1$
		lblFirewallImage = new JLabel();
		lblFirewallImage.setBounds(new Rectangle(10, 10, 111, 230));
		lblFirewallImage.setIcon(SesamIconsFactory.getImageIcon("/images/firewall.gif"));
		this.setSize(538, 254);
		this.setLayout(null);
		this.add(lblFirewallImage, null);
		this.add(lblStpdPort, null);
		this.add(lblStpdOptions, null);
		this.add(lblAccessOptions, null);
		this.add(getTfAccessOptions(), null);
		this.add(getTfStpdOptions(), null);
		this.add(getTfStpdPort(), null);
		this.add(lblFirewall, null);
		this.add(lblListenPort, null);
		this.add(lblHeaderMacAddress, null);
		this.add(lblMacAddress, null);
		this.add(getCbUseWOL(), null);
		this.add(getTfMacAddress(), null);
	}
	
	/**
	 * Each protected getter creates its component on the first call; initialize triggers that
	 * during construction, so later calls return the component already on the panel.
	 */
	protected JTextField getTfAccessOptions() {
		if (tfAccessOptions == null) {
			tfAccessOptions = new JTextField();
			tfAccessOptions.setBounds(290, 43, 235, 22);
			tfAccessOptions.setToolTipText(LocalStrings.getString("ClientDialog.Tooltip_accessOptions"));
		}
		return tfAccessOptions;
	}
	protected JTextField getTfStpdOptions() {
		if (tfStpdOptions == null) {
			tfStpdOptions = new JTextField();
			tfStpdOptions.setBounds(290, 68, 235, 22);
			tfStpdOptions.setToolTipText(LocalStrings.getString("ClientDialog.Tooltip_stpdOptions"));
		}
		return tfStpdOptions;
	}
	protected JTextField getTfStpdPort() {
		if (tfStpdPort == null) {
			tfStpdPort = new JTextField();
			// Starts disabled, and its label starts hidden, so the port cannot be edited until a
			// caller enables it.
			tfStpdPort.setEnabled(false);
			tfStpdPort.setBounds(290, 128, 235, 22);
			tfStpdPort.setToolTipText(LocalStrings.getString("ClientDialog.Tooltip_stpdPort"));
        }
		return tfStpdPort;
	}
	public JLabel getLblStpdPort() {
		return lblStpdPort;
	}
	
	public JLabel getLblListenPort() {
		return lblListenPort;
	}
	
	protected JCheckBox getCbUseWOL() {
		if (cbUseWOL == null) {
			cbUseWOL = new JCheckBox();
			// No listener is attached here, so ticking this box does not by itself enable the MAC
			// address field.
			cbUseWOL.setBounds(new Rectangle(128, 185, 144, 21));
			cbUseWOL.setText(LocalStrings.getString("ClientDialog.Checkbox_Use_wol"));
			cbUseWOL.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
		}
		return cbUseWOL;
	}
	
	protected JFormattedTextField getTfMacAddress() {
		if (tfMacAddress == null) {
			// Each H accepts one hexadecimal character, so the field takes six colon-separated
			// pairs such as 00:1A:2B:3C:4D:5E; MaskFormatter throws ParseException only for an
			// invalid mask, which this fixed mask is not.
			MaskFormatter mf = null;
			try {
				mf = new MaskFormatter("HH:HH:HH:HH:HH:HH");
			} catch (ParseException e) {	}		
			tfMacAddress = new JFormattedTextField(mf);
			tfMacAddress.setBounds(new Rectangle(290, 213, 227, 22));
			// Starts disabled like the port field; enabling it is left to the caller.
			tfMacAddress.setEnabled(false);
		}
		return tfMacAddress;
	}
}
