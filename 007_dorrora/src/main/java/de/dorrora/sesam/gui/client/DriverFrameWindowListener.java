/*
 * Window listener for a DriverFrame: when the window is asked to close, it disposes the frame and
 * then ends the JVM with exit status 0.
 */
package de.dorrora.sesam.gui.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DriverFrameWindowListener extends WindowAdapter {
	private final DriverFrame driverFrame;

	DriverFrameWindowListener(final DriverFrame driverFrame) {
		this.driverFrame = driverFrame;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		driverFrame.dispose();
		System.exit(0);
	}
}
