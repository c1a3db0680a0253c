/*
 * Provides an abstract base for datastore filter panels whose override of the inherited
 * filter-panel hook adds nothing to the given container.
 */
package de.dorrora.sesam.gui.client.datastores;

import com.jidesoft.pane.CollapsiblePanes;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;

public abstract class AbstractDatastoresComponentFilterPanel extends AbstractFilterPanel {

	/**
	 *
	 */
	private static final long serialVersionUID = 9140698917221984380L;

	/**
	 * @param owner
	 */
	public AbstractDatastoresComponentFilterPanel(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.filter.AbstractFilterPanel#addFilterPanels(com.jidesoft.pane.CollapsiblePanes)
	 */
	@Override
	protected void addFilterPanels(CollapsiblePanes container) {
		// The check runs only when assertions are enabled; otherwise a null container passes
		// silently, since nothing here touches it.
		assert container != null;
	}

}
