/*
 * Filter panel for drive-group views that offers a single filter on access mode. The filter is
 * created on first request and then reused. As a result, the collapsible pane added in
 * addFilterPanels and the array returned by getFilters refer to the same filter instance.
 */
package de.dorrora.sesam.gui.client.drivegroups;

import com.jidesoft.pane.CollapsiblePanes;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.drivegroups.filter.DriveAccessModeFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;

public abstract class AbstractDrivegroupsComponentFilterPanel extends AbstractFilterPanel {

    private static final long serialVersionUID = -8817375216103510112L;

    private DriveAccessModeFilter driveAccessModeFilter;

    public AbstractDrivegroupsComponentFilterPanel(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    protected void addFilterPanels(CollapsiblePanes container) {
        assert (container != null);
        // The pane title is looked up through I18n with the key for the access-mode column.
        container.add(createCollapsiblePane(I18n.get("Column.AccessMode"), getDriveAccessModeFilterFilter()));
    }

    public DriveAccessModeFilter getDriveAccessModeFilterFilter() {
        // Lazy creation on first call; later calls return the cached filter.
        if (driveAccessModeFilter == null) {
            driveAccessModeFilter = new DriveAccessModeFilter(this);
        }
        return driveAccessModeFilter;
    }

    @Override
    public AbstractFilter[] getFilters() {
        // A new array is built on each call, but it always holds the one cached filter.
        return new AbstractFilter[] { getDriveAccessModeFilterFilter() };
    }
}
