/*
 * On window close, records the stop time and disposes the dialog. When there is no host
 * connection, it logs how long the window was open and ends the whole JVM.
 */
package de.dorrora.sesam.gui.client.browser;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CliBroDialog$6 extends WindowAdapter {
	private final CliBroDialog caller;

	CliBroDialog$6(final CliBroDialog caller) {
		this.caller = caller;
	}

	public void windowClosing(final WindowEvent e) {
		caller.showStopTime = System.currentTimeMillis();
		caller.doDisposeAction();
		if (caller.hostConnection == null) {
			// Integer division gives whole seconds, so 12345 ms logs 12.
			SesamLogger.getInstanceForClient().info("   showContentPane().windowClosing() "
					+ "TIME [s] "
					+ (caller.showStopTime - caller.showStartTime) / 1000);
			System.exit(0);
		}
	}

}
