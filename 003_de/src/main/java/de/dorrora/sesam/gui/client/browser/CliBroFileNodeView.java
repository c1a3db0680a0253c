package de.dorrora.sesam.gui.client.browser;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of the tree of directories and files
 */
class CliBroFileNodeView {
	// --- general declarations
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	// --- own declarations
	protected String m_file;
	protected String m_type;
	protected String gToolTip = null;

	int giTrace = 0;
	CliBroDialog caller = null;

	/**
	 * Type and tooltip are kept as given. Only the file name is shortened.
	 */
	public CliBroFileNodeView(final CliBroDialog caller, String file,
			final String type, final String toolTip) {
		this.caller = caller;
		// delete path info after "/"
		m_file = StringUtils.getQuery(file, "/".charAt(0), -1);
		// use root dir without "\" but with "/"
		if (m_file.length() == 0) {
			m_file = "/";
		}
		m_type = type;
		sesamLogger.debug("   FileNodeView() " + "type=" + type + " " + "path="
				+ file + " " + "tip=" + toolTip);
		gToolTip = toolTip;
	}

	// ToolTipText
	public String getToolTip() {
		return gToolTip;
	}

	// get Directory/File Name
	public String getFile() {
		return m_file;
	}

	// get Name to show
	public String toString() {
		return m_file;
	}

	// expand disk/directory structure
	public boolean expand(final DefaultMutableTreeNode parent,
			final String rootDir) {
		// Traverse children
		sesamLogger.debug("   FileNodeView.expand() " + "" + parent + " FOR "
				+ rootDir);
		// add children of actual node to parent Tree node
		caller.retrieveTreeForNode(rootDir, parent, giTrace);
		// Removes whatever child sits at index 0 after the retrieval. The node must have a child,
		// or this throws ArrayIndexOutOfBoundsException.
		parent.remove(0);
		return true;
	}

	/**
	 * Case-insensitive by file name only. The class does not implement Comparable, so sorting must
	 * call this explicitly.
	 */
	public int compareTo(final CliBroFileNodeView toCompare) {
		return m_file.compareToIgnoreCase(toCompare.m_file);
	}

}// end FileNodeView
