/*
 * Tree view for the client browser that supplies per-node tooltips. The node under the mouse is
 * mapped through the owning dialog to its CliBroFileNodeView, and that node's tooltip text is
 * shown.
 */
package de.dorrora.sesam.gui.client.browser;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

class CliBroTree extends JTree
{
    private final CliBroDialog dialog;

    CliBroTree(CliBroDialog dialog, TreeModel newModel)
    {
	super(newModel);
	this.dialog = dialog;
    }

    public String getToolTipText(MouseEvent ev)
    {
	if (ev == null)
	{
	    return null;
	}
	// Resolves the path on the dialog's tree field rather than on this instance. A point with no
	// node under it gives null and therefore no tooltip.
	TreePath p = dialog.tree.getPathForLocation(ev.getX(), ev.getY());
	if(p != null)
	{
	    CliBroFileNodeView fNode = dialog.getFileNode(dialog.getTreeNode(p));
	    if (fNode == null)
		return null;
	    String toolTip = fNode.getToolTip();
	    if (dialog.traceLevel > 1)
		System.out.println("   getToolTipText() fNode=" + fNode +
				   " toolTip=" + toolTip);
	    // Both null and empty tooltip text return null, which Swing treats as no tooltip to show.
	    if (toolTip == null)
		return null;
	    else if (toolTip.length() < 1)
		return null;
	    else
		return toolTip;
	}
	return null;
    }
}
