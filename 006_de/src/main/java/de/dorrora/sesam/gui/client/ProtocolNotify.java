/*
 * Specializes Protocol by passing the owner window and the fixed name "Notify".
 */
package de.dorrora.sesam.gui.client;

import java.awt.Window;

public class ProtocolNotify extends Protocol {

	private static final long serialVersionUID = 7129230960630446986L;

	public ProtocolNotify(Window p) {
		super(p, "Notify");
	}
}
