/*
 * Specializes Protocol by passing the owner window and the fixed name "Error".
 */
package de.dorrora.sesam.gui.client;

import java.awt.Window;

public class ProtocolError extends Protocol {

	private static final long serialVersionUID = 2794856575137562637L;

	public ProtocolError(Window p) {
		super(p, "Error");
	}
}
