/*
 * Specializes Protocol by passing the owner window and the fixed name "Disaster".
 */
package de.dorrora.sesam.gui.client;

import java.awt.Window;

public class ProtocolDisaster extends Protocol {

	private static final long serialVersionUID = 5827662746148813076L;

	public ProtocolDisaster(Window p) {
		super(p, "Disaster");
	}
}
