/*
 * Fills a tree table with loaders and what belongs to them, read through the connection's access
 * object. doFillTreeTableWithContent starts at doFillTreeTableWithLoaders, which adds one row per
 * unfiltered loader. Depending on the drives-only filter, it then either lists that loader's
 * drives directly or descends into media pools, each with its drive group, media events and media.
 * Every entity passes checkFiltered before a row is made through doCreateRow and attached with
 * doAddRow. Drives under drive groups and the grouping rows for events and media appear only in
 * tree view mode; in other modes those levels are left out or flattened onto the pool row.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.nodes.GroupNode;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractLoadersComponent<
        TTR extends AbstractLoadersComponentTreeTableRow,
        TM extends AbstractLoadersComponentTreeTableModel<TTR>,
        TTRF extends AbstractTreeTableRowFactory<TTR, TM>,
        TB extends AbstractLoadersComponentToolBar,
        FP extends AbstractLoadersComponentFilterPanel,
        TCCPMC extends AbstractLoadersColumnChooserPopupMenuCustomizer>
        extends TreeTableDockableCenterPanel<TM, TTR, TTRF, TB, FP, TCCPMC> {

    private static final long serialVersionUID = 8761696735269915388L;

    public AbstractLoadersComponent(final Window owner) {
        // The tree table panel is initialized in the constructor, right after the superclass
        // constructor has run with the owner and null.
        super(owner, null);
        initializeTreeTablePanel();
    }

    @Override
    protected String doGetRootNodeLabel() {
        return I18n.get("Label.Libraries");
    }

    @Override
    public boolean isToolbarBtnViewModeVisible() {
        return false;
    }

    @Override
    protected TTR doCreateRow(final TTRF factory, final LocalDBConns connection, final TM tableModel, final IEntity<?> entity) {
        assert factory != null;
        return factory.createRow(connection, tableModel, entity);
    }

    @Override
    protected void doFillTreeTableWithContent(final DockableRefreshMode mode, final LocalDBConns connection, final TTRF factory, final TTR parentRow)
            throws ServiceException {
        assert connection != null;
        assert factory != null;
        assert parentRow != null;
        doFillTreeTableWithLoaders(connection, factory, parentRow);
    }

    protected void doFillTreeTableWithLoaders(final LocalDBConns connection, final TTRF factory, final TTR parentRow) throws ServiceException {
        assert connection != null;
        assert factory != null;
        assert parentRow != null;
        // A null or empty list adds no rows, since CollectionUtils.isNotEmpty is false for both.
        final List<HwLoaders> loaders = connection.getAccess().getHwLoaders();
        if (CollectionUtils.isNotEmpty(loaders)) {
            for (final HwLoaders loader : loaders) {
                final boolean filtered = checkFiltered(connection, loader);
                if (filtered) {
                    continue;
                }
                final TTR row = doCreateRow(factory, connection, getTreeTableModel(), loader);
                assert row != null;
                doAddRow(getTreeTableModel(), parentRow, row);
                final AbstractTreeTableRowData<?> data = row.getRowData();
                assert data != null;
                // The client is fetched only when the loader has a client id; without one, or when
                // the lookup returns null, the client and location name properties are stored as
                // null.
                final Clients c = loader.getClientId() != null ? connection.getAccess().getClientsDao().get(loader.getClientId()) : null;
                data.setCustomProperty("Property.Client.Name", c != null ? c.getDisplayLabel() : null);
                data.setCustomProperty("Property.Location.Name", c != null && c.getLocation() != null ? c.getLocation().getDisplayLabel() : null);
                // With the drives-only filter active, the loader row gets its drives directly and
                // no pool, event or media rows; otherwise the full pool subtree is built.
                if (getFilterPanel().getDrivesOnlyFilter().isActive()) {
                    doFillLoaderWithDrives(connection, factory, row, loader);
                } else {
                    doFillLoaderWithChildren(connection, factory, row, loader);
                }
            }
        }
    }

    protected void doFillLoaderWithChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final HwLoaders loader)
            throws ServiceException {
        assert connection != null;
        assert factory != null;
        assert parentRow != null;
        assert loader != null;
        // Read once per loader, so that each pool row can be marked as default by comparing names.
        final String defaultMediaPool = DefaultsAccess.getDefaultMediaPool(connection);
        final List<MediaPools> mediaPools = connection.getAccess().getMediaPoolsByLoader(loader.getId());
        if (CollectionUtils.isNotEmpty(mediaPools)) {
            for (final MediaPools mediaPool : mediaPools) {
                final boolean filtered = checkFiltered(connection, mediaPool);
                if (filtered) {
                    continue;
                }
                final TTR row = doCreateRow(factory, connection, getTreeTableModel(), mediaPool);
                assert row != null;
                doAddRow(getTreeTableModel(), parentRow, row);
                final AbstractTreeTableRowData<?> data = row.getRowData();
                assert data != null;
                data.setCustomProperty("Property.MediaPool.Label.Add.Drive.Group", Boolean.TRUE);
                // Strings.CS.equals is case-sensitive and null-safe: a pool named exactly like the
                // default gets TRUE, and a null name matches only a null default.
                data.setCustomProperty("Property.Is.Default.MediaPool", Strings.CS.equals(mediaPool.getName(), defaultMediaPool));
                // Only the drive group's name is stored on the pool row; when no group is found,
                // the property stays unset.
                final DriveGroups dg = connection.getAccess().getDriveGroupByGrpId(mediaPool.getDriveGroupId());
                if (dg != null) {
                    data.setCustomProperty("Property.DriveGroup.Name", dg.getName());
                }
                // The drive group row is added before the event and media rows, so it comes first
                // among the pool row's children.
                doFillTreeTableWithDriveGroups(connection, factory, row, loader, mediaPool);
                doFillMediaPoolWithChildren(connection, factory, row, mediaPool);
            }
        }
    }

    protected void doFillTreeTableWithDriveGroups(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final HwLoaders parentLoader,
            final MediaPools parentPool) throws ServiceException {
        assert connection != null;
        assert factory != null;
        assert parentRow != null;
        assert parentLoader != null;
        List<DriveGroups> driveGroups = null;
        // With no pool, all drive groups are listed; with a pool, only its own group is listed,
        // and nothing when the pool has no group id or the group is not found.
        if (parentPool == null) {
            driveGroups = connection.getAccess().getDriveGroups();
        } else if (parentPool.getDriveGroupId() != null) {
            final DriveGroups group = connection.getAccess().getDriveGroupByGrpId(parentPool.getDriveGroupId());
            if (group != null) {
                driveGroups = new ArrayList<>();
                driveGroups.add(group);
            }
        }
        if (CollectionUtils.isNotEmpty(driveGroups)) {
            for (final DriveGroups driveGroup : driveGroups) {
                final boolean filtered = checkFiltered(connection, driveGroup);
                if (filtered) {
                    continue;
                }
                final TTR row = doCreateRow(factory, connection, getTreeTableModel(), driveGroup);
                assert row != null;
                doAddRow(getTreeTableModel(), parentRow, row);
                // Drives are attached under the group only in tree view mode; in other modes the
                // group row has no children.
                if (getTreeTableModel().isTreeViewMode()) {
                    doFillDriveGroupWithChildren(connection, factory, row, parentLoader, driveGroup);
                }
            }
        }
    }

    protected void doFillDriveGroupWithChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final HwLoaders parentLoader,
            final DriveGroups group) throws ServiceException {
        assert connection != null;
        assert factory != null;
        assert parentRow != null;
        assert parentLoader != null;
        assert group != null;
        final List<HwDrives> drives = connection.getAccess().getHwDrivesByDriveGroup(group.getId());
        if (CollectionUtils.isNotEmpty(drives)) {
            for (final HwDrives drive : drives) {
                final boolean filtered = checkFiltered(connection, drive);
                // only drives attached to the given loader
                if (filtered || (parentLoader.getId() == null || !parentLoader.getId().equals(drive.getLoaderNum()))) {
                    continue;
                }
                final TTR row = doCreateRow(factory, connection, getTreeTableModel(), drive);
                assert row != null;
                doAddRow(getTreeTableModel(), parentRow, row);
            }
        }
    }

    /**
     * Unlike the pool path, no drive group rows are created here. The drives of each unfiltered
     * group go straight under the loader row in any view mode, still limited to this loader by
     * doFillDriveGroupWithChildren.
     */
    protected void doFillLoaderWithDrives(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final HwLoaders parentLoader)
            throws ServiceException {
        assert connection != null;
        assert factory != null;
        assert parentRow != null;
        assert parentLoader != null;
        final List<DriveGroups> driveGroups = connection.getAccess().getDriveGroups();
        if (CollectionUtils.isNotEmpty(driveGroups)) {
            for (final DriveGroups driveGroup : driveGroups) {
                final boolean filtered = checkFiltered(connection, driveGroup);
                if (filtered) {
                    continue;
                }
                doFillDriveGroupWithChildren(connection, factory, parentRow, parentLoader, driveGroup);
            }
        }
    }

    protected void doFillMediaPoolWithChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final MediaPools pool)
            throws ServiceException {
        assert connection != null;
        assert factory != null;
        assert parentRow != null;
        assert pool != null;
        final List<MediapoolsEvents> events = connection.getAccess().getMediapoolsEventsByMediaPool(pool.getName());
        if (CollectionUtils.isNotEmpty(events)) {
            // The group row is created before the event loop, so in tree view mode it stays even
            // when every event is then skipped.
            TTR groupRow = null;
            // Events hang under a group row only in tree view mode and only when isVisible accepts
            // the group node; otherwise they go straight under the pool row.
            if (getTreeTableModel().isTreeViewMode()) {
                final GroupNode groupNode = new GroupNode(I18n.get("Label.MediaEvents"), ImageRegistry.getInstance().getImageIcon("event"));
                if (isVisible(groupNode, true)) {
                    groupRow = doCreateRow(factory, connection, getTreeTableModel(), groupNode);
                    assert groupRow != null;
                    doAddRow(getTreeTableModel(), parentRow, groupRow);
                }
            }
            for (final MediapoolsEvents event : events) {
                final Schedules schedule = connection.getAccess().getSchedule(event);
                // An event without a schedule is skipped unless the events-without-schedule
                // setting is on; the schedule lookup runs before the filter check for each event.
                if (!DefaultsAccess.getEventsWithoutScheduleMode(connection) && schedule == null) {
                    continue;
                }
                final boolean filtered = checkFiltered(connection, event);
                if (filtered) {
                    continue;
                }
                final TTR row = doCreateRow(factory, connection, getTreeTableModel(), event);
                assert row != null;
                final AbstractTreeTableRowData<?> rowData = row.getRowData();
                assert rowData != null;
                rowData.setCustomProperty("Property.Event.Label.Use.Schedule.Name", Boolean.TRUE);
                doAddRow(getTreeTableModel(), groupRow != null ? groupRow : parentRow, row);
            }
        }
        // Media are loaded by pool name and grouped the same way as events, under their own group
        // row in tree view mode when that row is visible.
        final List<Media> media = connection.getAccess().getMediaByMediaPool(pool.getName());
        if (CollectionUtils.isNotEmpty(media)) {
            TTR groupRow = null;
            if (getTreeTableModel().isTreeViewMode()) {
                final GroupNode groupNode = new GroupNode(I18n.get("Label.Media"), ImageRegistry.getInstance().getImageIcon("medien"));
                if (isVisible(groupNode, true)) {
                    groupRow = doCreateRow(factory, connection, getTreeTableModel(), groupNode);
                    assert groupRow != null;
                    doAddRow(getTreeTableModel(), parentRow, groupRow);
                }
            }
            for (final Media m : media) {
                final boolean filtered = checkFiltered(connection, m);
                if (filtered) {
                    continue;
                }
                final TTR row = doCreateRow(factory, connection, getTreeTableModel(), m);
                assert row != null;
                final AbstractTreeTableRowData<?> data = row.getRowData();
                assert data != null;
                // Each media row records whether the access object reports it as datastore media.
                data.setCustomProperty("Property.Has.Datastore.Parent", connection.getAccess().isDataStoreMedia(m));
                doAddRow(getTreeTableModel(), groupRow != null ? groupRow : parentRow, row);
            }
        }
    }

    /**
     * The diff cache types this view reports through getCacheTypes; the same array instance is
     * returned on every call.
     */
    private static final DiffCacheType[] CACHE_TYPES =
            new DiffCacheType[] {
                    DiffCacheType.ACLS,
                    DiffCacheType.MEDIAPOOLS,
                    DiffCacheType.MEDIAPOOLRELATIONS,
                    DiffCacheType.MEDIAPOOLSEVENTS,
                    DiffCacheType.DRIVEGROUPS,
                    DiffCacheType.HWDRIVES,
                    DiffCacheType.MEDIA
            };

    @Override
    protected DiffCacheType[] getCacheTypes() {
        return CACHE_TYPES;
    }
}
