/*
 * Gives media views a common column chooser popup customizer type; its constructor only hands the
 * owning tree table panel to the superclass.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.swing.treetable.AbstractTreeTableColumnChooserPopupMenuCustomizer;

public abstract class AbstractMediaColumnChooserPopupMenuCustomizer extends AbstractTreeTableColumnChooserPopupMenuCustomizer {
	public AbstractMediaColumnChooserPopupMenuCustomizer(final TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
		super(owner);
	}
}
