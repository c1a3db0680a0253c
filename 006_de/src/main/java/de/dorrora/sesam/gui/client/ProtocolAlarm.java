/*
 * Specializes Protocol by passing the owner window and the fixed name "Alarm".
 */
package de.dorrora.sesam.gui.client;

import java.awt.Window;

public class ProtocolAlarm extends Protocol {

	private static final long serialVersionUID = 2422244194995047573L;

	public ProtocolAlarm(Window p) {
		super(p, "Alarm");
	}
}
