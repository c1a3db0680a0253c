package de.dorrora.sesam.gui.client.mediapools.tree;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.mediapools.AbstractMediapoolsComponentFilterPanel;

/**
 * Shared media pools filter panel, bound to this component as its owner.
 */
public class ComponentMediapoolsFilterPanel extends AbstractMediapoolsComponentFilterPanel {

	private static final long serialVersionUID = -2210981376533287313L;

	public ComponentMediapoolsFilterPanel(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}
}
