/*
 * Supplies per-node tooltips for the dialog's file tree. The mouse position is turned into a tree
 * path, the path into a FileNodeView through the dialog's getTreeNode and getFileNode, and that
 * view's tooltip text is returned.
 */
package de.dorrora.sesam.gui.client;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

class CliBroDialog$1 extends JTree {

	CliBroDialog$1(CliBroDialog dialog, TreeModel treemodel) {
		super(treemodel);
		this.dialog = dialog;
	}

	public String getToolTipText(MouseEvent mouseevent) {
		if (mouseevent == null) return null;

		// A point outside every row gives a null path, so no tooltip is shown.
		TreePath treepath = dialog.m_tree.getPathForLocation(mouseevent.getX(), mouseevent.getY());
		if (treepath != null) {
			FileNodeView fileNodeView = dialog.getFileNode(dialog.getTreeNode(treepath));
			if (fileNodeView == null) return null;

			String toolTip = fileNodeView.getToolTip();
			if (CliBroDialog.giTrace > 1) System.out.println((new StringBuffer()).append("vShow() getToolTipText() name=").append(fileNodeView).append(" tip=").append(toolTip).toString());
			if (toolTip == null) return null;

			// An empty tip is returned as null, so Swing shows no tooltip at all rather than an
			// empty one.
			if (toolTip.length() < 1)
				return null;
			else
				return toolTip;
		} else {
			return null;
		}
	}

	private final CliBroDialog dialog;
}
