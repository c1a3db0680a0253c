/*
 * Passes the frame and the fixed name "Notify" to the Protocol constructor.
 */
package de.dorrora.sesam.gui.client;

public class ProtocolNotify extends Protocol {

	public ProtocolNotify(SepFrame frame) {
		super(frame, "Notify");
	}
}
