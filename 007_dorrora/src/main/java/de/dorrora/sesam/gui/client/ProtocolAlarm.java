/*
 * Passes the frame and the fixed name "Alarm" to the Protocol constructor.
 */
package de.dorrora.sesam.gui.client;

public class ProtocolAlarm extends Protocol {

	public ProtocolAlarm(SepFrame frame) {
		super(frame, "Alarm");
	}
}
