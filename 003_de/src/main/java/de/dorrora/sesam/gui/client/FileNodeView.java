package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.StringUtils;

import javax.swing.tree.DefaultMutableTreeNode;

class FileNodeView {
	protected String m_file;
	protected String m_type;
	/**
	 * Stays null when the two-argument constructor is used.
	 */
	protected String gToolTip=null;
	int giTrace=0;

	public FileNodeView(String file, String type, String toolTip) {
		// Only the first character of CliBroDialog.gSep is passed, and an empty gSep throws
		// StringIndexOutOfBoundsException.
		m_file = StringUtils.getQuery(file, CliBroDialog.gSep.charAt(0), -1);
		m_type = type;
		if(giTrace>0)System.out.println("FileNodeView() type="+type+" path="+file+" tip="+toolTip);
		gToolTip = toolTip;
	}

	public FileNodeView(String file, String type) {
		m_file = StringUtils.getQuery(file, CliBroDialog.gSep.charAt(0), -1);
		m_type = type;
		if(giTrace>0)System.out.println("FileNodeView() TYPE="+type+" FULLPATH="+file+" NAME="+m_file);
	}
	
	public String getToolTip() {
		return gToolTip;
	}

	public String getFile() {
		return m_file;
	}

	/**
	 * @return the file name shown for this node
	 */
	public String toString() {
		return m_file;
	}

	/** Loads the entries of rootDir below parent and removes the parent's first child. */
	public boolean expand(DefaultMutableTreeNode parent, String rootDir) {
		if(giTrace>0)System.out.println("FileNodeView.expand() "+parent+" FOR "+rootDir);
		// Children for rootDir are added below parent before the first child is removed.
		CliBroDialog.vTreeCaller(rootDir, parent, giTrace);
		// Removes whatever child is at index 0 after loading. Throws
		// ArrayIndexOutOfBoundsException if parent has no children.
		parent.remove(0);
		return true;
	}

	/** Compares by file name, ignoring case. */
	public int compareTo(FileNodeView toCompare) {
		// Throws NullPointerException if either file name is null.
		return m_file.compareToIgnoreCase(toCompare.m_file);
	}
}
