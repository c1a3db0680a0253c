/*
 * Builds a dialog with a drive group name list on the west, an interfaces panel in the centre, a
 * bordered button panel at the bottom and an empty east panel. Each part is created by its getter
 * on the first call and the same instance is returned after that. Because initialize adds those
 * instances to the content pane, later getter calls reach the components that are on screen. The
 * public methods at the end forward to the button and interfaces panels, so callers can read the
 * buttons, the name field, the status label and the interface info without knowing the layout.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.gui.client.SepFont;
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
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

	public DefaultInterfacesListDialog(Frame parent) {
		super(parent);
		initialize();
	}

	public DefaultInterfacesListDialog() {
		// The cast selects the Frame constructor, since a bare null would match more than one
		// single-argument JDialog constructor.
		this((Frame) null);
	}

	private void initialize() {
		this.setTitle("DefaultInterfacesListDialog");
		this.setName("DefaultInterfacesListDialog");
		// The window is 633 by 320 while the content pane prefers 640 by 280; this explicit size
		// is what the window shows unless it is packed later.
		this.setSize(new Dimension(633, 320));
		this.setLocation(new Point(0, 0));
		this.setContentPane(getJContentPane());
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.setSize(new Dimension(640, 280));
			jContentPane.setPreferredSize(new Dimension(640, 280));
			// In BorderLayout the south and north parts get their preferred height, west and east
			// get their preferred width, and the centre takes the space that is left.
			jContentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
			jContentPane.add(getDefaultInterfacesPanel(),
					java.awt.BorderLayout.CENTER);
			jContentPane.add(getWestPanel(), java.awt.BorderLayout.WEST);
			jContentPane.add(getEastPanel(),java.awt.BorderLayout.EAST);
		}
		return jContentPane;
	}

	protected DefaultInterfacesButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new DefaultInterfacesButtonPanel();
			buttonPanel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
		}
		return buttonPanel;
	}

	/**
	 * @return Returns the driveGroupsList.
	 */
	protected JList getDriveGroupsList() {
		if (driveGroupsList == null) {
			driveGroupsList = new JList();
			// The list shows the same model that getGrpNameListModel returns, so entries added to
			// that model appear in the list.
			driveGroupsList.setModel(getGrpNameListModel());
			driveGroupsList.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// Only one drive group can be selected at a time.
			driveGroupsList
					.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		}
		return driveGroupsList;
	}

	/**
	 * @return Returns the DefaultInterfacesPanel.
	 */
	protected DefaultInterfacesPanel getDefaultInterfacesPanel() {
		if (defaultInterfacesPanel == null) {
			defaultInterfacesPanel = new DefaultInterfacesPanel();
			defaultInterfacesPanel.setPreferredSize(new Dimension(640, 280));
		}
		return defaultInterfacesPanel;
	}

	/**
	 * @return Returns the grpNameListModel.
	 */
	protected DefaultListModel getGrpNameListModel() {
		if (grpNameListModel == null) {
			grpNameListModel = new DefaultListModel();
		}
		return grpNameListModel;
	}

	/**
	 * @return Returns the listScrollPane.
	 */
	private JScrollPane getListScrollPane() {
		if (listScrollPane == null) {
			listScrollPane = new JScrollPane();
			listScrollPane.setPreferredSize(new Dimension(120, 220));
			// Showing the vertical scrollbar all the time keeps the list width from changing as
			// entries are added or removed.
			listScrollPane
					.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			listScrollPane.setViewportView(getDriveGroupsList());
		}
		return listScrollPane;
	}

	/**
	 * @return Returns the westPanel.
	 */
	private JPanel getWestPanel() {
		if (westPanel == null) {
			// The label is created only within this branch, so it exists only after getWestPanel
			// has run.
			westLabel = new JLabel();
			westLabel
					.setText(de.dorrora.sesam.gui.client.LocalStrings
							.getString("DefaultsInterfacesDialog.Title_Drive_groups"));
			westLabel.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			westLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			westLabel.setOpaque(true);
			westLabel.setVerticalAlignment(SwingConstants.CENTER);
			westLabel.setPreferredSize(new Dimension(153, 22));
			westLabel.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			westLabel.setHorizontalAlignment(SwingConstants.CENTER);
			westPanel = new JPanel();
			westPanel.setLayout(new BorderLayout());
			westPanel.add(westLabel, java.awt.BorderLayout.NORTH);
			westPanel.add(getListScrollPane(), java.awt.BorderLayout.CENTER);
			// The 16 by 16 pad panels leave an empty margin to the left of and below the list.
			westPanel.add(getWestPad(), java.awt.BorderLayout.WEST);
			westPanel.add(getSouthPad(), java.awt.BorderLayout.SOUTH);
		}
		return westPanel;
	}

	/**
	 * @return Returns the westPad.
	 */
	private JPanel getWestPad() {
		if (westPad == null) {
			westPad = new JPanel();
			westPad.setLayout(new GridBagLayout());
			westPad.setPreferredSize(new Dimension(16, 16));
		}
		return westPad;
	}

	/**
	 * @return Returns the southPad.
	 */
	private JPanel getSouthPad() {
		if (southPad == null) {
			southPad = new JPanel();
			southPad.setLayout(new GridBagLayout());
			southPad.setPreferredSize(new Dimension(16, 16));
		}
		return southPad;
	}
	/**
	 * @return Returns the eastPanel.
	 */
	private JPanel getEastPanel() {
		if (eastPanel == null) {
			eastPanel = new JPanel();
			eastPanel.setLayout(new GridBagLayout());
			// A zero preferred size gives the east region no width, so the centre panel extends to
			// the right edge.
			eastPanel.setPreferredSize(new Dimension(0, 0));
		}
		return eastPanel;
	}
	
	/**
	 * These forwarding methods create the panel through its getter if it does not exist yet, so
	 * they can be called before the dialog is shown.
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
	 * Passes the info unchanged to the interfaces panel, which fills the fields shown in the
	 * centre.
	 */
	public void setDriveGroupPanelInfo(DefaultInterfaceInfo info) {
		getDefaultInterfacesPanel().setDriveGroupPanelInfo(info);
	}

	public DefaultInterfaceInfo getDriveGroupPanelInfo() {
		return getDefaultInterfacesPanel().getDriveGroupPanelInfo();
	}
}
