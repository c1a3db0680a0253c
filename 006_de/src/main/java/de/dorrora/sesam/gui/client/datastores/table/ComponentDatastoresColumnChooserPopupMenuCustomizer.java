/*
 * A concrete column chooser popup customizer for data stores that adds no behaviour of its own. It
 * only hands its tree table owner panel to the base class.
 */
package de.dorrora.sesam.gui.client.datastores.table;

import de.dorrora.sesam.gui.client.datastores.AbstractDatastoresColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;

public class ComponentDatastoresColumnChooserPopupMenuCustomizer extends
		AbstractDatastoresColumnChooserPopupMenuCustomizer {

	public ComponentDatastoresColumnChooserPopupMenuCustomizer(
			TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
		super(owner);
	}

}
