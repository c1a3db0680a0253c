/*
 * Lets an implementor expose the AWT window that owns it.
 */
package de.dorrora.sesam.gui.client.dockable.interfaces;

import java.awt.Window;

public interface IParentWindowOwned {
	Window getParentFrame();
}
