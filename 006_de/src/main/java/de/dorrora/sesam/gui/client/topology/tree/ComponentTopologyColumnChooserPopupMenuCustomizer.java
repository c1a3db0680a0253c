/*
 * Concrete column-chooser popup customizer that adds no members and only forwards its owning
 * panel.
 */
package de.dorrora.sesam.gui.client.topology.tree;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyColumnChooserPopupMenuCustomizer;

public class ComponentTopologyColumnChooserPopupMenuCustomizer extends AbstractTopologyColumnChooserPopupMenuCustomizer {

	/**
	 * The wildcards let any tree table panel be the owner, and it is handed unchanged to the
	 * superclass.
	 */
	public ComponentTopologyColumnChooserPopupMenuCustomizer(TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
		super(owner);
	}

}
