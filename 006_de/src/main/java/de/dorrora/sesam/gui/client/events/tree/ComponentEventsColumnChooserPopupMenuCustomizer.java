/*
 * Column chooser popup customizer for the events views. It only forwards the owning tree-table
 * panel to the abstract events customizer, which supplies all behaviour, including the per-column
 * date formats that ComponentEventsBase reads and sets.
 */
package de.dorrora.sesam.gui.client.events.tree;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.events.AbstractEventsColumnChooserPopupMenuCustomizer;

public class ComponentEventsColumnChooserPopupMenuCustomizer extends AbstractEventsColumnChooserPopupMenuCustomizer {

	/**
	 * Creates a new {@link ComponentEventsColumnChooserPopupMenuCustomizer}
	 * 
	 * @param owner
	 *            The owner
	 */
	public ComponentEventsColumnChooserPopupMenuCustomizer(TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
		super(owner);
	}
}
