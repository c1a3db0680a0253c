/*
 * Passes the frame and the fixed name "Error" to the Protocol constructor.
 */
package de.dorrora.sesam.gui.client;

public class ProtocolError extends Protocol {

	public ProtocolError(SepFrame frame) {
		super(frame, "Error");
	}
}
