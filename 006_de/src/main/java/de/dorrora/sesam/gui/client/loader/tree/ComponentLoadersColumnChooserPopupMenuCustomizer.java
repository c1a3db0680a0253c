/*
 * Column chooser customizer for the component loaders table that passes its owning tree-table
 * panel unchanged to the shared loaders customizer.
 */
package de.dorrora.sesam.gui.client.loader.tree;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.loader.AbstractLoadersColumnChooserPopupMenuCustomizer;

public class ComponentLoadersColumnChooserPopupMenuCustomizer extends AbstractLoadersColumnChooserPopupMenuCustomizer {
	public ComponentLoadersColumnChooserPopupMenuCustomizer(TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
		super(owner);
	}
}
