/*
 * Handles closing of a CliBroDialog window through static state on CliBroDialog: it records the
 * stop time, clears each parent's gbCliBroFlag when a database connection exists, then disposes
 * the dialog.
 */
package de.dorrora.sesam.gui.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CliBroDialogWindowAdapter extends WindowAdapter {

    private final CliBroDialog dialog;
    
    CliBroDialogWindowAdapter(CliBroDialog dialog) {
	this.dialog = dialog;
    }
    
    @Override
    public void windowClosing(WindowEvent e) {
	CliBroDialog.lStopTime = System.currentTimeMillis();
	if (CliBroDialog.gDbConnection != null) {
	    if (CliBroDialog.gRWParent != null)
		CliBroDialog.gRWParent.gbCliBroFlag = false;
	    if (CliBroDialog.gTDParent != null)
		CliBroDialog.gTDParent.gbCliBroFlag = false;
	}
	dialog.dispose();
	// With no connection, the elapsed time is printed and the whole JVM exits.
	if  (CliBroDialog.gDbConnection == null) {
	    // Integer division truncates to whole seconds, so 2500 ms prints 2.
	    System.out.println("vShow.windowClosing() TIME [s] " + ((CliBroDialog.lStopTime - CliBroDialog.lStartTime)/1000));
	    System.exit(0);
	}
    }
}
