/*
 * Builds a fixed-size filter panel with two titled groups. The top group holds a From row and a To
 * row, each a label beside a combo box. The lower group holds a client label with its combo box,
 * then an all-servers checkbox. Each child component is created lazily by its getter on first call
 * and cached in a field, and the constructor's call to initialize starts the whole chain. Nothing
 * here reads the selections; the combo boxes, the checkbox and several sub-panels are reachable
 * through public getters.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.VVComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class FromToPanel
extends JPanel {

	private static final long serialVersionUID = -2201936716746842728L;

	private JPanel panelFrom = null;

	private JLabel labelFrom = null;

	private VVComboBox fromCB = null;

	private JPanel panelTo = null;

	private JLabel labelTo = null;

	private VVComboBox toCB = null;

	private JPanel panelDates = null;

	private JPanel panelClient = null;

	private JLabel clientLabel = null;

	private JComboBox clientCB = null;

	private JPanel panelServers = null;

	private JCheckBox allServers = null;

	private JPanel panelClientServers = null;

	public FromToPanel() {
		super();
		initialize();
	}

	private void initialize() {
		// BorderLayout puts the dates group at the top and gives the filter group the remaining
		// space. Size and preferred size are both 220 x 180.
		setLayout(new BorderLayout());
		this.setSize(new Dimension(220, 180));
		this.setPreferredSize(new Dimension(220, 180));

		// Adding the dates group first builds From, To and their combo boxes; the filter group
		// then builds the client row and the checkbox.
		add(getPanelDates(), BorderLayout.NORTH);
		add(getPanelClientServers(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes panelFrom
	 * 
	 * @return javax.swing.JPanel
	 */
	public JPanel getPanelFrom() {
		// The right-aligned FlowLayout places the label and then the combo box against the right
		// edge of the dates group.
		if (panelFrom == null) {
			final FlowLayout flowLayout2 = new FlowLayout();
			flowLayout2.setAlignment(FlowLayout.RIGHT);
			panelFrom = new JPanel();
			panelFrom.setLayout(flowLayout2);

			panelFrom.add(getLabelFrom(), null);
			panelFrom.add(getFromCB(), null);
		}
		return panelFrom;
	}

	public JPanel getPanelTo() {
		if (panelTo == null) {
			final FlowLayout flowLayout5 = new FlowLayout();
			flowLayout5.setAlignment(FlowLayout.RIGHT);
			panelTo = new JPanel();
			panelTo.setLayout(flowLayout5);
			panelTo.add(getLabelTo(), null);
			panelTo.add(getToCB(), null);
		}
		return panelTo;
	}

	public JPanel getPanelServers() {
		if (panelServers == null) {
			final FlowLayout flowLayout6 = new FlowLayout();
			flowLayout6.setAlignment(FlowLayout.CENTER);
			panelServers = new JPanel();
			panelServers.setName("panelServers");
			panelServers.setLayout(flowLayout6);
			panelServers.add(getAllServers(), null);
		}
		return panelServers;
	}

	public JPanel getPanelClientServers() {
		if(panelClientServers == null){
			panelClientServers = new JPanel();
			// The BoxLayout target comes from calling this getter again. That inner call returns
			// the field assigned on the line above, so the panel must be created before this line
			// or the getter would recurse.
			final BoxLayout l = new BoxLayout(this.getPanelClientServers(), BoxLayout.Y_AXIS);
			panelClientServers.setLayout(l);
			// The title uses 9-point Tahoma in dark grey (51, 51, 51), the same style as the dates
			// group border.
			panelClientServers.setBorder(BorderFactory.createTitledBorder(null,
					LocalStrings.getString("TaskByStatus.Border_Filter"), TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 9), new Color(51, 51, 51)));
			panelClientServers.add(getPanelClient(), null);
			panelClientServers.add(getPanelServers(), null);
		}
		return panelClientServers;
	}

	private JLabel getLabelFrom() {
		if (labelFrom == null) {
			labelFrom = new JLabel();
			labelFrom.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelFrom.setText(LocalStrings.getString("TaskByStatus.Label_From"));
		}
		return labelFrom;
	}

	private JLabel getLabelTo() {
		if (labelTo == null) {
			labelTo = new JLabel();
			labelTo.setFont(new Font("Tahoma", Font.PLAIN, 11));
			labelTo.setText(LocalStrings.getString("TaskByStatus.Label_To"));
		}
		return labelTo;
	}

	/**
	 * This method initializes fromCB
	 * 
	 * @return the VVComboBox for the start date
	 */
	public VVComboBox getFromCB() {
		if (fromCB == null) {
			fromCB = new VVComboBox();
			fromCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Minimum, maximum and preferred sizes are all 140 x 24, so the box keeps that size
			// under any layout that honors one of them. The To and client boxes use the same
			// values.
			fromCB.setMinimumSize(new Dimension(140, 24));
			fromCB.setMaximumSize(new Dimension(140, 24));
			fromCB.setPreferredSize(new Dimension(140, 24));
			fromCB.setHasItemAll(false);
		}
		return fromCB;
	}

	/**
	 * This method initializes toCB
	 * 
	 * @return the VVComboBox for the end date
	 */
	public VVComboBox getToCB() {
		if (toCB == null) {
			toCB = new VVComboBox();
			toCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			toCB.setMaximumSize(new Dimension(140, 24));
			toCB.setMinimumSize(new Dimension(140, 24));
			toCB.setPreferredSize(new Dimension(140, 24));
			toCB.setHasItemAll(false);
		}
		return toCB;
	}

	/**
	 * Initializes the client combo box.
	 * 
	 * @return the JComboBox for client selection
	 */
	public JComboBox getClientCB() {
		if (clientCB == null) {
			clientCB = new JComboBox();
			clientCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			clientCB.setMinimumSize(new Dimension(140, 24));
			clientCB.setMaximumSize(new Dimension(140, 24));

			clientCB.setComponentOrientation(ComponentOrientation.UNKNOWN);
			clientCB.setPreferredSize(new Dimension(140, 24));
		}
		return clientCB;
	}

	/**
	 * Initializes the AllServers check box.
	 * 
	 * @return the all server check box
	 */
	public JCheckBox getAllServers() {
		if (allServers == null) {
			allServers = new JCheckBox();
			allServers.setFont(new Font("Tahoma", Font.PLAIN, 11));
			allServers.setText(LocalStrings.getString("TaskByStatus.Checkbox_All_server"));
			allServers.setVisible(true);
		}
		return allServers;
	}

	/**
	 * Initializes the client combo box header
	 * 
	 * @return a label for the client combo box
	 */
	public JLabel getClientLabel() {
		if (clientLabel == null) {
			clientLabel = new JLabel();
			clientLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// VK_UNDEFINED as the displayed mnemonic means the label shows no mnemonic underline.
			clientLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			clientLabel.setHorizontalAlignment(SwingConstants.LEFT);
			clientLabel.setHorizontalTextPosition(SwingConstants.LEFT);
			clientLabel.setText(LocalStrings.getString("TaskByStatus.Label_Client"));
		}
		return clientLabel;
	}

	private JPanel getPanelDates() {
		if(panelDates == null){
			panelDates = new JPanel();
			// As in the filter group, the panel is assigned first, so the nested getter call
			// returns it instead of recursing.
			final BoxLayout l = new BoxLayout(this.getPanelDates(), BoxLayout.Y_AXIS);
			panelDates.setLayout(l);
			panelDates.setBorder(BorderFactory.createTitledBorder(null,
					LocalStrings.getString("TaskByStatus.Label_date"), TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 9), new Color(51, 51, 51)));
			// From is added before To, so the rows stack in that order from top to bottom.
			panelDates.add(getPanelFrom(), null);
			panelDates.add(getPanelTo(), null);
		}
		return panelDates;
	}

	private JPanel getPanelClient() {
		if (panelClient == null) {
			final FlowLayout flowLayout4 = new FlowLayout();
			flowLayout4.setAlignment(FlowLayout.RIGHT);
			// Gaps of 5 pixels, horizontal and vertical, surround the client label and combo box.
			flowLayout4.setHgap(5);
			flowLayout4.setVgap(5);
			panelClient = new JPanel();
			panelClient.setLayout(flowLayout4);
			panelClient.setName("panelClient");
			panelClient.add(getClientLabel(), null);
			panelClient.add(getClientCB(), null);
		}
		return panelClient;
	}
}
