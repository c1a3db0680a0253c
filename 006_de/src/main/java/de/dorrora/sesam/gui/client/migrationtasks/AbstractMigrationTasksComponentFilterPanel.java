/*
 * Filter panel base for migration task panels that contributes no filter sections of its own.
 */
package de.dorrora.sesam.gui.client.migrationtasks;

import com.jidesoft.pane.CollapsiblePanes;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;

public abstract class AbstractMigrationTasksComponentFilterPanel extends AbstractFilterPanel {

	private static final long serialVersionUID = 564665916319231036L;

	/**
	 * <p>
	 * Create a new instance of AbstractMigrationTasksComponentFilterPanel.java.
	 * </p>
	 *
	 * @param owner
	 */
	public AbstractMigrationTasksComponentFilterPanel(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.filter.AbstractFilterPanel#addFilterPanels(com.jidesoft.pane.CollapsiblePanes)
	 */
	@Override
	protected void addFilterPanels(CollapsiblePanes container) {
		// Only checks the container; no collapsible filter pane is added, which matches the
		// migration tasks component reporting hasFilterPanel() as false.
		assert container != null;
	}

}
