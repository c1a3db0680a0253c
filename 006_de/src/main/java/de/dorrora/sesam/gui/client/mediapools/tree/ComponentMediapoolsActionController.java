package de.dorrora.sesam.gui.client.mediapools.tree;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.mediapools.AbstractMediapoolsComponentActionController;

/**
 * <p>
 * Title: ComponentMediapoolsActionController
 * </p>
 * <p>
 * Description: The Mediapools related ActionController for all Component actions.
 * </p>
 * 
 */
public class ComponentMediapoolsActionController extends AbstractMediapoolsComponentActionController {

	/**
	 * Creates a new instance of {@code ComponentMediapoolsActionController}
	 */
	public ComponentMediapoolsActionController(final DockableCenterPanel<?, ?> parent) {
		// Adds no behaviour of its own; all media pool component actions come from the abstract
		// controller.
		super(parent);
	}
}
