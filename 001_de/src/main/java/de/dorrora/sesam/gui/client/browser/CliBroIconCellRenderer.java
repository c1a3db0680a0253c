package de.dorrora.sesam.gui.client.browser;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The tree renderer of the client browser: a node whose user object is a CliBroIconData is drawn
 * with that icon.
 */
public class CliBroIconCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof DefaultMutableTreeNode
				&& ((DefaultMutableTreeNode) value).getUserObject() instanceof CliBroIconData) {
			setIcon(((CliBroIconData) ((DefaultMutableTreeNode) value).getUserObject()).getIcon());
		}
		return this;
	}
}
