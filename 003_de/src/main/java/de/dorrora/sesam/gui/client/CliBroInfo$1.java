/*
 * Window listener whose windowClosing is empty, so closing falls back to the dialog's default
 * close behaviour.
 */
package de.dorrora.sesam.gui.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CliBroInfo$1 extends WindowAdapter {

	CliBroInfo$1(CliBroInfo clibroinfo) {
		info = clibroinfo;
	}

	public void windowClosing(WindowEvent windowevent) {}

	private final CliBroInfo info;
}
