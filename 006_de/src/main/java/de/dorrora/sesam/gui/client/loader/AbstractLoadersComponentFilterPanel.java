/*
 * Provides the two filters of the loader views, activation state and drives-only, each created
 * lazily once and shown in its own collapsible pane.
 */
package de.dorrora.sesam.gui.client.loader;

import com.jidesoft.pane.CollapsiblePanes;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.gui.client.loader.filter.DrivesOnlyFilter;
import de.dorrora.sesam.gui.client.mediapools.filter.InactiveStateFilter;

public abstract class AbstractLoadersComponentFilterPanel extends AbstractFilterPanel {

    private static final long serialVersionUID = -7355876612434377018L;

    private InactiveStateFilter  inactiveStateFilter;
    private DrivesOnlyFilter     drivesOnlyFilter;

    public AbstractLoadersComponentFilterPanel(final DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    protected void addFilterPanels(final CollapsiblePanes container) {
        assert container != null;
        // The panes are added with activation state first and view second, the same order in which
        // getFilters returns the filters.
        container.add(createCollapsiblePane(I18n.get("Label.ActivationState"), getInactiveStateFilter()));
        container.add(createCollapsiblePane(I18n.get("Label.View"), getDrivesOnlyFilter()));
    }

    public InactiveStateFilter getInactiveStateFilter() {
        if (inactiveStateFilter == null) {
            inactiveStateFilter = new InactiveStateFilter(this);
        }
        return inactiveStateFilter;
    }

    /**
     * AbstractLoadersComponent reads this filter's active state to choose between listing drives
     * directly under loaders and building the full media pool subtree.
     */
    public DrivesOnlyFilter getDrivesOnlyFilter() {
        if (drivesOnlyFilter == null) {
            drivesOnlyFilter = new DrivesOnlyFilter(this);
        }
        return drivesOnlyFilter;
    }

    @Override
    public AbstractFilter[] getFilters() {
        // A new array is built on each call, but it holds the same lazily created filter
        // instances.
        return new AbstractFilter[] { getInactiveStateFilter(), getDrivesOnlyFilter() };
    }
}
