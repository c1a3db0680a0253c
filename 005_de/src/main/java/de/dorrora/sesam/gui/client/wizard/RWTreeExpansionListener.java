/*
 * Forwards tree expansion events to the RestoreWizard given to the constructor. Collapsing any
 * tree fills the wizard's path field from the collapsed path, while an expansion is passed on only
 * when its source is the wizard's task tree.
 */
package de.dorrora.sesam.gui.client.wizard;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

public class RWTreeExpansionListener implements TreeExpansionListener
{
	RestoreWizard parent = null;
	
	public RWTreeExpansionListener()
	{
        try {
        	throw new InstantiationException("RestoreWizard cannot have null value.");
        } catch(InstantiationException e) {
        	e.printStackTrace();
        } 
	}
	
	public RWTreeExpansionListener(RestoreWizard parent) 
	{
		this.parent = parent;
	}

	@Override
	public void treeCollapsed(TreeExpansionEvent event) 
	{
		TreePath tp = event.getPath();
		if ( tp != null )
			parent.fillPathTextField(tp);
	}

	@Override
	public void treeExpanded(TreeExpansionEvent event) 
	{
		Object object = event.getSource();
		// The comparison is by identity, so expansions in any other tree this listener is
		// registered with are ignored.
		if ( object == parent.getTaskTree() )
		{
			taskTree_treeExpanded(event);
		}
	}

    void taskTree_treeExpanded(TreeExpansionEvent event)
    {
    	parent.handle_treeExpanded(event.getPath());
    }
}
