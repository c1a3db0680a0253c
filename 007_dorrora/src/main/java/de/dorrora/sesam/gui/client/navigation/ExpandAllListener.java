/*
 * Adds a right-click popup with two entries that expand or collapse every node of the navigation
 * panel's tree table. The constructor sets up both menu items and attaches one mouse listener to
 * the panel's scroll pane and to its tree table. A right-button release on either component builds
 * the popup on first use and shows it at the click point. Choosing an entry reaches the shared
 * action listener, which tells the items apart by event source and calls expandAll or collapseAll
 * on the tree table. When SepFrame.specialFeature is set, mouse presses also swap in a custom
 * image cursor.
 */
package de.dorrora.sesam.gui.client.navigation;

import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.swing.JidePopupMenu;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Provides the popup menu for expanding and collapsing all nodes of the
 * navigation tree table
 */
public class ExpandAllListener {

	// Icons
	private final ImageIcons imageIcons	= ImageIcons.getInstance();
	/**
	 * Field initializers run in textual order, so imageIcons is already set when these two icons
	 * are loaded from it.
	 */
	private final ImageIcon	expandAllIcon	= new ImageIcon(imageIcons.getImage("expand_all"));
	private final ImageIcon	collapseAllIcon	= new ImageIcon(imageIcons.getImage("collapse_all"));
	// menu items
	private final JMenuItem	expandAllMI	= new JMenuItem();
	private final JMenuItem	collapseAllMI	= new JMenuItem();

	// actionListener variables.
	private final SymAction lSymAction	= new SymAction();

	/**
	 * Tells the two items apart by comparing the event source by identity. The action command
	 * strings set in customInit are not consulted here.
	 */
	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == expandAllMI) {
				ExpandAll_actionPerformed(event);
			} else if (object == collapseAllMI) {
				CollapseAll_actionPerformed(event);
			}
		}
	}

	// mouselistener vars
	private final SymMouse		lSymMouse	= new SymMouse();

	// popup menu
	private JidePopupMenu popupMenu = null;

	private transient NavigationPanel _navigationPanel = null;

	/**
	 * Initializes the menu items and registers the mouse listener on the
	 * navigation panel
	 */
	public ExpandAllListener(NavigationPanel navigationPanel) {
		_navigationPanel = navigationPanel;
		// Must run after the panel is stored, because customInit reads the scroll pane and the
		// tree table from it.
		customInit();
	}

	/**
	 * Init
	 */
	private void customInit() {
		// expandAllMI
		expandAllMI.setIcon(expandAllIcon);
		expandAllMI.setText(LocalStrings.getString("ComponentClient.JItem_Expand_all"));
		expandAllMI.setActionCommand(LocalStrings.getString("ComponentClient.JItem_Expand_all"));
		// Style 0 is Font.PLAIN, at point size 9; the collapse item below gets the same font.
		expandAllMI.setFont(new java.awt.Font(de.dorrora.sesam.gui.client.SepFont.DEFAULT_NAME, 0, 9));
		expandAllMI.addActionListener(lSymAction);
		// collapseAllMI
		collapseAllMI.setIcon(collapseAllIcon);
		collapseAllMI.setText(LocalStrings.getString("ComponentClient.JItem_Collapse_all"));
		collapseAllMI.setActionCommand(LocalStrings.getString("ComponentClient.JItem_Collapse_all"));
		collapseAllMI.setFont(new java.awt.Font(de.dorrora.sesam.gui.client.SepFont.DEFAULT_NAME, 0, 9));
		collapseAllMI.addActionListener(lSymAction);

		// add items on group to provide painting
		ButtonGroup bg = new ButtonGroup();
		bg.add(expandAllMI);
		bg.add(collapseAllMI);

		// add this listener to his panels
		_navigationPanel.getTableScrollPane().addMouseListener(lSymMouse);
		// One listener instance serves both components, so a right-click on either opens the same
		// single popup.
		_navigationPanel.getTreeTable().addMouseListener(lSymMouse);
	}

	public void ExpandAll_actionPerformed(java.awt.event.ActionEvent event) {
		_navigationPanel.getTreeTable().expandAll();
	}

	public void CollapseAll_actionPerformed(java.awt.event.ActionEvent event) {
		_navigationPanel.getTreeTable().collapseAll();
	}

	/**
	 * Gets the popup menu
	 *
	 * @return com.jidesoft.swing.JidePopupMenu
	 */
	public JidePopupMenu getPopupMenu() {
		// The popup is built lazily on the first right-click and reused afterwards. Both items are
		// added only once, here.
		if (popupMenu == null) {
			popupMenu = new JidePopupMenu();

			popupMenu.add(expandAllMI);
			popupMenu.add(collapseAllMI);
		}

		return popupMenu;
	}

	class SymMouse extends java.awt.event.MouseAdapter {
		@Override
		public void mouseReleased(java.awt.event.MouseEvent event) {
			// The popup opens on release rather than on press, at coordinates relative to
			// whichever component fired the event.
			if (SwingUtilities.isRightMouseButton(event)) {
				// show popup menu
				getPopupMenu().show((Component) event.getSource(), event.getX(), event.getY());
			}

			// Puts back the default cursor that mousePressed replaced, but only when the event
			// came from the scroll pane.
			if (SepFrame.specialFeature) {
				if (event.getSource() instanceof TableScrollPane) {
					TableScrollPane f =	(TableScrollPane) event.getSource();
					f.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}

		@Override
		public void mousePressed(java.awt.event.MouseEvent event) {
			if (SepFrame.specialFeature) {
				Toolkit tk = Toolkit.getDefaultToolkit();
				Image pointer = SesamIconsFactory.getImageIcon("/images/ball.gif").getImage();
				// A new cursor is created from the image on every press, with its hotspot at (16,
				// 16).
				Cursor myPointer = tk.createCustomCursor(pointer, new Point(16, 16), "FUSSBALL WM 2010");
				if (event.getSource() instanceof TableScrollPane) {
					((TableScrollPane) event.getSource()).setCursor(myPointer);
				} else if (event.getSource() instanceof TreeTable) {
					((TreeTable)event.getSource()).setCursor(myPointer);
				}
			}
		}
	}
}
