/*
 * Passes the frame and the fixed name "State" to the Protocol constructor.
 */
package de.dorrora.sesam.gui.client;

public class ProtocolState extends Protocol {

	public ProtocolState(SepFrame frame) {
		super(frame, "State");
	}
}
