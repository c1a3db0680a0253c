/*
 * Passes the frame and the fixed name "Sesam" to the Protocol constructor.
 */
package de.dorrora.sesam.gui.client;

public class ProtocolSesam extends Protocol {

	public ProtocolSesam(SepFrame frame) {
		super(frame, "Sesam");
	}
}
