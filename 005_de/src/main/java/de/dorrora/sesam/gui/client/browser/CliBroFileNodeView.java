package de.dorrora.sesam.gui.client.browser;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Encapsulation of a file entry for presentation in the browser tree.
 */
class CliBroFileNodeView {
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	protected String m_file;  // Strings used for sorting
	protected String m_type;
	protected String gToolTip = null;
	int giTrace = 0;
	CliBroDialog caller = null;

	/**
	 * Construct a FileNodeView for the given path, type and tool tip.
	 */
	public CliBroFileNodeView(CliBroDialog caller, String file, String type,
			String toolTip) {
		this.caller = caller;

		// An empty result is replaced by "/", so a node never has a blank label.
		m_file = StringUtils.getQuery(file, "/".charAt(0), -1);
		if (m_file.length() == 0) {
			m_file = "/";
		}

		m_type = type;
		sesamLogger.debug("   FileNodeView() type=" + type + " path=" + file + " tip=" + toolTip);
		gToolTip = toolTip;

	}

	public String getToolTip() {
		return gToolTip;
	}

	/**
	 * Return the file name of this node
	 */
	public String getFile() {
		return m_file;
	}

	/**
	 * Return the file name of this node
	 */
	@Override
	public String toString() {
		return m_file;
	}

	/**
	 * Traverse this FileNode: let the dialog retrieve the children for the
	 * given directory and remove the first child of the parent node.
	 * 
	 * @return always true.
	 */
	public boolean expand(DefaultMutableTreeNode parent, String rootDir) {
		sesamLogger.debug("   FileNodeView.expand() " + parent + " FOR " + rootDir);

		caller.retrieveTreeForNode(rootDir, parent, giTrace);

		// Index 0 must exist when this runs. Otherwise DefaultMutableTreeNode throws
		// ArrayIndexOutOfBoundsException.
		parent.remove(0);

		return true;
	}

	/**
	 * Ignores case, so "readme" and "README" compare as 0. The class does not implement
	 * Comparable, so this is only used when called directly.
	 */
	public int compareTo(CliBroFileNodeView toCompare) {
		return m_file.compareToIgnoreCase(toCompare.m_file);
	}

}
