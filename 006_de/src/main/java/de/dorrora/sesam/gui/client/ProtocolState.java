/*
 * Specializes Protocol by passing the owner window and the fixed name "State".
 */
package de.dorrora.sesam.gui.client;

import java.awt.Window;

public class ProtocolState extends Protocol {

	private static final long serialVersionUID = -1010886135814087437L;

	public ProtocolState(Window p) {
		super(p, "State");
	}
}
