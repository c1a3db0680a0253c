/*
 * Adds a right-click popup menu with Expand All and Collapse All items to a navigation panel's
 * tree table and its scroll pane. The constructor builds both menu items and registers one mouse
 * listener on both components. Releasing the right mouse button shows a popup that is built on
 * first use. Choosing an item calls expandAll or collapseAll on the tree table the panel returns
 * at that moment.
 */
package de.dorrora.sesam.gui.client.navigation;

import com.jidesoft.swing.JidePopupMenu;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class ExpandAllListener {
	private final JMenuItem expandAllMI = UIFactory.createJMenuItem();
	private final JMenuItem collapseAllMI = UIFactory.createJMenuItem();
	private JidePopupMenu popupMenu;
	private final transient NavigationPanel navigationPanel;

	public ExpandAllListener(NavigationPanel navigationPanel) {
		this.navigationPanel = navigationPanel;
		customInit();
	}

	/**
	 * Must run after navigationPanel is assigned, because it registers listeners on the panel's
	 * components. One shared SymAction tells the two items apart by event source, not by the
	 * translated action command.
	 */
	private void customInit() {
		SymAction lSymAction = new SymAction();
		expandAllMI.setIcon(ImageRegistry.getInstance().getImageIcon("expand_all"));
		expandAllMI.setText(I18n.get("Button.ExpandAll"));
		expandAllMI.setActionCommand(I18n.get("Button.ExpandAll"));
		expandAllMI.addActionListener(lSymAction);
		collapseAllMI.setIcon(ImageRegistry.getInstance().getImageIcon("collapse_all"));
		collapseAllMI.setText(I18n.get("Button.CollapseAll"));
		collapseAllMI.setActionCommand(I18n.get("Button.CollapseAll"));
		collapseAllMI.addActionListener(lSymAction);

		ButtonGroup bg = new ButtonGroup();
		bg.add(expandAllMI);
		bg.add(collapseAllMI);

		SymMouse lSymMouse = new SymMouse();
		navigationPanel.getTableScrollPane().addMouseListener(lSymMouse);
		navigationPanel.getTreeTable().addMouseListener(lSymMouse);
	}

	/**
	 * Built on the first right-click and then reused, so both items always sit in this single
	 * popup instance.
	 */
	private JidePopupMenu getPopupMenu() {
		if (popupMenu == null) {
			popupMenu = UIFactory.createJidePopupMenu();
			popupMenu.add(expandAllMI);
			popupMenu.add(collapseAllMI);
		}
		return popupMenu;
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (expandAllMI.equals(object)) {
				// The tree table is fetched from the panel on each action rather than cached in a
				// field.
				if (navigationPanel != null && navigationPanel.getTreeTable() != null) {
					navigationPanel.getTreeTable().expandAll();
				}
			} else if (collapseAllMI.equals(object)) {
				if (navigationPanel != null && navigationPanel.getTreeTable() != null) {
					navigationPanel.getTreeTable().collapseAll();
				}
			}
		}
	}

	private class SymMouse extends MouseAdapter {
		@Override
		public void mouseReleased(MouseEvent e) {
			if (SwingUtilities.isRightMouseButton(e)) {
				// The event coordinates are relative to whichever component received the release,
				// so the popup opens at the pointer on either the scroll pane or the tree table.
				getPopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
			}
		}
	}
}
