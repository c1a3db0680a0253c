/*
 * Declares menu item lookup by action identifier and popup menu filling for a selection.
 */
package de.dorrora.sesam.gui.client.actions.interfaces;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public interface IComponentMenuController {
	JMenuItem getMenuItem(String actionID);
	void fillPopupMenu(JPopupMenu menu, Object[] selected);
}
