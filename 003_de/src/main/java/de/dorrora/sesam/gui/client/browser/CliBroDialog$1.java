/*
 * Supplies per-node tooltips for the dialog's file tree. getToolTipText finds the tree path under
 * the mouse, asks the dialog to map it to its file node view, and returns that node's tooltip
 * text.
 */
package de.dorrora.sesam.gui.client.browser;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

// the JTree with special tooltip handling
class CliBroDialog$1 extends JTree {
	private static final long serialVersionUID = 352232047616094047L;
	private final CliBroDialog caller;

	CliBroDialog$1(final CliBroDialog caller,TreeModel model) {
		super(model);
		this.caller = caller;
	}

	public String getToolTipText(final MouseEvent ev) {
		if (ev == null) {
			return null;
		}

		// Every null return tells Swing to show no tooltip. That covers a point off any row, a row
		// with no file node, and a null or empty tooltip.
		final TreePath path = caller.tree.getPathForLocation(ev.getX(), ev
				.getY());
		if (path != null) {
			final CliBroFileNodeView fNode = caller
					.getFileNode(caller.getTreeNode(path));
			if (fNode == null) {
				return null;
			}

			final String toolTip = fNode.getToolTip();
			SesamLogger.getInstanceForClient().debug("   getToolTipText() " + "fNode="
					+ fNode + " " + "toolTip=" + toolTip);
			if (toolTip == null) {
				return null;
			}
			if (toolTip.length() < 1) {
				return null;
			}
			return toolTip;
		}
		return null;
	}
}
