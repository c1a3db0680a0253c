/*
 * Fills a topology tree table with locations and clients read through the server connection's
 * access object. doFillTreeTableWithContent starts doFillLocationWithChildren at the root with a
 * null parent id. That method adds each location row, then recurses into the location's
 * sub-locations, then adds the location's clients, then calls the location custom-content hook. At
 * root level it also appends, directly under the root row, clients whose location is not among all
 * known locations. Subclasses bind the row, model, factory, toolbar, filter panel and
 * column-chooser types through the generics, and may override isIncludeVirtualRoots and the two
 * custom-content hooks.
 */
package de.dorrora.sesam.gui.client.topology;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentMenuController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.gui.client.topology.tree.ComponentTopologyActionController;
import de.dorrora.sesam.gui.client.topology.tree.ComponentTopologyColumns;
import de.dorrora.sesam.gui.client.topology.tree.ComponentTopologyMenuController;
import de.dorrora.sesam.model.ClientLocationRelations;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.model.type.UpdateState;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.LocationsFilter;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Component Tree Table for Topology, includes generic implementation to fill location and client data
 */
public abstract class AbstractTopologyComponent<TTR extends AbstractTopologyComponentTreeTableRow, TM extends AbstractTopologyComponentTreeTableModel<TTR>, TTRF extends AbstractTreeTableRowFactory<TTR, TM>, TB extends AbstractTopologyComponentToolBar, FP extends AbstractTopologyComponentFilterPanel, TCCPMC extends AbstractTopologyColumnChooserPopupMenuCustomizer> extends TreeTableDockableCenterPanel<TM, TTR, TTRF, TB, FP, TCCPMC> {

    private static final long serialVersionUID = -6308792174610549553L;

    /**
     * The tree table panel is built inside the constructor, so it exists as soon as construction
     * returns; null is passed as the second superclass argument.
     */
    public AbstractTopologyComponent(final Window owner) {
        super(owner, null);
        initializeTreeTablePanel();
    }

    @Override
    protected String doGetRootNodeLabel() {
        return I18n.get("TopPanel.Clients");
    }

    @Override
    protected IComponentActionController doCreateActionController(final DockableCenterPanel<?, ?> owner) {
        return new ComponentTopologyActionController(owner);
    }

    @Override
    protected IComponentMenuController doCreateMenuController(final DockableCenterPanel<?, ?> owner) {
        return new ComponentTopologyMenuController(owner, getActionController());
    }

    @Override
    protected List<String> getTreeTableColumnIdentifiers(final boolean treeMode) {
        return ComponentTopologyColumns.getColumnNames(treeMode);
    }

    /**
     * Row creation for both locations and clients goes through this one method, so a subclass can
     * override it to change rows of every level at once.
     */
    @Override
    protected TTR doCreateRow(final TTRF factory, final LocalDBConns connection, final TM tableModel, final IEntity<?> entity) {
        assert factory != null;
        return factory.createRow(connection, tableModel, entity);
    }

    /**
     * In flat (non-tree) mode every Locations entity is hidden before the superclass check runs;
     * all other entities, and everything in tree mode, are decided by the superclass.
     */
    @Override
    protected boolean isVisible(final IEntity<?> entity, final boolean treeMode) {
        assert entity != null;
        if (!treeMode && entity instanceof Locations) {
            return false; // locations are only rendered in tree mode
        }
        return super.isVisible(entity, treeMode);
    }

    /**
     * Hook for the location query: the default false sends a null filter, while true sends a
     * LocationsFilter with includeVirtualRoots set.
     */
    protected boolean isIncludeVirtualRoots() {
        return false;
    }

    /**
     * Entry point of the fill: a null parent id means the top-level locations are loaded first and
     * the recursion grows the tree from there.
     */
    @Override
    protected void doFillTreeTableWithContent(final DockableRefreshMode mode, final LocalDBConns connection, final TTRF factory, final TTR parentRow) throws ServiceException {
        assert connection != null;
        assert factory != null;
        assert parentRow != null;
        doFillLocationWithChildren(connection, factory, parentRow, null);
    }

    /**
     * Recursive worker: parentId null marks the root call, which alone does the orphan-location
     * fallback and collects and appends clients without a location.
     */
    private void doFillLocationWithChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final Long parentId) throws ServiceException {
        assert connection != null;
        assert factory != null;
        assert parentRow != null;

        // The filter stays null unless virtual roots are requested, so the default query passes no
        // filter at all.
        LocationsFilter filter = null;
        if (isIncludeVirtualRoots()) {
            filter = new LocationsFilter();
            filter.setIncludeVirtualRoots(Boolean.TRUE);
        }
        List<Locations> locations = connection.getAccess().getLocationsDao().getByParentWithFilter(parentId, filter);
        // The fallback runs only at root level; an empty result for a real parent id just means
        // that location has no sub-locations.
        if (CollectionUtils.isEmpty(locations)) {
            if (parentId == null) {
                // no root locations found, fall back to all locations
                locations = connection.getAccess().getLocationsDao().getAll();
                if (CollectionUtils.isNotEmpty(locations)) {
                    // keep only locations whose parent is not among the known locations
                    final Set<Long> locationIds = locations.stream().map(Locations::getId).filter(Objects::nonNull).collect(Collectors.toSet());
                    // Example: all locations are B(id 2, parent 1) and C(id 3, parent 2); the
                    // known ids are {2, 3}, so B stays because parent 1 is unknown and C is
                    // dropped because parent 2 is known; locations with a null parent are dropped
                    // as well.
                    locations = locations.stream().filter(l -> l.getParentId() != null).filter(l -> !locationIds.contains(l.getParentId())).collect(Collectors.toList());
                }
            }
        }
        // special case: clients without location, only valid on parent Id = null
        List<Clients> clientsWithoutParent = null;
        // Clients are loaded only on the root call; deeper calls leave clientsWithoutParent null,
        // and their clients come from doFillLocationWithClients instead.
        final List<Clients> clients = (parentId == null ? connection.getAccess().getAllClients() : null);
        if (CollectionUtils.isNotEmpty(clients)) {
            final List<Locations> allLocations = connection.getAccess().getLocationsDao().getAll();
            // A client counts as without a parent when its location is null, when no locations
            // exist, or when its location equals none of the full location list.
            clientsWithoutParent = clients.stream().filter(c -> c.getLocation() == null || CollectionUtils.isEmpty(allLocations) || !CollectionUtils.containsAny(allLocations, c.getLocation())).collect(Collectors.toList());
        }
        if (CollectionUtils.isNotEmpty(locations)) {
            for (final Locations location : locations) {
                // A filtered location is skipped with its whole subtree, so its sub-locations,
                // clients and custom content are never loaded.
                final boolean filtered = checkFiltered(connection, location);
                if (filtered) {
                    continue;
                }
                final TTR row = doCreateRow(factory, connection, getTreeTableModel(), location);
                assert row != null;
                // The row is added before recursing so children attach to it; the order is
                // sub-locations first, then clients, then custom content.
                doAddRow(getTreeTableModel(), parentRow, row);
                doFillLocationWithChildren(connection, factory, row, location.getId()); // recursive call
                doFillLocationWithClients(connection, factory, row, location.getId(), location.getLocationType()); // next level are clients, they need it too
                doFillLocationWithCustomContent(connection, factory, row, location.getId(), location.getLocationType());
            }
        }
        // Clients without a location are appended under the root row after all root locations and
        // their subtrees.
        if (parentId == null) {
            doFillLocationWithClientsWithoutParents(connection, factory, parentRow, clientsWithoutParent);
        }
    }

    /**
     * overwrite this method to create custom data for location data rows
     *
     * @param type     location type
     * @throws ServiceException
     */
    protected void doFillLocationWithCustomContent(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final Long parentId, final LocationType type) throws ServiceException {
        assert connection != null;
        assert factory != null;
        assert parentRow != null;
        assert parentId != null;
    }

    /**
     * Loads the clients assigned to one location; for a SECONDARY location with client-location
     * relations, that list is replaced by the clients named in the relations.
     */
    private void doFillLocationWithClients(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final Long parentId, final LocationType type) throws ServiceException {
        assert connection != null;
        assert factory != null;
        assert parentRow != null;
        assert parentId != null;
        List<Clients> clients = connection.getAccess().getClientsDao().getByLocation(parentId, false);
        // With no relations the secondary location keeps the list returned by getByLocation; with
        // relations, that list is discarded entirely.
        if (LocationType.SECONDARY.equals(type)) {
            final List<ClientLocationRelations> relations = connection.getAccess().getClientLocationRelationsByLocation(parentId);
            if (CollectionUtils.isNotEmpty(relations)) {
                clients = new ArrayList<>();
                // order by relation order and get (additional) clients by given IDs
                relations.sort(ClientLocationRelations.sorterByOrder());
                Clients c = null;
                for (final ClientLocationRelations r : relations) {
                    if (r.getClientId() == null) {
                        continue;
                    }
                    c = connection.getAccess().getClient(r.getClientId());
                    // Relations with no client id, clients that cannot be loaded and clients
                    // already added are skipped, so each client appears once under the location.
                    if (c != null && !clients.contains(c)) {
                        clients.add(c);
                    }
                }
            }
        }
        if (CollectionUtils.isNotEmpty(clients)) {
            // The version of the client with id 0 is read once per location and serves as the
            // reference version; if that client is missing, no client gets the newer-than-server
            // mark.
            final Clients server = connection.getAccess().getClientsDao().get(0L);
            final Long serverVersion = (server != null ? server.getVersionNumber() : null);
            for (final Clients client : clients) {
                final boolean filtered = checkFiltered(connection, client);
                if (filtered) {
                    continue;
                }
                final TTR row = doCreateRow(factory, connection, getTreeTableModel(), client);
                assert row != null;
                doAddRow(getTreeTableModel(), parentRow, row);
                boolean isRds = false;

                // A failing RDS lookup only leaves the flag false, so one client's error does not
                // abort filling the rest of the tree.
                try {
                    isRds = connection.getAccess().getHwDrivesDao().clientIsRDS(client.getId());
                } catch (final ServiceException e) {
                    // ignore and just say isRds = false
                }

                assert row.getRowData() != null;
                row.getRowData().setCustomProperty("Property.Clients.Is.Rds", isRds);

                // Example: reference version 5 and client version 6 gives NEWER_THAN_SERVER plus
                // its message; client version 5, or a null version on either side, sets nothing.
                if (serverVersion != null && client.getVersionNumber() != null && client.getVersionNumber().compareTo(serverVersion) > 0) {
                    row.getRowData().setCustomProperty("Property.Clients.UpdateState.Overwrite", UpdateState.NEWER_THAN_SERVER);
                    row.getRowData().setCustomProperty("Property.Clients.UpdateMessage.Overwrite", I18n.get("AbstractTopologyComponent.Message.ClientNewerThanServer"));
                }
                if (!LocationType.SECONDARY.equals(type)) {
                    doFillClientWithCustomContent(connection, factory, row, client.getId()); // not called for clients of secondary locations
                }
            }
        }
    }

    /**
     * special case: clients without location, only valid on parent Id = null, append to table root
     *
     * @param clients  the clients without a known location
     * @throws ServiceException
     */
    private void doFillLocationWithClientsWithoutParents(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final List<Clients> clients) throws ServiceException {
        assert connection != null;
        assert factory != null;
        assert parentRow != null;
        if (CollectionUtils.isNotEmpty(clients)) {
            for (final Clients client : clients) {
                final boolean filtered = checkFiltered(connection, client);
                if (filtered) {
                    continue;
                }
                final TTR row = doCreateRow(factory, connection, getTreeTableModel(), client);
                assert row != null;
                doAddRow(getTreeTableModel(), parentRow, row);
                boolean isRds = false;
                try {
                    isRds = connection.getAccess().getHwDrivesDao().clientIsRDS(client.getId());
                } catch (final ServiceException e) {
                    // ignore and just say isRds = false
                }
                assert row.getRowData() != null;
                row.getRowData().setCustomProperty("Property.Clients.Is.Rds", isRds);
                doFillClientWithCustomContent(connection, factory, row, client.getId());
            }
        }
    }

    /**
     * overwrite this method to create custom data for client data rows
     *
     * @throws ServiceException
     */
    protected void doFillClientWithCustomContent(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final Long parentId) throws ServiceException {
        assert connection != null;
        assert factory != null;
        assert parentRow != null;
        assert parentId != null;
    }

    /**
     * Diff cache types this component reports through getCacheTypes; the one static array is
     * shared by all instances and returned as is.
     */
    private static final DiffCacheType[] CACHE_TYPES = new DiffCacheType[]{DiffCacheType.ACLS, DiffCacheType.LOCATIONS, DiffCacheType.CLIENTS, DiffCacheType.HWLOADERS, DiffCacheType.HWDRIVES};

    @Override
    protected DiffCacheType[] getCacheTypes() {
        return CACHE_TYPES;
    }
}
