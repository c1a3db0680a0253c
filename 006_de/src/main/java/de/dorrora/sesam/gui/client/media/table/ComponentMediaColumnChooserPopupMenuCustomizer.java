/*
 * Column chooser popup customizer for the media component table; it only forwards the owning tree
 * table panel to its superclass, whose per-column date and size format methods ComponentMediaBase
 * uses.
 */
package de.dorrora.sesam.gui.client.media.table;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.media.AbstractMediaColumnChooserPopupMenuCustomizer;

public class ComponentMediaColumnChooserPopupMenuCustomizer extends AbstractMediaColumnChooserPopupMenuCustomizer {

	public ComponentMediaColumnChooserPopupMenuCustomizer(final TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
		super(owner);
	}

}
