/*
 * On window close, records the stop time and has the dialog dispose itself. Without a host
 * connection it also prints the elapsed time and ends the JVM.
 */
package de.dorrora.sesam.gui.client.browser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowAdapter extends WindowAdapter
{
    private final CliBroDialog dialog;
    
    CloseWindowAdapter(CliBroDialog dialog)
    {
	this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) 
    {
	dialog.showStopTime = System.currentTimeMillis();
	dialog.doDisposeAction();
	// Elapsed time is whole seconds from long division; for example, 61500 ms prints 61.
	if (dialog.hostConnection == null)
	{
	    // standalone use without host connection: terminate the program
	    System.out.println("   showContentPane().windowClosing() TIME [s] " +
			       (dialog.showStopTime - dialog.showStartTime)/1000);
	    System.exit(0);
	}
    }
}
