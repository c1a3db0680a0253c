/*
 * Builds a dialog that shows a list of drive groups on the left and a DefaultInterfacesPanel with
 * a button panel below it. The content pane uses a BorderLayout: the button panel goes south, the
 * interfaces panel in the centre, a titled scrolling list to the west and an empty panel to the
 * east. Every component is created lazily by its getter and cached in a field. The public
 * accessors pass calls through to the nested button and interfaces panels, so callers can wire up
 * OK/Cancel and read or write the shown DefaultInterfaceInfo without knowing how the panels are
 * nested.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.db.DefaultInterfaceInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DefaultInterfacesListDialog extends JDialog {

	private static final long serialVersionUID = -135496232414271170L;
	private JPanel jContentPane = null;
	private DefaultInterfacesButtonPanel buttonPanel = null;
	private JList driveGroupsList = null;
	private DefaultInterfacesPanel defaultInterfacesPanel = null;
	private DefaultListModel grpNameListModel = null;
	private JScrollPane listScrollPane = null;
	private JPanel westPanel = null;
	private JLabel westLabel = null;
	private JPanel westPad = null;
	private JPanel southPad = null;
	private JPanel eastPanel = null;

	/**
	 * Creates the dialog with the given parent frame
	 */
	public DefaultInterfacesListDialog(Frame parent) {
		// The parent must reach super before initialize runs. The no-argument constructor passes
		// null here, which JDialog accepts.
		super(parent);
		initialize();
	}

	public DefaultInterfacesListDialog() {
		this(null);
	}
	
	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setTitle("DefaultInterfacesListDialog");
		// The size is fixed here rather than computed with pack(), so this 633x320 wins over the
		// 640x280 preferred size that getJContentPane sets.
		this.setSize(new Dimension(633, 320));
		this.setLocation(new Point(0,0));
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Each getter in this class builds its component on the first call and keeps it in its
		// field. Later calls return the same instance, so the layout is only assembled once even
		// when several getters reach the same child.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.setSize(new Dimension(640, 280));
			jContentPane.setPreferredSize(new Dimension(640, 280));
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			jContentPane.add(getDefaultInterfacesPanel(),
					BorderLayout.CENTER);
			jContentPane.add(getWestPanel(), BorderLayout.WEST);
			jContentPane.add(getEastPanel(), BorderLayout.EAST);
		}
		return jContentPane;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return de.dorrora.sesam.gui.client.defaults.DefaultInterfacesButtonPanel
	 */
	protected DefaultInterfacesButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new DefaultInterfacesButtonPanel();
			buttonPanel.setBorder(BorderFactory.createLineBorder(Color.gray,
					1));
		}
		return buttonPanel;
	}

	/**
	 * This method initializes driveGroupsList
	 * 
	 * @return javax.swing.JList
	 */
	protected JList getDriveGroupsList() {
		if (driveGroupsList == null) {
			driveGroupsList = new JList();
			// The list shows whatever is in the model from getGrpNameListModel. Callers fill the
			// list through that model rather than through the JList.
			driveGroupsList.setModel(getGrpNameListModel());
			driveGroupsList.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Only one drive group can be selected at a time, so selection handlers can treat the
			// selection as a single index.
			driveGroupsList
					.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		}
		return driveGroupsList;
	}

	/**
	 * This method initializes defaultInterfacesPanel
	 * 
	 * @return de.dorrora.sesam.gui.client.defaults.DefaultInterfacesPanel
	 */
	protected DefaultInterfacesPanel getDefaultInterfacesPanel() {
		if (defaultInterfacesPanel == null) {
			defaultInterfacesPanel = new DefaultInterfacesPanel();
			defaultInterfacesPanel.setPreferredSize(new java.awt.Dimension(640,280));
		}
		return defaultInterfacesPanel;
	}

	/**
	 * This method initializes grpNameListModel
	 * 
	 * @return javax.swing.DefaultListModel
	 */
	protected DefaultListModel getGrpNameListModel() {
		// This model is the list's only data source. Entries added to or removed from it show up
		// directly in driveGroupsList.
		if (grpNameListModel == null) {
			grpNameListModel = new DefaultListModel();
		}
		return grpNameListModel;
	}

	/**
	 * This method initializes listScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getListScrollPane() {
		if (listScrollPane == null) {
			listScrollPane = new JScrollPane();
			listScrollPane.setPreferredSize(new java.awt.Dimension(120,220));
			// The vertical scroll bar is always shown, so the 120-pixel-wide pane does not change
			// width as the list grows past its 220-pixel height.
			listScrollPane
					.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			listScrollPane.setViewportView(getDriveGroupsList());
		}
		return listScrollPane;
	}

	/**
	 * This method initializes westPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getWestPanel() {
		// The west panel puts the localized title above the scrolling list. The two 16x16 pad
		// panels, west and south, keep the list off the dialog's left edge and off the button
		// panel.
		if (westPanel == null) {
			westLabel = new JLabel();
			westLabel.setText(LocalStrings.getString("DefaultsInterfacesDialog.Title_Drive_groups"));
			westLabel.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
			westLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			westLabel.setOpaque(true);
			westLabel.setVerticalAlignment(SwingConstants.CENTER);
			westLabel.setPreferredSize(new java.awt.Dimension(153,22));
			westLabel.setFont(new java.awt.Font("Tahoma",java.awt.Font.PLAIN,11));
			westLabel.setHorizontalAlignment(SwingConstants.CENTER);
			westPanel = new JPanel();
			westPanel.setLayout(new BorderLayout());
			westPanel.add(westLabel, BorderLayout.NORTH);
			westPanel.add(getListScrollPane(), BorderLayout.CENTER);
			westPanel.add(getWestPad(), BorderLayout.WEST);
			westPanel.add(getSouthPad(), BorderLayout.SOUTH);
		}
		return westPanel;
	}

	/**
	 * This method initializes westPad	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getWestPad() {
		if (westPad == null) {
			westPad = new JPanel();
			westPad.setLayout(new GridBagLayout());
			westPad.setPreferredSize(new java.awt.Dimension(16,16));
		}
		return westPad;
	}

	/**
	 * This method initializes southPad	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getSouthPad() {
		if (southPad == null) {
			southPad = new JPanel();
			southPad.setLayout(new GridBagLayout());
			southPad.setPreferredSize(new java.awt.Dimension(16,16));
		}
		return southPad;
	}

	/**
	 * This method initializes eastPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getEastPanel() {
		if (eastPanel == null) {
			eastPanel = new JPanel();
			eastPanel.setLayout(new GridBagLayout());
			// A 0x0 preferred size makes the east region of the content pane take no width, so the
			// centre panel reaches the right edge.
			eastPanel.setPreferredSize(new java.awt.Dimension(0,0));
		}
		return eastPanel;
	}
	
	/**
	 * The button accessors pass through the lazily built button panel, so they work before the
	 * dialog is shown.
	 */
	public JButton getButtonOK() {
		return this.getButtonPanel().getButtonOK();
	}

	public JButton getButtonCancel() {
		return this.getButtonPanel().getButtonCancel();
	}
	
	public JTextField getTextFieldGrpName() {
		return getDefaultInterfacesPanel().getTextFieldGrpName();
	}

	public JLabel getStatusTextField() {
		return getDefaultInterfacesPanel().getStatusTextField();
	}

	/**
	 * The given info is handed to the interfaces panel unchanged. The getter below does not return
	 * this object; it returns a new one built from the current field contents.
	 */
	public void setDriveGroupPanelInfo(DefaultInterfaceInfo dgpInfo) {
		getDefaultInterfacesPanel().setDriveGroupPanelInfo(dgpInfo);
		
	}

	public DefaultInterfaceInfo getDriveGroupPanelInfo() {
		return getDefaultInterfacesPanel().getDriveGroupPanelInfo();
	}
	

}
