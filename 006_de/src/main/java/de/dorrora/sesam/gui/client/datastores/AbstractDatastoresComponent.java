/*
 * Fills a data-store tree table from the server and keeps per-store UI state on the shared table
 * model. Filling goes from doFillTreeTableWithContent to one row per unfiltered data store. Only
 * in tree view mode does it descend to the store's media pools, then to drive groups and their
 * drives, giving the hierarchy data store, media pool, drive group, drive. Each level fetches
 * entities through connection.getAccess() and skips any entity that checkFiltered rejects.
 * Delete-in-progress flags and the icon decoration mode are stored as string-keyed custom
 * properties on the model.
 */
package de.dorrora.sesam.gui.client.datastores;

import com.jidesoft.grid.Expandable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.gui.client.toolbar.interfaces.IViewModeDecorateDsIconModeToolBarParent;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class AbstractDatastoresComponent<TTR extends AbstractDatastoresComponentTreeTableRow, TM extends AbstractDatastoresComponentTreeTableModel<TTR>, TTRF extends AbstractTreeTableRowFactory<TTR, TM>, TB extends AbstractDatastoresComponentToolBar, FP extends AbstractDatastoresComponentFilterPanel, TCCPMC extends AbstractDatastoresColumnChooserPopupMenuCustomizer>
        extends TreeTableDockableCenterPanel<TM, TTR, TTRF, TB, FP, TCCPMC>
        implements IViewModeDecorateDsIconModeToolBarParent {

    private static final long serialVersionUID = 2112780640465682476L;

    /**
     * initializeTreeTablePanel runs inside the constructor, so any subclass override reached from
     * it runs before the subclass's own fields are initialized.
     */
    public AbstractDatastoresComponent(final Window owner) {
        super(owner, null);
        initializeTreeTablePanel();
    }

    @Override
    protected String doGetRootNodeLabel() {
        return I18n.get("TopPanel.DataStores");
    }

    @Override
    protected boolean hasFilterPanel() {
        return false;
    }

    @Override
    protected boolean hasPropertyPanel() {
        return false;
    }

    @Override
    protected TTR doCreateRow(final TTRF factory, final LocalDBConns connection, final TM tableModel,
            final IEntity<?> entity) {
        assert factory != null;
        // Row creation goes through the factory, which is where subclasses supply their concrete
        // row type.
        return (TTR) factory.createRow(connection, tableModel, entity);
    }

    @Override
    protected void doFillTreeTableWithContent(final DockableRefreshMode mode, final LocalDBConns connection,
            final TTRF factory, final TTR parentRow) throws ServiceException {
        assert connection != null;
        assert factory != null;
        assert parentRow != null;
        // All content comes from the data store walk below, attached under the given parent row.
        doFillTreeTableWithDatastores(connection, factory, parentRow);
    }

    protected void doFillTreeTableWithDatastores(final LocalDBConns connection, final TTRF factory,
            final TTR parentRow) throws ServiceException {
        assert connection != null;
        assert factory != null;
        assert parentRow != null;
        // Every data store returned is visited in server order. A null or empty list adds no rows.
        List<DataStores> datastores = connection.getAccess().getDataStores();
        if (!CollectionUtils.isEmpty(datastores)) {
            for (DataStores datastore : datastores) {
                // A filtered store is skipped whole, so none of its pools, groups or drives appear
                // either.
                boolean filtered = checkFiltered(connection, datastore);
                if (filtered) {
                    continue;
                }
                TTR row = doCreateRow(factory, connection, (TM) getTreeTableModel(), datastore);
                assert row != null;
                AbstractTreeTableRowData<?> rowData = row.getRowData();
                assert rowData != null;
                // Drives are looked up by store name and attached only when at least one exists,
                // so code reading this property must handle it being absent.
                List<HwDrives> drives = connection.getAccess().getHwDriveByDataStore(datastore.getName());
                if (CollectionUtils.isNotEmpty(drives)) {
                    rowData.setCustomProperty("Property.Drives", drives);
                }
                doAddRow((TM) getTreeTableModel(), parentRow, row);
                // Outside tree view the loop ends here for each store, giving a flat list of data
                // store rows. In tree view, children are added beneath the row after it is in the
                // model.
                if (((AbstractDatastoresComponentTreeTableModel) getTreeTableModel()).isTreeViewMode()) {
                    doFillDatastoresWithChildren(connection, factory, row, datastore);
                }
            }
        }
    }

    protected void doFillDatastoresWithChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow,
            final DataStores datastore) throws ServiceException {
        assert connection != null;
        assert factory != null;
        assert parentRow != null;
        assert datastore != null;
        // The pools listed on the store are used only for their names. Each name is looked up
        // again through getAccess, and that result, not the listed entry, becomes the row's
        // entity.
        List<MediaPools> mediaPools = datastore.getPools();
        if (!CollectionUtils.isEmpty(mediaPools)) {
            for (MediaPools candidate : mediaPools) {
                // Null entries and pools with a blank name are skipped because the name is the
                // lookup key.
                if (candidate == null || StringUtils.isBlank(candidate.getName())) {
                    continue;
                }
                MediaPools mediaPool = connection.getAccess().getMediaPool(candidate.getName());
                boolean filtered = checkFiltered(connection, mediaPool);
                if (filtered) {
                    continue;
                }
                TTR row = doCreateRow(factory, connection, (TM) getTreeTableModel(), mediaPool);
                assert row != null;
                doAddRow((TM) getTreeTableModel(), parentRow, row);
                AbstractTreeTableRowData<?> data = row.getRowData();
                assert data != null;
                // Every pool row created by this walk carries this flag, marking that its parent
                // row is a data store.
                data.setCustomProperty("Property.Has.Datastore.Parent", Boolean.TRUE);
                doFillMediapoolsWithChildren(connection, factory, row, datastore, mediaPool);
            }
        }
    }

    protected void doFillMediapoolsWithChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow,
            final DataStores datastore, final MediaPools mediaPool) throws ServiceException {
        assert connection != null;
        assert factory != null;
        assert parentRow != null;
        assert datastore != null;
        assert mediaPool != null;
        // Drives are fetched again for each pool of the store. A blank store name yields null, and
        // then the pool gets no drive-group rows.
        List<HwDrives> drives = StringUtils.isNotBlank(datastore.getName())
                ? connection.getAccess().getHwDriveByDataStore(datastore.getName())
                : null;
        // driveGroups keeps groups in the order they are first seen, without duplicates.
        // drivesPerGroup maps each group id to that group's drives, also without duplicates.
        ArrayList<DriveGroups> driveGroups = new ArrayList<>();
        Map<Long, List<HwDrives>> drivesPerGroup = new HashMap<>();
        if (!CollectionUtils.isEmpty(drives)) {
            for (HwDrives drive : drives) {
                // Drives with no group id cannot be placed under a group and are left out of the
                // pool's subtree.
                if (drive.getDriveGroupId() == null) {
                    continue;
                }
                DriveGroups group = connection.getAccess().getDriveGroupByGrpId(drive.getDriveGroupId());
                if (group != null) {
                    List<MediaPools> pools = connection.getAccess().getMediaPoolsByDriveGroup(group.getId());
                    // A group is kept only if it serves this pool, and the match is recomputed for
                    // every pool. Example: drives A and B in group 7, which serves pools P and Q,
                    // put group 7 with A and B under both P and Q.
                    if (pools != null && pools.contains(mediaPool)) {
                        if (!driveGroups.contains(group)) {
                            driveGroups.add(group);
                        }
                        // The list is created on the group's first matching drive; later drives of
                        // the same group join it.
                        List<HwDrives> driveList = drivesPerGroup.computeIfAbsent(group.getId(), k -> {
                            return new ArrayList<>();
                        });
                        assert driveList != null;
                        if (!driveList.contains(drive)) {
                            driveList.add(drive);
                        }
                    }
                }
            }
        }
        if (!CollectionUtils.isEmpty(driveGroups)) {
            for (DriveGroups driveGroup : driveGroups) {
                // A filtered group hides its drives as well, since drives are only added under
                // their group's row.
                boolean filtered = checkFiltered(connection, driveGroup);
                if (filtered) {
                    continue;
                }
                TTR row = doCreateRow(factory, connection, (TM) getTreeTableModel(), driveGroup);
                assert row != null;
                doAddRow((TM) getTreeTableModel(), parentRow, row);
                // A group is recorded only together with one of its drives, so this list is
                // normally non-empty. The check still guards the lookup.
                List<HwDrives> driveList = drivesPerGroup.get(driveGroup.getId());
                if (driveList != null && !driveList.isEmpty()) {
                    for (HwDrives drive : driveList) {
                        // Drives are filtered one by one. The group row stays even if every one of
                        // its drives is filtered.
                        filtered = checkFiltered(connection, drive);
                        if (filtered) {
                            continue;
                        }
                        TTR driveRow = doCreateRow(factory, connection, (TM) getTreeTableModel(), drive);
                        assert driveRow != null;
                        doAddRow((TM) getTreeTableModel(), row, driveRow);
                    }
                }
            }
        }

    }

    /**
     * Gets the {@linkplain DataStores data store} for the given
     * {@linkplain AbstractTreeTableRow row}. If the given row does not represent a
     * data store itself, it will be tested if there's a data store entity in the
     * {@linkplain AbstractTreeTableRow#getParent() parent}.
     *
     * @param row
     * @return A {@linkplain DataStores data store} or {@code null}.
     */
    public DataStores getDatastoreForRow(final AbstractTreeTableRow row) {
        assert row != null;
        DataStores ds = null;
        IEntity<?> entity = row.getEntity();
        if (entity instanceof DataStores) {
            ds = (DataStores) entity;
        } else {
            // The walk climbs one parent at a time until it finds a DataStores entity. A parent
            // that is not an AbstractTreeTableRow ends the walk with null.
            Expandable parent = row.getParent();
            if (parent instanceof AbstractTreeTableRow) {
                ds = getDatastoreForRow((AbstractTreeTableRow) parent);
            }
        }
        return ds;
    }

    /**
     * Sets the delete of the given data store in progress depending on the given
     * value.
     *
     * @param name  of the {@linkplain DataStores data store} which will be deleted.
     * @param value to indicate if the delete progress is in progress ({@code true})
     *              or not ({@code false}).
     */
    public final void setDatastoreDeleteInProgress(final String name, final Boolean value) {
        // The store name is appended to the key, so each store has its own flag on the model.
        assert StringUtils.isNotBlank(name);
        ((AbstractDatastoresComponentTreeTableModel) getTreeTableModel())
                .setCustomProperty("Property.Delete.Datastore.In.Progress." + name, value);
    }

    /**
     * Gets if the delete of the given data store is in progress.
     *
     * @param name of the {@linkplain DataStores data store} which will be deleted.
     * @return {@code true} if the delete is in progress; {@code false} otherwise.
     */
    public final boolean isDatastoreDeleteInProgress(final String name) {
        assert StringUtils.isNotBlank(name);
        // Only Boolean.TRUE counts. An unset key, null or Boolean.FALSE all give false.
        return Boolean.TRUE.equals(((AbstractDatastoresComponentTreeTableModel) getTreeTableModel())
                .getCustomProperty("Property.Delete.Datastore.In.Progress." + name));
    }

    @Override
    public void onSwitchDecorateDsIconMode(final String mode) {
        // The mode is stored under one fixed key, so each call replaces the previous mode.
        assert StringUtils.isNotBlank(mode);
        ((AbstractDatastoresComponentTreeTableModel) getTreeTableModel())
                .setCustomProperty("Property.Decorate.Ds.Icon.Mode", mode);
    }

    /**
     * These cache kinds are returned by getCacheTypes: the four entity kinds this tree builds rows
     * from, plus ACLs. The same array instance is returned on every call.
     */
    private static final DiffCacheType[] CACHE_TYPES = new DiffCacheType[] {
            DiffCacheType.ACLS,
            DiffCacheType.DATASTORES,
            DiffCacheType.MEDIAPOOLS,
            DiffCacheType.DRIVEGROUPS,
            DiffCacheType.HWDRIVES
    };

    @Override
    protected DiffCacheType[] getCacheTypes() {
        return CACHE_TYPES;
    }

}
