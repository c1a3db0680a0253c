/*
 * Toggles the tree row last recorded in the dialog's clickedPath, collapsing it if expanded and
 * expanding it otherwise. Nothing happens while no path has been recorded.
 */
package de.dorrora.sesam.gui.client.browser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CliBroDialog$2 extends AbstractAction {

	private static final long serialVersionUID = 8180757364767891479L;
	private final CliBroDialog caller;

	CliBroDialog$2(CliBroDialog caller) {
		this.caller = caller;
	}

	public void actionPerformed(final ActionEvent e) {
		if (caller.clickedPath == null) {
			return;
		}
		if (caller.tree.isExpanded(caller.clickedPath)) {
			caller.tree.collapsePath(caller.clickedPath);
		} else {
			caller.tree.expandPath(caller.clickedPath);
		}
	}
}
