/*
 * On window close it records the stop time. With a database connection it clears the parents'
 * browse flags and only disposes the dialog; without one it prints the run time and exits the JVM.
 */
package de.dorrora.sesam.gui.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CliBroDialog$6 extends WindowAdapter {

	CliBroDialog$6(CliBroDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent windowevent) {
		CliBroDialog.lStopTime = System.currentTimeMillis();
		if (CliBroDialog.gDbConnection != null) {
			if (CliBroDialog.gRWParent != null) CliBroDialog.gRWParent.setGbCliBroFlag(false);
			if (CliBroDialog.gTDParent != null) CliBroDialog.gTDParent.gbCliBroFlag = false;
		}
		dialog.dispose();
		if (CliBroDialog.gDbConnection == null) {
			// Integer division truncates, so 2999 ms prints as 2 seconds.
			System.out.println((new StringBuffer()).append("vShow.windowClosing() TIME [s] ").append((CliBroDialog.lStopTime - CliBroDialog.lStartTime) / 1000L).toString());
			System.exit(0);
		}
	}

	private final CliBroDialog dialog;
}
