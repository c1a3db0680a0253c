package de.dorrora.sesam.gui.client.browser;

import de.dorrora.sesam.gui.common.StringUtils;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Class containing client file info
 */
class CliBroFileNodeView
{
    /**
     * Filename (last path element)
     */
    protected String m_file;
    
    /**
     * Filetype
     */
    protected String m_type;

    protected String gToolTip = null;

    int giTrace = 0;
    CliBroDialog caller = null;

    /**
     * Constructor
     * 
     * @param file FILEn
     * @param type Filetype
     */
    public CliBroFileNodeView(CliBroDialog caller, String file, String type, String toolTip) 
    {
	this.caller = caller;
	/*
	 * the file may look like /mount_point/dir ==> 
	 * only the last directory is kept
	 */
	m_file = StringUtils.getQuery(file, "/".charAt(0), -1);
	// An empty last element is shown as "/" so the node never has a blank name.
	if (m_file.length() == 0)
	    m_file = "/";
	m_type = type;
	if (giTrace > 0)
	    System.out.println("   FileNodeView() type=" + type +
			       " path=" + file + " tip=" + toolTip);
	gToolTip = toolTip;
    }

    public String getToolTip() { return gToolTip; }
    
    public String getFile() { return m_file; }

    /**
     * Returns a String-representation of the instance
     */
    public String toString() 
    {
        return m_file;
    }
    
    /**
     * Expands a node with path <code>key</code>
     * 
     * @param node the node for which the path has to be expanded
     * @return always true
     */
    public boolean expand(DefaultMutableTreeNode	node,
			  String	key)
    {
        if (giTrace > 0)
	    System.out.println("   FileNodeView.expand() " + node +
			       " FOR " + key);
	caller.retrieveTreeForNode(key, node, giTrace);
	// Removes whatever child sits at index 0 after retrieval. DefaultMutableTreeNode throws if the
	// node has no children.
	node.remove(0);
	return true;
    }
        
    /**
     * Compares this node with another node, based on its file names
     */
    public int compareTo(CliBroFileNodeView 	toCompare) 
    {
        // Case-insensitive, so "a.txt" and "A.TXT" compare equal. This class does not implement
        // Comparable, so callers must call this method directly.
        return m_file.compareToIgnoreCase(toCompare.m_file);
    }
}
