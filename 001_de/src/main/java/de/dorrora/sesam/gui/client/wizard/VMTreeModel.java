/*
 * A DefaultTreeModel over the given root node that adds no behaviour of its own.
 */
package de.dorrora.sesam.gui.client.wizard;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class VMTreeModel extends DefaultTreeModel {

	public VMTreeModel(TreeNode root) {
			super(root);
	}
	
}
