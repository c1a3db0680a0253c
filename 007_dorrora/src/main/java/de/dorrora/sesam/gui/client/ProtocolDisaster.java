/*
 * Passes the frame and the fixed name "Disaster" to the Protocol constructor.
 */
package de.dorrora.sesam.gui.client;

public class ProtocolDisaster extends Protocol {

	public ProtocolDisaster(SepFrame frame) {
		super(frame, "Disaster");
	}
}
