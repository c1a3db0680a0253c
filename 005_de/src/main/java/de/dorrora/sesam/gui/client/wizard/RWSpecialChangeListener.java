/*
 * Keeps the RestoreWizard's tabbed pane pinned to tab index 4: any state change coming from that
 * pane makes the listener select index 4 again.
 */
package de.dorrora.sesam.gui.client.wizard;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RWSpecialChangeListener
	implements ChangeListener
{
    /**
     * Switching back fires one more change, which selects the same index again and fires nothing
     * further, since the default selection model notifies only on an actual change.
     */
    private int                startTabIndex = 4;
    RestoreWizard parent = null;
    
    public RWSpecialChangeListener(RestoreWizard parent)
    {
        this.parent                     = parent;
    }

    public void stateChanged(ChangeEvent event)
    {
    	Object object = event.getSource();
    	if (object == parent.getTabbedPane())
    		tabbedPane_stateChanged(event);
    }


	private void tabbedPane_stateChanged(ChangeEvent event) {
		// Exceptions, such as an out-of-range index when the pane has fewer than five tabs, are
		// swallowed.
		try
		{
			
            parent.getTabbedPane().setSelectedIndex(this.startTabIndex);
		}
        catch(Exception excp)
        {}
	}
	      
}
