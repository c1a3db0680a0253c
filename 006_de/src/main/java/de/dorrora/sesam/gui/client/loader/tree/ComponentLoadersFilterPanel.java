package de.dorrora.sesam.gui.client.loader.tree;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.loader.AbstractLoadersComponentFilterPanel;

/**
 * This panel is located next to the ComponentLoaders table. You can use it to set filters.
 */
public class ComponentLoadersFilterPanel extends AbstractLoadersComponentFilterPanel{
	private static final long serialVersionUID = -7922313440032981878L;

    /**
     * The filter controls come from AbstractLoadersComponentFilterPanel. The owner is the loaders
     * view passed in by doCreateFilterPanel.
     */
    public ComponentLoadersFilterPanel(DockableCenterPanel<?,?> owner) {
        super(owner);
    }
}
