/*
 * Provides the filter panel type for the task groups view. It contributes no filter sections, and
 * the view reports hasFilterPanel as false.
 */
package de.dorrora.sesam.gui.client.taskgroups;

import com.jidesoft.pane.CollapsiblePanes;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;

public abstract class AbstractTaskGroupsComponentFilterPanel extends AbstractFilterPanel {

	private static final long serialVersionUID = 3223760732138019120L;

	public AbstractTaskGroupsComponentFilterPanel(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	protected void addFilterPanels(CollapsiblePanes container) {
		// Intentionally adds nothing, so the container is only checked for null.
		assert container != null;
	}

}
