/*
 * Column-chooser popup customizer for component schedules; it only forwards the owning panel, and
 * ComponentSchedulesBase reads and writes the next-execution date format through it.
 */
package de.dorrora.sesam.gui.client.schedules.tree;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.schedules.AbstractSchedulesColumnChooserPopupMenuCustomizer;

public class ComponentSchedulesColumnChooserPopupMenuCustomizer extends AbstractSchedulesColumnChooserPopupMenuCustomizer {

	public ComponentSchedulesColumnChooserPopupMenuCustomizer(final TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
		super(owner);
	}
}
