/*
 * Builds a dialog that shows a single-selection list with a caption on the west side, a
 * LocationPanel in the centre, and a MainButtonPanel along the bottom with its delete button
 * removed. Each getter creates its component on first use and returns the same instance
 * afterwards. Callers or subclasses fill the list through getListModel and reach the list, the
 * location panel and the button panel through the protected getters. Empty 16-pixel panels on the
 * west, south and east edges only add margins.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * Class containing a list dialog.
 *
 * It is vertical extendable.
 *
 * It works together with the location panel.
 *
 */
public class ListDialogVE extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private MainButtonPanel buttonPanel = null;
	private JList List = null;
	private LocationPanel locationPanel = null;
	private DefaultListModel listModel = null;
	private JScrollPane jScrollPane = null;
	private JPanel westPanel = null;
	private JLabel westLabel = null;
	private JPanel westPad = null;
	private JPanel southPad = null;
	private JPanel eastPanel = null;
	
	public ListDialogVE(Frame parent) {
		super(parent);
		initialize();
	}

	public ListDialogVE() {
		// Delegates with no owner frame, so the dialog has no parent window.
		this(null);
	}
	/**
	 * This method initializes this
	 */
	private void initialize() {
		// The window starts at the screen origin, 700 by 320 pixels, somewhat larger than the 640
		// by 280 preferred size of the content.
		this.setBounds(new Rectangle(0, 0, 700, 320));
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.setSize(new Dimension(640, 280));
			jContentPane.setPreferredSize(new Dimension(640, 280));
			// BorderLayout gives the centre region all leftover space, so extra size goes to the
			// location panel. The west and east regions keep their preferred widths.
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			jContentPane.add(getLocationPanel(), BorderLayout.CENTER);
			jContentPane.add(getWestPanel(), BorderLayout.WEST);
			jContentPane.add(getEastPanel(), BorderLayout.EAST);
		}
		return jContentPane;
	}

	/**
	 * This method initializes mainButtonPanel
	 *
	 * @return de.dorrora.sesam.gui.client.mediapools.MainButtonPanel
	 */
	protected MainButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new MainButtonPanel();
			buttonPanel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
			// Removes the delete button that MainButtonPanel adds, so this dialog shows only the
			// remaining buttons. If getDelete returned a button not held by the panel, the remove
			// would have no visible effect.
			buttonPanel.remove(buttonPanel.getDelete());
		}
		return buttonPanel;
	}
	/**
	 * This method initializes List
	 *
	 * @return javax.swing.JList
	 */
	protected JList getList() {
		if (List == null) {
			List = new JList();
			// The list shows getListModel's model. Adding elements to that model is how entries
			// appear in the list.
			List.setModel(getListModel());
			List.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Only one entry can be selected at a time, so callers need to handle at most one
			// selected value.
			List.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return List;
	}

	/**
	 * This method initializes locationPanel
	 *
	 * @return de.dorrora.sesam.gui.client.mediapools.LocationPanel
	 */
	protected LocationPanel getLocationPanel() {
		if (locationPanel == null) {
			locationPanel = new LocationPanel();
			locationPanel.setPreferredSize(new Dimension(640, 280));
		}
		return locationPanel;
	}

	/**
	 * This method initializes listModel
	 *
	 * @return javax.swing.DefaultListModel
	 */
	protected DefaultListModel getListModel() {
		if (listModel == null) {
			listModel = new DefaultListModel();
		}
		return listModel;
	}

	/**
	 * This method initializes jScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setPreferredSize(new Dimension(120, 220));
			// Keeping the vertical scrollbar always visible keeps the list width constant whether
			// or not the entries overflow the 220-pixel preferred height.
			jScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			jScrollPane.setViewportView(getList());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes westPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getWestPanel() {
		if (westPanel == null) {
			// westLabel is created only inside this branch, so it stays null until getWestPanel
			// has run once.
			westLabel = new JLabel();
			westLabel.setText(LocalStrings.getString("MediaPoolDialog.Storage_Pools")); //$NON-NLS-1$
			westLabel.setFont(new Font("Tahoma", Font.PLAIN, 10));
			westLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			westLabel.setOpaque(true);
			westLabel.setVerticalAlignment(SwingConstants.BOTTOM);
			westLabel.setHorizontalAlignment(SwingConstants.CENTER);
			westPanel = new JPanel();
			westPanel.setLayout(new BorderLayout());
			westPanel.add(westLabel, BorderLayout.NORTH);
			westPanel.add(getJScrollPane(), BorderLayout.CENTER);
			// The 16-pixel pads on the west and south sides form a margin around the scrolled
			// list; the caption sits above them in the north region.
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
			westPad.setPreferredSize(new Dimension(16, 16));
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
			southPad.setPreferredSize(new Dimension(16, 16));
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
			// This panel stays empty; its preferred width of 16 gives a right-hand margin beside
			// the location panel.
			eastPanel.setPreferredSize( new Dimension(16, 16));
		}
		return eastPanel;
	}
}
