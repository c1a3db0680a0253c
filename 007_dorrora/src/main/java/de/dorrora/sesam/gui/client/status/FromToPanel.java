/*
 * Builds a filter panel with a titled date block on top (a "from" row and a "to" row, each a label
 * plus a combo box) and a titled filter block below it (a client label and combo box, then a row
 * holding an "all servers" check box). Every child comes from a lazy getter that creates it on
 * first call and returns the same instance afterwards. The constructor builds the whole tree, so
 * callers can read or fill the combo boxes through the public getters. hideClientFilter later
 * strips the client row and its frame.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.VVComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 *
 *         Panel with the date range and the client filter
 *
 */
public class FromToPanel extends JPanel {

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
	/**
	 * Created only by getButtonMemFilter; this class never adds it to any of its own panels, so a
	 * caller that wants it shown must place it somewhere itself.
	 */
	private JideButton buttonMemFilter = null;

	/**
	 * This method initializes
	 *
	 */
	public FromToPanel() {
		super();
		// Builds the complete component tree at once, so every getter called after construction
		// returns an instance that is already displayed.
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		// BorderLayout gives the date block its preferred height at the top and lets the
		// client/server block fill the remaining centre area.
		this.setLayout(new BorderLayout());
		this.add(getPanelDates(), java.awt.BorderLayout.NORTH);
		this.add(getPanelClientServers(), java.awt.BorderLayout.CENTER);
	}

	/**
	 * This method initializes panelFrom
	 *
	 * @return javax.swing.JPanel
	 */
	public JPanel getPanelFrom() {
		// Lazy creation: the first call builds and configures the row, and later calls return the
		// same object, so this panel and outside callers share one instance.
		if (panelFrom == null) {
			FlowLayout flowLayout = new FlowLayout();
			// Right alignment pushes label and box to the right edge, so the from and to rows line
			// up on their boxes, which share one fixed width.
			flowLayout.setAlignment(FlowLayout.RIGHT);
			panelFrom = new JPanel();
			panelFrom.setLayout(flowLayout);
			panelFrom.add(getLabelFrom(), null);
			panelFrom.add(getFromCB(), null);
		}
		return panelFrom;
	}

	/**
	 * This method initializes panelTo
	 *
	 * @return JPanel
	 */
	private JPanel getPanelTo() {
		if (panelTo == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			panelTo = new JPanel();
			panelTo.setLayout(flowLayout);
			panelTo.add(getLabelTo(), null);
			panelTo.add(getToCB(), null);
		}
		return panelTo;
	}

	/**
	 * This method initializes panelServers
	 *
	 * @return JPanel
	 */
	public JPanel getPanelServers() {
		if (panelServers == null) {
			FlowLayout flowLayout = new FlowLayout();
			// Centred, unlike the right-aligned label rows above it.
			flowLayout.setAlignment(FlowLayout.CENTER);
			panelServers = new JPanel();
			panelServers.setName("panelServers");
			panelServers.setLayout(flowLayout);
			panelServers.add(getAllServers(), null);
		}
		return panelServers;
	}

	/**
	 * This method initializes panelClientServers
	 *
	 * @return JPanel
	 */
	public JPanel getPanelClientServers() {
		if (panelClientServers == null) {
			// The field must be assigned before setLayout runs, because the BoxLayout argument
			// calls this getter again; it then returns the new panel instead of recursing without
			// end.
			panelClientServers = new JPanel();
			panelClientServers.setLayout(new BoxLayout(
					getPanelClientServers(), BoxLayout.Y_AXIS));
			panelClientServers.setBorder(BorderFactory.createTitledBorder(null,
					LocalStrings.getString("TaskByStatus.Border_Filter"), //$NON-NLS-1$
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION,
					new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 9),
					new java.awt.Color(51, 51, 51)));
			// In the vertical box the client row sits above the servers row, matching the order in
			// which they are added.
			panelClientServers.add(getPanelClient(), null);
			panelClientServers.add(getPanelServers(), null);
		}
		return panelClientServers;
	}

	/**
	 * hides the client filter
	 */
	public void hideClientFilter() {
		// The client row is detached but the field keeps it, so getPanelClient still returns the
		// same instance. Dropping the border removes the titled frame as well.
		getPanelClientServers().remove(getPanelClient());
		getPanelClientServers().setBorder(null);
	}

	/**
	 * This method initializes labelFrom
	 *
	 * @return javax.swing.JLabel
	 */
	public JLabel getLabelFrom() {
		if (labelFrom == null) {
			labelFrom = new JLabel();
			labelFrom.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
			labelFrom.setText(LocalStrings.getString("TaskByStatus.Label_From")); //$NON-NLS-1$
		}
		return labelFrom;
	}

	/**
	 * This method initializes labelTo
	 *
	 * @return JLabel
	 */
	public JLabel getLabelTo() {
		if (labelTo == null) {
			labelTo = new JLabel();
			labelTo.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
			labelTo.setText(LocalStrings.getString("TaskByStatus.Label_To")); //$NON-NLS-1$
		}
		return labelTo;
	}

	/**
	 * This method initializes fromCB
	 *
	 * @return VVComboBox
	 */
	public VVComboBox getFromCB() {
		if (fromCB == null) {
			fromCB = new VVComboBox();
			fromCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
			// Minimum, maximum and preferred are all 140x24, so neither layout can stretch or
			// shrink the box, and all three combo boxes keep the same size.
			fromCB.setMinimumSize(new java.awt.Dimension(140,24));
			fromCB.setMaximumSize(new java.awt.Dimension(140,24));
			fromCB.setName("fromCB");
			fromCB.setPreferredSize(new java.awt.Dimension(140,24));
			fromCB.setHasItemAll(false);
		}
		return fromCB;
	}

	/**
	 * This method initializes toCB
	 *
	 * @return VVComboBox
	 */
	public VVComboBox getToCB() {
		if (toCB == null) {
			toCB = new VVComboBox();
			toCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
			toCB.setMaximumSize(new java.awt.Dimension(140,24));
			toCB.setMinimumSize(new java.awt.Dimension(140,24));
			toCB.setName("toCB");
			toCB.setPreferredSize(new java.awt.Dimension(140,24));
			toCB.setHasItemAll(false);
		}
		return toCB;
	}

	/**
	 * This method initializes clientCB
	 *
	 * @return JComboBox
	 */
	public JComboBox getClientCB() {
		if (clientCB == null) {
			clientCB = new JComboBox();
			clientCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
			clientCB.setMinimumSize(new java.awt.Dimension(140,24));
			clientCB.setMaximumSize(new java.awt.Dimension(140,24));
			clientCB.setComponentOrientation(java.awt.ComponentOrientation.UNKNOWN);
			clientCB.setName("clientCB");
			clientCB.setPreferredSize(new java.awt.Dimension(140,24));
		}
		return clientCB;
	}

	/**
	 * This method initializes allServers
	 *
	 * @return JCheckBox
	 */
	public JCheckBox getAllServers() {
		if (allServers == null) {
			allServers = new JCheckBox();
			allServers.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
			allServers.setText(LocalStrings
					.getString("TaskByStatus.Checkbox_All_server")); //$NON-NLS-1$
			// Hidden on creation; a caller must make it visible. Until then the servers row stays
			// in the box as an empty strip only as tall as its FlowLayout gaps.
			allServers.setVisible(false);
		}
		return allServers;
	}

	/**
	 * This method initializes clientLabel
	 *
	 * @return JLabel
	 */
	public JLabel getClientLabel() {
		if (clientLabel == null) {
			clientLabel = new JLabel();
			clientLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
			// VK_UNDEFINED leaves the label without a keyboard mnemonic.
			clientLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			clientLabel.setHorizontalAlignment(SwingConstants.LEFT);
			clientLabel.setHorizontalTextPosition(SwingConstants.LEFT);
			clientLabel.setText(LocalStrings
					.getString("TaskByStatus.Label_Client")); //$NON-NLS-1$
		}
		return clientLabel;
	}

	/**
	 * This method initializes panelDates
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelDates() {
		if (panelDates == null) {
			panelDates = new JPanel();
			// As in getPanelClientServers, the field must already be set before this nested
			// getPanelDates() call, or construction would recurse without end.
			panelDates
					.setLayout(new BoxLayout(getPanelDates(), BoxLayout.Y_AXIS));
			panelDates.setBorder(BorderFactory.createTitledBorder(null,
					LocalStrings.getString("TaskByStatus.Label_date"), //$NON-NLS-1$
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new java.awt.Font(SepFont.DEFAULT_NAME,
							java.awt.Font.PLAIN, 9),
					new java.awt.Color(51, 51, 51)));
			panelDates.add(getPanelFrom(), null);
			panelDates.add(getPanelTo(), null);
		}
		return panelDates;
	}

	/**
	 * This method initializes panelClient
	 *
	 * @return javax.swing.JPanel
	 */
	public JPanel getPanelClient() {
		if (panelClient == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			// Both gaps are set explicitly to 5 px, which is also FlowLayout's default.
			flowLayout.setHgap(5);
			flowLayout.setVgap(5);
			panelClient = new JPanel();
			panelClient.setLayout(flowLayout);
			panelClient.setName("panelClient");
			panelClient.add(getClientLabel(), null);
			panelClient.add(getClientCB(), null);
		}
		return panelClient;
	}

	/**
	 * This method initializes buttonMemFilter
	 *
	 * @return JideButton
	 */
	public JideButton getButtonMemFilter() {
		if (buttonMemFilter == null) {
			// Without a painted border, with no opaque fill and drawn in hyperlink style, the
			// button shows only as white link text over whatever background its container paints.
			buttonMemFilter = new JideButton();
			buttonMemFilter.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
			buttonMemFilter.setBorderPainted(false);
			buttonMemFilter.setOpaque(false);
			buttonMemFilter.setForeground(Color.white);
			buttonMemFilter.setButtonStyle(JideButton.HYPERLINK_STYLE);
			buttonMemFilter.setText(LocalStrings.getString("TaskByStatus.Button_Mem_Filter"));
		}
		return buttonMemFilter;
	}
}
