/*
 * Lays out the drive group dialog: a titled list of group names on the west, the
 * DefaultInterfacesPanel in the center, a button panel to the south and an empty east panel. Each
 * component is built by its getter on first call and cached in its field, so every later call
 * returns the same instance. initialize builds the whole tree through getJContentPane. The list
 * shows the entries of grpNameListModel, which this class leaves empty for a subclass to fill. The
 * public accessors forward to the button panel and the interfaces panel.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.model.dto.DefaultInterfaceDto;
import de.dorrora.sesam.common.text.I18n;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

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
	 * Creates the dialog for the given parent frame
	 */
	public DefaultInterfacesListDialog(Frame parent) {
		super(parent);
		initialize();
	}

	public DefaultInterfacesListDialog() {
		// A null owner gives a dialog without a parent frame; Swing then uses its shared hidden
		// owner frame.
		this(null);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Placeholder title and name; subclasses such as DefaultInterfacesDialog replace them
		// after this constructor returns.
		this.setTitle("DefaultInterfacesListDialog"); //$NON-NLS-1$
		this.setName("DefaultInterfacesListDialog"); //$NON-NLS-1$
		// Initial 633x320 size at the screen origin. Callers that place the dialog themselves
		// override both.
		this.setSize(new Dimension(633, 320));
		this.setLocation(new Point(0, 0));
		this.setContentPane(getJContentPane());

	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Built once; on this first call getButtonPanel, getDefaultInterfacesPanel, getWestPanel
		// and getEastPanel each create their component.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new java.awt.BorderLayout());
			jContentPane.setSize(new Dimension(640, 280));
			jContentPane.setPreferredSize(new Dimension(640, 280));
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			jContentPane.add(getDefaultInterfacesPanel(), BorderLayout.CENTER);
			jContentPane.add(getWestPanel(), BorderLayout.WEST);
			jContentPane.add(getEastPanel(), BorderLayout.EAST);
		}
		return jContentPane;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	protected DefaultInterfacesButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new DefaultInterfacesButtonPanel();
			buttonPanel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
		}
		return buttonPanel;
	}

	/**
	 * This method initializes jList
	 * 
	 * @return javax.swing.JList
	 */
	protected JList getDriveGroupsList() {
		if (driveGroupsList == null) {
			driveGroupsList = new JList();
			// The list displays the shared grpNameListModel, so adding names to that model is what
			// fills the list.
			driveGroupsList.setModel(getGrpNameListModel());
			driveGroupsList.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// Single selection keeps getSelectedIndex pointing at exactly one group being edited.
			driveGroupsList
					.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		}
		return driveGroupsList;
	}

	/**
	 * This method initializes defaultInterfacesPanel
	 * 
	 * @return DefaultInterfacesPanel
	 */
	protected DefaultInterfacesPanel getDefaultInterfacesPanel() {
		if (defaultInterfacesPanel == null) {
			defaultInterfacesPanel = new DefaultInterfacesPanel();
			defaultInterfacesPanel.setPreferredSize(new Dimension(640, 280));
		}
		return defaultInterfacesPanel;
	}

	/**
	 * This method initializes listModel
	 * 
	 * @return javax.swing.DefaultListModel
	 */
	protected DefaultListModel getGrpNameListModel() {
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
			listScrollPane.setPreferredSize(new Dimension(120, 220));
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
		// westLabel is created together with westPanel rather than in its own getter, so it stays
		// null until getWestPanel has run.
		if (westPanel == null) {
			westLabel = new JLabel();
			westLabel.setText(I18n.get("DefaultsInterfacesDialog.Title.DriveGroups")); //$NON-NLS-1$
			westLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			westLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
			westLabel.setOpaque(true);
			westLabel.setVerticalAlignment(javax.swing.SwingConstants.CENTER);
			westLabel.setPreferredSize(new Dimension(153, 22));
			westLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			westLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			westPanel = new JPanel();
			westPanel.setLayout(new BorderLayout());
			westPanel.add(westLabel, BorderLayout.NORTH);
			westPanel.add(getListScrollPane(), BorderLayout.CENTER);
			// The two 16x16 empty panels give the list a margin on its left and bottom sides.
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
			westPad.setPreferredSize(new java.awt.Dimension(16, 16));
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
			southPad.setPreferredSize(new java.awt.Dimension(16, 16));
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
			// A zero preferred size makes the east region take no width, so the center panel
			// reaches the right edge.
			eastPanel.setPreferredSize(new Dimension(0, 0));
		}
		return eastPanel;
	}

	/**
	 * The OK and Cancel buttons belong to DefaultInterfacesButtonPanel, so listeners that
	 * subclasses add through these getters act on that panel's instances.
	 */
	public JButton getButtonOK() {
		return getButtonPanel().getButtonOK();
	}

	public JButton getButtonCancel() {
		return getButtonPanel().getButtonCancel();
	}

	public JTextField getTextFieldGrpName() {
		return getDefaultInterfacesPanel().getTextFieldGrpName();
	}

	public JLabel getStatusTextField() {
		return getDefaultInterfacesPanel().getStatusTextField();
	}

	/**
	 * The set and update methods pass a DTO to DefaultInterfacesPanel's methods of the same name.
	 * DefaultInterfacesDialog calls update for the group being left and set for the group being
	 * shown.
	 */
	public void setDriveGroupPanelInfo(DefaultInterfaceDto info) {
		getDefaultInterfacesPanel().setDriveGroupPanelInfo(info);
	}

	public DefaultInterfaceDto getDriveGroupPanelInfo() {
		return getDefaultInterfacesPanel().getDriveGroupPanelInfo();
	}

	public void updateDriveGroupPanelInfo(DefaultInterfaceDto info) {
		getDefaultInterfacesPanel().updateDriveGroupPanelInfo(info);
	}
}
