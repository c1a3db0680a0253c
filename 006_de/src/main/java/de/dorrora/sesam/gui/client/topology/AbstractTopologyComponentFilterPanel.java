/*
 * Filter side panel for topology views offering three filters: access state, client type and
 * entity type, each shown in its own collapsible pane. The filters are created lazily by their
 * getters, and both addFilterPanels and getFilters go through those getters, so the displayed
 * panes and the reported filters are the same objects.
 */
package de.dorrora.sesam.gui.client.topology;

import com.jidesoft.pane.CollapsiblePanes;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.gui.client.tasks.filter.EntityTypeFilter;
import de.dorrora.sesam.gui.client.topology.filter.AccessStateFilter;
import de.dorrora.sesam.gui.client.topology.filter.ClientTypeFilter;

public abstract class AbstractTopologyComponentFilterPanel extends AbstractFilterPanel {

    private static final long serialVersionUID = -4241036695592383878L;

    /**
     * These fields stay null until the matching getter first runs; always read them through the
     * getters.
     */
    private AccessStateFilter	accessStateFilter;
    private ClientTypeFilter	clientTypeFilter;
    private EntityTypeFilter	entityTypeFilter;

    public AbstractTopologyComponentFilterPanel(DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    protected void addFilterPanels(CollapsiblePanes container) {
        assert container != null;
        container.add(createCollapsiblePane(I18n.get("AbstractTopologyComponentFilterPanel.Title.AccessState"), getAccessStateFilter()));
        container.add(createCollapsiblePane(I18n.get("AbstractTopologyComponentFilterPanel.Title.ClientType"), getClientTypeFilter()));
        container.add(createCollapsiblePane(I18n.get("ComponentTasksFilterPanel.Title.EntityTypes"), getEntityTypeFilter()));
    }

    public AccessStateFilter getAccessStateFilter() {
        if (accessStateFilter == null) {
            accessStateFilter = new AccessStateFilter(this);
        }
        return accessStateFilter;
    }

    public ClientTypeFilter getClientTypeFilter() {
        if (clientTypeFilter == null) {
            clientTypeFilter = new ClientTypeFilter(this);
        }
        return clientTypeFilter;

    }

    public EntityTypeFilter getEntityTypeFilter() {
        if (entityTypeFilter == null) {
            entityTypeFilter = new EntityTypeFilter(this);
        }
        return entityTypeFilter;
    }

    @Override
    public AbstractFilter[] getFilters() {
        return new AbstractFilter[]{getAccessStateFilter(), getClientTypeFilter(), getEntityTypeFilter()};
    }

}
