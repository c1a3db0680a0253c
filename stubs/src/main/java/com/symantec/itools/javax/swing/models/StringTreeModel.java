// Stand-in for com.symantec.itools.javax.swing.models.StringTreeModel (Symantec Visual Cafe runtime, not served by
// Maven Central): a Swing tree model built from a list of strings, where the number of leading blanks of an entry gives
// its depth below the (hidden) root and the node shows the text without them. Written from this project's callers.
package com.symantec.itools.javax.swing.models;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class StringTreeModel extends DefaultTreeModel {

	private static final long serialVersionUID = 1L;

	public StringTreeModel() {
		super(new DefaultMutableTreeNode());
	}

	/**
	 * Rebuilds the tree from the entries. An entry indented deeper than the one before becomes its child;
	 * otherwise it is placed beside the last entry of its own depth.
	 */
	public void setItems(String[] items) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		DefaultMutableTreeNode last = root;
		int lastDepth = -1;
		for (String item : items) {
			int depth = 0;
			while (depth < item.length() && item.charAt(depth) == ' ') {
				depth++;
			}
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(item.substring(depth));
			DefaultMutableTreeNode parent = last;
			int parentDepth = lastDepth;
			while (parentDepth >= depth) {
				parent = (DefaultMutableTreeNode) parent.getParent();
				parentDepth--;
			}
			parent.add(node);
			last = node;
			lastDepth = parentDepth + 1;
		}
		setRoot(root);
	}
}
