/*
 * Declares a center area that can be printed and can supply print attributes, and can save its
 * tree state and refresh its tree content.
 */
package de.dorrora.sesam.gui.client.dockable.interfaces;

import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.swing.print.interfaces.IPrintAttributesProvider;

import java.awt.print.Printable;

public interface ICenterArea extends Printable, IPrintAttributesProvider {

	void saveCurrentTreeState();

	void updateTreeContent(DockableRefreshMode type);
}
