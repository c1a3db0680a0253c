/*
 * Specializes Protocol by passing the owner window and the fixed name "Sesam".
 */
package de.dorrora.sesam.gui.client;

import java.awt.Window;

public class ProtocolSesam extends Protocol {

	private static final long serialVersionUID = 8338331333290847302L;

	public ProtocolSesam(Window p) {
		super(p, "Sesam");
	}
}
