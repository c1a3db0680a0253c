/*
 * Provides the filter panel base for the commands views; it adds no collapsible filter panes of
 * its own and only requires a non-null container.
 */
package de.dorrora.sesam.gui.client.commands;

import com.jidesoft.pane.CollapsiblePanes;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;

public abstract class AbstractCommandsComponentFilterPanel extends AbstractFilterPanel {

    private static final long serialVersionUID = 1840152840813421031L;

    public AbstractCommandsComponentFilterPanel(final DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    protected void addFilterPanels(final CollapsiblePanes container) {
        assert (container != null);
    }
}
