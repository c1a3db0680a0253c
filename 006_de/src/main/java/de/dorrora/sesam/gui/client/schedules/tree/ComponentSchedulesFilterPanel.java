/*
 * Filter panel for the component schedules view; it only passes its owner on, and
 * ComponentSchedulesBase adjusts its type-level checkboxes afterwards.
 */
package de.dorrora.sesam.gui.client.schedules.tree;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.schedules.AbstractSchedulesComponentFilterPanel;

public class ComponentSchedulesFilterPanel extends AbstractSchedulesComponentFilterPanel {

	private static final long serialVersionUID = 8592601931312317608L;

	public ComponentSchedulesFilterPanel(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}
}
