/*
 * Filter panel for the media component table; it only hands its owning dockable panel to
 * AbstractMediaComponentFilterPanel, since nothing is added or overridden here.
 */
package de.dorrora.sesam.gui.client.media.table;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.media.AbstractMediaComponentFilterPanel;

/**
 * Class ComponentMediaFilterPanel
 * 
 */
public class ComponentMediaFilterPanel extends AbstractMediaComponentFilterPanel {

	private static final long serialVersionUID = 8289966438316969961L;

	public ComponentMediaFilterPanel(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}
}
