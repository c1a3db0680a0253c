/*
 * Component events filter panel that only passes its dockable owner on; the abstract events filter
 * panel supplies all filtering behaviour.
 */
package de.dorrora.sesam.gui.client.events.tree;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.events.AbstractEventsComponentFilterPanel;

public class ComponentEventsFilterPanel extends AbstractEventsComponentFilterPanel {

	private static final long serialVersionUID = 8289966438316969961L;

	public ComponentEventsFilterPanel(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}
}
