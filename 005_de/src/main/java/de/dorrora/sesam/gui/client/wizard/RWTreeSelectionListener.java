/*
 * Passes selection changes on the wizard's task tree to the RestoreWizard: the new lead selection
 * path is written to the path field and stored as the current tree path.
 */
package de.dorrora.sesam.gui.client.wizard;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class RWTreeSelectionListener implements TreeSelectionListener
{
	RestoreWizard parent = null;
	
	public RWTreeSelectionListener()
	{
        try {
        	throw new InstantiationException("RestoreWizard cannot have null value.");
        } catch(InstantiationException e) {
        	e.printStackTrace();
        } 
	}
	
	public RWTreeSelectionListener(RestoreWizard parent) 
	{
		this.parent = parent;
	}

	@Override
	public void valueChanged(TreeSelectionEvent event) 
	{
		Object object = event.getSource();

		if ( object == parent.getTaskTree() )
		{
			taskTree_valueChanged(event);
		}
	}

    private void taskTree_valueChanged(TreeSelectionEvent event)   
    {
		TreePath tp = event.getNewLeadSelectionPath();
		// The lead path is null when the selection is cleared, so clearing leaves the path field
		// and the current path unchanged.
		if ( tp != null )
		{
			parent.fillPathTextField(tp);
			parent.setCurrentTreePath(tp);
		}
	}
}
