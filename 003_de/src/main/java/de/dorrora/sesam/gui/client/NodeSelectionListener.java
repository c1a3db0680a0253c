package de.dorrora.sesam.gui.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Selects or deselects the check node of the oldest restore wizard's task tree (gui.client.RestoreWizard)
 * that is clicked.
 */
class NodeSelectionListener extends MouseAdapter {

	private final JTree tree;

	NodeSelectionListener(JTree tree) {
		this.tree = tree;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path != null && path.getLastPathComponent() instanceof CheckNode) {
			CheckNode node = (CheckNode) path.getLastPathComponent();
			node.setSelected(!node.isSelected());
			((DefaultTreeModel) tree.getModel()).nodeChanged(node);
		}
	}
}
