/*
 * Thread that asks a FileNodeView to expand a tree node under a root directory away from the event
 * thread. When expand returns true, it queues a CliBroDialog$9 so the model reload runs on the
 * Swing thread.
 */
package de.dorrora.sesam.gui.client;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

class CliBroDialog$8 extends Thread {

	CliBroDialog$8(CliBroDialog.DirExpansionListener expansionListener, FileNodeView fileNodeView, DefaultMutableTreeNode treeNode, String rootDirectory) {
		listener = expansionListener;
		fileNode = fileNodeView;
		node = treeNode;
		rootDir = rootDirectory;
	}

	public void run() {
		// A null view or a false result leaves the tree model unchanged.
		if (fileNode != null && fileNode.expand(node, rootDir)) {
			Runnable runnable = new CliBroDialog$9(this);
			SwingUtilities.invokeLater(runnable);
		}
	}

	private final FileNodeView fileNode;
	private final String rootDir;
	final DefaultMutableTreeNode node;
	final CliBroDialog.DirExpansionListener listener;
}
