/*
 * Empty AWT window, 400 by 197 pixels, with no layout manager; closing it exits the JVM through
 * its window listener.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Frame;

class DriverFrame extends Frame {
	private static final long serialVersionUID = -8485544155151715501L;

	@SuppressWarnings("deprecation")
	public DriverFrame() {
		addWindowListener(new DriverFrameWindowListener(this));
		setLayout(null);
		setSize(400, 197);
	}

}
