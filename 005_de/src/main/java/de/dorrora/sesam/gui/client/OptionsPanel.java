/*
 * Builds a Swing form of labeled option rows: two option text fields, a port field, a MAC-address
 * field with a checkbox, and a VM host and VM name pair of combo boxes, all to the right of an
 * image. The constructor runs initialize once. It styles the fixed labels and then passes every
 * component to one GroupLayout. The input widgets are created lazily by their getters, so each
 * repeated getter call returns the instance already placed. Outside code reaches the inputs
 * through the protected getters and the two hidden labels through the public ones. The port and
 * MAC fields start disabled, and nothing in this class enables them.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.combobox.TableExComboBoxSearchable;
import com.jidesoft.swing.ComboBoxSearchable;

import java.awt.Color;
import java.awt.Font;
import java.text.ParseException;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

public class OptionsPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * The labels are created in initialize, so they are non-null only after the constructor has
	 * run. The text fields, checkbox and VM widgets are created on the first call to their getters
	 * instead.
	 */
	private JLabel		lblFirewallImage	= null;
	private JLabel		lblStpdPort		= null;
	private JLabel		lblStpdOptions		= null;
	private JLabel		lblAccessOptions	= null;
	private JTextField	tfAccessOptions		= null;
	private JTextField	tfStpdOptions		= null;
	private JTextField	tfStpdPort		= null;
	private JLabel		lblFirewall		= null;
	private JLabel		lblListenPort		= null;
	private JLabel		lblHeaderMacAddress	= null;
	private JLabel		lblMacAddress		= null;
	private JCheckBox	cbUseWOL		= null;
	/**
	 * Formatted field whose mask is set up in getTfMacAddress.
	 */
	private JFormattedTextField tfMacAddress = null;
	private JLabel lblVmParameter;
	private JLabel lblVmHost;
	private ListExComboBox vmHostCB;
	private JLabel lblVmName;
	private VMNameCombobox vmNameCB;

	public OptionsPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {
		// Row labels are right-aligned in black so they sit against their fields. The section
		// headers below are centered white-on-gray, and setOpaque(true) is what makes a JLabel
		// paint its gray background at all.
		lblMacAddress = new JLabel();
		lblMacAddress.setHorizontalAlignment(SwingConstants.RIGHT);
		lblMacAddress.setText(LocalStrings.getString("ClientDialog.Label_Mac_address"));
		lblMacAddress.setForeground(Color.black);
		lblMacAddress.setFont(new Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		lblHeaderMacAddress = new JLabel();
		lblHeaderMacAddress.setFont(new Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		lblHeaderMacAddress.setForeground(Color.white);
		lblHeaderMacAddress.setOpaque(true);
		lblHeaderMacAddress.setHorizontalAlignment(SwingConstants.CENTER);
		lblHeaderMacAddress.setText(LocalStrings.getString("ClientDialog.Label_Wake_on_lan"));
		lblHeaderMacAddress.setBackground(Color.gray);
		lblListenPort = new JLabel();
		lblListenPort.setHorizontalAlignment(SwingConstants.CENTER);
		lblListenPort.setText(LocalStrings.getString("ClientDialog.Label_Tape_Server_Settings"));
		lblListenPort.setOpaque(true);
		lblListenPort.setBackground(Color.gray);
		lblListenPort.setForeground(Color.white);
		lblListenPort.setFont(new Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		// Hidden at start. With GroupLayout's default visibility handling, a hidden component
		// takes no space, but the fixed gaps around it in the vertical group still count.
		// getLblListenPort is how outside code can show it.
		lblListenPort.setVisible(false);
		lblFirewall = new JLabel();
		lblFirewall.setHorizontalAlignment(SwingConstants.CENTER);
		lblFirewall.setText(LocalStrings.getString("ClientDialog.Label_Firewall_Settings"));
		lblFirewall.setOpaque(true);
		lblFirewall.setBackground(Color.gray);
		lblFirewall.setForeground(Color.white);
		lblFirewall.setFont(new Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		lblAccessOptions = new JLabel();
		lblAccessOptions.setHorizontalAlignment(SwingConstants.RIGHT);
		lblAccessOptions.setText(LocalStrings.getString("ClientDialog.Label_Acces_Options"));
		lblAccessOptions.setForeground(Color.black);
		lblAccessOptions.setFont(new Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		lblStpdOptions = new JLabel();
		lblStpdOptions.setHorizontalAlignment(SwingConstants.RIGHT);
		lblStpdOptions.setText(LocalStrings.getString("ClientDialog.Label_STPD_Options"));
		lblStpdOptions.setForeground(Color.black);
		lblStpdOptions.setFont(new Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		lblStpdPort = new JLabel();
		lblStpdPort.setHorizontalAlignment(SwingConstants.RIGHT);
		lblStpdPort.setForeground(Color.black);
		lblStpdPort.setFont(new Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		// Hidden too, but its row keeps its height because tfStpdPort shares the same vertical
		// parallel group and stays visible.
		lblStpdPort.setVisible(false);
		lblStpdPort.setText(LocalStrings.getString("ClientDialog.Label_Listen_Port"));
		lblFirewallImage = new JLabel();
		lblFirewallImage.setIcon(SesamIconsFactory.getImageIcon("/images/firewall.gif"));
		// The width matches the horizontal layout: the image row is 10 + 111 + 10 + 396 + 11 =
		// 538, and a field row is 132 + 121 + 7 + 268 = 528 plus the trailing container gap.
		this.setSize(538, 375);
		// GroupLayout needs every component in both the horizontal and the vertical group, or
		// laying out fails. Each getter is called once per group and returns the same cached
		// instance both times.
		GroupLayout groupLayout = new GroupLayout(this);
		// Each row is its own sequential group inside one leading parallel group. Every row starts
		// after a 131–132 px left strip, which is the image column (10 + 111 + 10). Labels are
		// pinned at 121 px, while fields and headers have Short.MAX_VALUE as their maximum, so
		// they absorb any extra width.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(132)
					.addComponent(lblStpdPort, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
					.addGap(7)
					.addComponent(getTfStpdPort(), GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
					.addContainerGap())
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(132)
					.addComponent(lblStpdOptions, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
					.addGap(7)
					.addComponent(getTfStpdOptions(), GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
					.addContainerGap())
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(132)
					.addComponent(lblAccessOptions, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
					.addGap(7)
					.addComponent(getTfAccessOptions(), GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
					.addContainerGap())
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(132)
					.addComponent(lblFirewall, GroupLayout.DEFAULT_SIZE, 396, Short.MAX_VALUE)
					.addContainerGap())
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(131)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(getLblVmName(), GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(getVmNameCB(), GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(getLblVmHost(), GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(getVmHostCB(), GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)))
					.addContainerGap())
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(132)
							.addComponent(lblMacAddress, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
							.addGap(7)
							.addComponent(getTfMacAddress(), GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.RELATED))
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(260)
							.addComponent(getCbUseWOL(), GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)))
					.addGap(10))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(10)
					.addComponent(lblFirewallImage, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
					.addGap(10)
					.addComponent(lblHeaderMacAddress, GroupLayout.DEFAULT_SIZE, 396, Short.MAX_VALUE)
					.addGap(11))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(132)
					.addComponent(lblListenPort, GroupLayout.DEFAULT_SIZE, 396, Short.MAX_VALUE)
					.addContainerGap())
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(131)
					.addComponent(getLblVmParameter(), GroupLayout.DEFAULT_SIZE, 397, Short.MAX_VALUE)
					.addContainerGap())
		);
		// The image (10 + 230 = 240 px) runs in parallel with the right-hand stack of rows, and
		// the taller of the two decides where the VM section starts. With every row shown and a 6
		// px related gap, the stack sums to about 238 px
		// (18+22+3+22+6+22+7+22+9+22+7+22+6+21+7+22). The VM rows use BASELINE so the label text
		// lines up with the combo text, since the combos keep their preferred height while the
		// labels are fixed at 22.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(10)
							.addComponent(lblFirewallImage, GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE))
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(18)
							.addComponent(lblFirewall, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.addGap(3)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblAccessOptions, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
								.addComponent(getTfAccessOptions(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblStpdOptions, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
								.addComponent(getTfStpdOptions(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
							.addGap(7)
							.addComponent(lblListenPort, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.addGap(9)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblStpdPort, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
								.addComponent(getTfStpdPort(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
							.addGap(7)
							.addComponent(lblHeaderMacAddress, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.addGap(6)
							.addComponent(getCbUseWOL(), GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
							.addGap(7)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(getTfMacAddress(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblMacAddress, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))))
					.addGap(18)
					.addComponent(getLblVmParameter(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addGap(14)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(getLblVmHost(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addComponent(getVmHostCB(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(getLblVmName(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addComponent(getVmNameCB(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(29, Short.MAX_VALUE))
		);
		// Installed only after both groups are complete. The layout was already created with this
		// panel as its host.
		this.setLayout(groupLayout);
	}

	/**
	 * @return the accessOptions
	 */
	protected JTextField getTfAccessOptions() {
		// Created on the first call and cached, so initialize's two calls (horizontal and vertical
		// group) and any later caller all share one field.
		if (tfAccessOptions == null) {
			tfAccessOptions = new JTextField();
			tfAccessOptions.setToolTipText(LocalStrings.getString("ClientDialog.Tooltip_accessOptions")); //$NON-NLS-1$
		}
		return tfAccessOptions;
	}

	/**
	 * @return the stpdOptions
	 */
	protected JTextField getTfStpdOptions() {
		if (tfStpdOptions == null) {
			tfStpdOptions = new JTextField();
			tfStpdOptions.setToolTipText(LocalStrings.getString("ClientDialog.Tooltip_stpdOptions")); //$NON-NLS-1$
		}
		return tfStpdOptions;
	}

	/**
	 * @return the stpdPort
	 */
	protected JTextField getTfStpdPort() {
		if (tfStpdPort == null) {
			tfStpdPort = new JTextField();
			// Starts disabled. Protected access lets classes in this package or subclasses read it
			// or change its state.
			tfStpdPort.setEnabled(false);
			tfStpdPort.setToolTipText(LocalStrings.getString("ClientDialog.Tooltip_stpdPort")); //$NON-NLS-1$
		}
		return tfStpdPort;
	}

	/**
	 * Public, unlike the input getters. It returns the label built in initialize, so it is
	 * non-null once the panel is constructed.
	 */
	public JLabel getLblStpdPort() {
		return lblStpdPort;
	}

	public JLabel getLblListenPort() {
		return lblListenPort;
	}

	/**
	 * The checkbox is not linked to tfMacAddress within this class, so toggling it does not enable
	 * the MAC field here.
	 */
	protected JCheckBox getCbUseWOL() {
		if (cbUseWOL == null) {
			cbUseWOL = new JCheckBox();
			cbUseWOL.setText(LocalStrings.getString("ClientDialog.Checkbox_Use_wol"));
			cbUseWOL.setFont(new Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return cbUseWOL;
	}

	protected JFormattedTextField getTfMacAddress() {
		if (tfMacAddress == null) {
			MaskFormatter mf = null;
			try {
				// In a MaskFormatter mask, each H accepts one hex digit (0-9, a-f, A-F) and the
				// colons are fixed literals. That gives 17 characters such as 00:1A:2B:3C:4D:5E.
				mf = new MaskFormatter("HH:HH:HH:HH:HH:HH");
			} catch (ParseException ex) {
				// NOP
			}
			// If the mask constructor had thrown, mf would still be null at this point and the
			// field would be created with that null formatter.
			tfMacAddress = new JFormattedTextField(mf);
			tfMacAddress.setEnabled(false);
		}
		return tfMacAddress;
	}
	private JLabel getLblVmParameter() {
		if (lblVmParameter == null) {
			lblVmParameter = new JLabel();
			// This uses literal English text and a fixed Tahoma 11 font rather than LocalStrings
			// and SepFont, as do the other two VM labels.
			lblVmParameter.setText("VM Parameter");
			lblVmParameter.setOpaque(true);
			lblVmParameter.setHorizontalAlignment(SwingConstants.CENTER);
			lblVmParameter.setForeground(Color.WHITE);
			lblVmParameter.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			lblVmParameter.setBackground(Color.GRAY);
		}
		return lblVmParameter;
	}
	private JLabel getLblVmHost() {
		if (lblVmHost == null) {
			lblVmHost = new JLabel();
			lblVmHost.setText("VM Host");
			lblVmHost.setHorizontalAlignment(SwingConstants.RIGHT);
			lblVmHost.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		}
		return lblVmHost;
	}
	protected ListExComboBox getVmHostCB() {
		if (vmHostCB == null) {
			vmHostCB = new ListExComboBox();
			// Non-editable, so the user can only pick one of the items already in the list.
			vmHostCB.setEditable(false);
			// installs type-ahead search on the combo box
			new ComboBoxSearchable(vmHostCB);
		}
		return vmHostCB;
	}
	private JLabel getLblVmName() {
		if (lblVmName == null) {
			lblVmName = new JLabel();
			lblVmName.setText("VM Name");
			lblVmName.setHorizontalAlignment(SwingConstants.RIGHT);
			lblVmName.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		}
		return lblVmName;
	}
	protected VMNameCombobox getVmNameCB() {
		if (vmNameCB == null) {
			// VMNameCombobox is accepted by TableExComboBoxSearchable, so it is a table-based JIDE
			// combo. That is why it gets a different searchable class from the list-based host
			// box.
			vmNameCB = new VMNameCombobox();
			vmNameCB.setEditable(false);
			// installs type-ahead search on the combo box
			new TableExComboBoxSearchable(vmNameCB);
		}
		return vmNameCB;
	}
}
