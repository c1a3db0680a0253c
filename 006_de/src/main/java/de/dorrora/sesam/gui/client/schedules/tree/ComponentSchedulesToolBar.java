/*
 * Toolbar for the component schedules view; it passes the owning component and the shared action
 * controller to the abstract schedules toolbar and adds nothing.
 */
package de.dorrora.sesam.gui.client.schedules.tree;

import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.schedules.AbstractSchedulesComponentToolBar;

import java.awt.Component;

public class ComponentSchedulesToolBar extends AbstractSchedulesComponentToolBar {

	private static final long serialVersionUID = -8714219928921447309L;

	public ComponentSchedulesToolBar(final Component owner, final IComponentActionController controller) {
		super(owner, controller);
	}

}
