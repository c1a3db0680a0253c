/*
 * Toggles the tree path stored in the dialog's m_clickedPath between collapsed and expanded, and
 * does nothing while no path is stored.
 */
package de.dorrora.sesam.gui.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CliBroDialog$2 extends AbstractAction {

	CliBroDialog$2(CliBroDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent actionevent) {
		if (dialog.m_clickedPath == null) return;

		if (dialog.m_tree.isExpanded(dialog.m_clickedPath))
			dialog.m_tree.collapsePath(dialog.m_clickedPath);
		else
			dialog.m_tree.expandPath(dialog.m_clickedPath);
	}

	private final CliBroDialog dialog;
}
