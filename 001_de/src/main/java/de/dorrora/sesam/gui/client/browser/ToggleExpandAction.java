/*
 * Switches the node the user last clicked between expanded and collapsed.
 */
package de.dorrora.sesam.gui.client.browser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleExpandAction extends AbstractAction {
    private final CliBroDialog	dialog;
    
    /**
     * No name is passed to the superclass, so this action carries no text of its own.
     */
    ToggleExpandAction(CliBroDialog dialog)
    {
	this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent ev)
    {
	// Nothing happens until a path has been clicked.
	if (dialog.clickedPath == null)
	    return;
	else if (dialog.tree.isExpanded(dialog.clickedPath))
	    dialog.tree.collapsePath(dialog.clickedPath);
	else
	    dialog.tree.expandPath(dialog.clickedPath);
    }
}
