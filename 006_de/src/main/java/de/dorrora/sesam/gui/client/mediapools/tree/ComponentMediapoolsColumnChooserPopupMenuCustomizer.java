package de.dorrora.sesam.gui.client.mediapools.tree;

import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.mediapools.AbstractMediapoolsColumnChooserPopupMenuCustomizer;

/**
 * Uses the shared media pools column chooser behaviour unchanged for this component.
 */
public class ComponentMediapoolsColumnChooserPopupMenuCustomizer
		extends AbstractMediapoolsColumnChooserPopupMenuCustomizer {

	public ComponentMediapoolsColumnChooserPopupMenuCustomizer(final TreeTableDockableCenterPanel<?, ?, ?, ?, ?, ?> owner) {
		super(owner);
	}
}
