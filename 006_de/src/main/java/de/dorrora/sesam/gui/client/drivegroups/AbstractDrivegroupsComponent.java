/*
 * Fills a tree table with drive, loader, data store and drive group rows, grouped either by drive
 * group or, in "groupByLoader" mode, under three fixed group rows for loaders, data stores and
 * single drives. doFillTreeTableWithContent picks the layout from the model's view group mode. The
 * fill methods then nest: loaders and data stores descend to their drive groups, and every drive
 * group descends to its drives. Each entity passes checkFiltered before doCreateRow builds its row
 * through the factory, and a filtered entity is skipped together with everything below it. Toolbar
 * group mode items are visible only in tree mode.
 */
package de.dorrora.sesam.gui.client.drivegroups;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.nodes.GroupNode;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

import java.awt.Window;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractDrivegroupsComponent<
	  TTR extends AbstractDrivegroupsComponentTreeTableRow
	, TM extends AbstractDrivegroupsComponentTreeTableModel<TTR>
	, TTRF extends AbstractTreeTableRowFactory<TTR, TM>
	, TB extends AbstractDrivegroupsComponentToolBar
	, FP extends AbstractDrivegroupsComponentFilterPanel
	, TCCPMC extends AbstractDrivegroupsColumnChooserPopupMenuCustomizer
> extends TreeTableDockableCenterPanel<TM, TTR, TTRF, TB, FP, TCCPMC> {

	private static final long serialVersionUID = -7123020602216980457L;

	/**
	 * initializeTreeTablePanel runs before any subclass constructor body, so fields that a
	 * subclass assigns in its constructor are not yet set while it runs.
	 */
	public AbstractDrivegroupsComponent(final Window owner) {
		super(owner, null);
		initializeTreeTablePanel();
	}

	/**
	 * A blank or "groupByDriveGroup" mode gives the drive group root label, and "groupByLoader"
	 * gives the loaders-and-datastores label. Any other value keeps the literal "root". The
	 * comparison is case-sensitive, so "GroupByLoader" also yields "root".
	 */
	@Override
	protected String doGetRootNodeLabel() {
		String label = "root";
		String viewGroupMode = getTreeTableModel().getViewGroupMode();
		if (Strings.CS.equals(viewGroupMode, "groupByDriveGroup") || StringUtils.isBlank(viewGroupMode)) { //$NON-NLS-1$
			label = I18n.get("ComponentDrivegroups.Label.Root"); //$NON-NLS-1$
		} else if (Strings.CS.equals(viewGroupMode, "groupByLoader")) { //$NON-NLS-1$
			label = I18n.get("ComponentDrivegroups.Label.Root.LoadersDatastores"); //$NON-NLS-1$
		}
		return label;
	}

	/**
	 * The group rows built in doFillTreeTableWithContent pass a null connection through here to
	 * the factory.
	 */
	@Override
	protected TTR doCreateRow(final TTRF factory, final LocalDBConns connection, final TM tableModel,
			final IEntity<?> entity) {
		assert factory != null;
		return factory.createRow(connection, tableModel, entity);
	}

	/**
	 * The group mode toolbar items are shown only when the new mode equals "TreeMode" exactly; any
	 * other mode string hides them.
	 */
	@Override
	public void onSwitchViewMode(final String mode) {
		super.onSwitchViewMode(mode);
		toggleGoupModeMenuItems(Strings.CS.equals(mode, "TreeMode")); //$NON-NLS-1$
	}

	/**
	 * Once the superclass has restored the layout, the group mode item visibility is re-synced
	 * with the model's tree view flag.
	 */
	@Override
	public void restoreCurrentTreeTableLayout() {
		super.restoreCurrentTreeTableLayout();
		toggleGoupModeMenuItems(getTreeTableModel().isTreeViewMode());
	}

	/**
	 * The loader item, the drive group item and their separator are always shown or hidden
	 * together.
	 */
	private void toggleGoupModeMenuItems(final boolean isTreeMode) {
		if (isTreeMode) {
			((AbstractDrivegroupsComponentToolBar)getToolbar()).getLoaderItem().setVisible(true);
			((AbstractDrivegroupsComponentToolBar)getToolbar()).getDriveGroupItem().setVisible(true);
			((AbstractDrivegroupsComponentToolBar)getToolbar()).getGroupModeSeparator().setVisible(true);
		} else {
			((AbstractDrivegroupsComponentToolBar)getToolbar()).getLoaderItem().setVisible(false);
			((AbstractDrivegroupsComponentToolBar)getToolbar()).getDriveGroupItem().setVisible(false);
			((AbstractDrivegroupsComponentToolBar)getToolbar()).getGroupModeSeparator().setVisible(false);
		}
	}

	/**
	 * Only the view group mode picks the layout. A value other than blank, "groupByDriveGroup" or
	 * "groupByLoader" adds no rows and leaves the column 0 header as it was.
	 */
	@Override
	protected void doFillTreeTableWithContent(final DockableRefreshMode mode, final LocalDBConns connection,
			final TTRF factory, final TTR parentRow) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;

		String viewGroupMode = getTreeTableModel().getViewGroupMode();
		if (Strings.CS.equals(viewGroupMode, "groupByDriveGroup") || StringUtils.isBlank(viewGroupMode)) { //$NON-NLS-1$
			// Column 0 is relabelled so its header matches the kind of node it lists in this
			// grouping.
			getTreeTable().getColumnModel().getColumn(0).setHeaderValue(I18n.get("Column.GroupDrive")); //$NON-NLS-1$
			doFillTreeTableWithDriveGroups(connection, factory, parentRow);
		} else if (Strings.CS.equals(viewGroupMode, "groupByLoader")) { //$NON-NLS-1$
			getTreeTable().getColumnModel().getColumn(0).setHeaderValue(I18n.get("Column.DataStoreLoaderDriveGroupDrive")); //$NON-NLS-1$
			// Three group rows are created and added under the root in every view mode, in the
			// order loaders, data stores, single drives. Each one is then passed on as the parent
			// for its own fill method.
			GroupNode loaderNode = new GroupNode(I18n.get("ComponentLoaders.Title")); //$NON-NLS-1$
			TTR loaderRow = doCreateRow(factory, null, getTreeTableModel(), loaderNode);
			assert loaderRow != null;
			doAddRow(getTreeTableModel(), parentRow, loaderRow);
			doFillTreeTableWithLoaders(connection, factory, loaderRow);
			GroupNode datastoreNode = new GroupNode(I18n.get("ComponentDatastores.Title")); //$NON-NLS-1$
			TTR datastoreRow = doCreateRow(factory, null, getTreeTableModel(), datastoreNode);
			assert datastoreRow != null;
			doAddRow(getTreeTableModel(), parentRow, datastoreRow);
			doFillTreeTableWithDatastores(connection, factory, datastoreRow);
			GroupNode singleDriveNode = new GroupNode(I18n.get("Label.SingleDrives")); //$NON-NLS-1$
			TTR singleDriveRow = doCreateRow(factory, null, getTreeTableModel(), singleDriveNode);
			assert singleDriveRow != null;
			doAddRow(getTreeTableModel(), parentRow, singleDriveRow);
			doFillTreeTableWithSingleDrives(connection, factory, singleDriveRow);
		}
	}

	/**
	 * Single drives are those with no loader number and a null or blank data store name. They are
	 * picked by filtering getAll in memory, not by a dedicated query.
	 */
	protected void doFillTreeTableWithSingleDrives(final LocalDBConns connection, final TTRF factory, final TTR parentRow) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;

		List<HwDrives> drives = connection.getAccess().getHwDrivesDao().getAll().stream().filter(d -> d.getLoaderNum() == null && !StringUtils.isNotBlank(d.getDataStore())).collect(Collectors.toList());
		if (CollectionUtils.isNotEmpty(drives)) {
			for (HwDrives drive : drives) {
				boolean filtered = checkFiltered(connection, drive);
				if (filtered) {
					continue;
				}
				TTR row = doCreateRow(factory, connection, getTreeTableModel(), drive);
				assert row != null;

				// A row is created for every unfiltered drive, but it is attached to the parent
				// only in tree view mode.
				if (getTreeTableModel().isTreeViewMode()) {
					doAddRow(getTreeTableModel(), parentRow, row);
				}
			}
		}
	}

	protected void doFillTreeTableWithLoaders(final LocalDBConns connection, final TTRF factory, final TTR parentRow) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;

		List<HwLoaders> loaders = connection.getAccess().getHwLoaders();
		if (CollectionUtils.isNotEmpty(loaders)) {
			for (HwLoaders loader : loaders) {
				boolean filtered = checkFiltered(connection, loader);
				if (filtered) {
					continue;
				}
				TTR row = doCreateRow(factory, connection, getTreeTableModel(), loader);
				assert row != null;
				AbstractTreeTableRowData<?> data = row.getRowData();
				assert data != null;
				// A failed client lookup is swallowed, so the loader row still goes on without
				// client and location properties. A loader without a client id gets both
				// properties set to null.
				try {
					Clients c = loader.getClientId() != null ? connection.getAccess().getClientsDao().get(loader.getClientId()) : null;
					data.setCustomProperty("Property.Client.Name", c != null ? c.getDisplayLabel() : null); //$NON-NLS-1$
					data.setCustomProperty("Property.Location.Name", c != null && c.getLocation() != null ? c.getLocation().getDisplayLabel() : null); //$NON-NLS-1$
				} catch (ServiceException e) {
					// NOP
				}

				// Drive groups and drives below a loader are filled only in tree view mode.
				// Outside it, no deeper rows are built for loaders.
				if (getTreeTableModel().isTreeViewMode()) {
					doAddRow(getTreeTableModel(), parentRow, row);
					doFillLoadersWithChildren(connection, factory, row, loader);
				}
			}
		}
	}

	protected void doFillTreeTableWithDatastores(final LocalDBConns connection, final TTRF factory, final TTR parentRow) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;

		List<DataStores> dataStores = connection.getAccess().getDataStores();
		if (CollectionUtils.isNotEmpty(dataStores)) {
			for (DataStores dataStore : dataStores) {
				boolean filtered = checkFiltered(connection, dataStore);
				if (filtered) {
					continue;
				}
				TTR row = doCreateRow(factory, connection, getTreeTableModel(), dataStore);
				assert row != null;

				// As with loaders, a data store's drive groups are filled only in tree view mode.
				if (getTreeTableModel().isTreeViewMode()) {
					doAddRow(getTreeTableModel(), parentRow, row);
					doFillDataStoresWithChildren(connection, factory, row, dataStore);
				}
			}
		}
	}

	/**
	 * Unlike the loader and data store paths, a drive group's drives are filled in every view
	 * mode. Drive rows are attached to the group row even when that group row itself was not
	 * added.
	 */
	protected void doFillTreeTableWithDriveGroups(final LocalDBConns connection, final TTRF factory, final TTR parentRow) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;

		List<DriveGroups> driveGroups = connection.getAccess().getDriveGroups();
		if (CollectionUtils.isNotEmpty(driveGroups)) {
			for (DriveGroups driveGroup : driveGroups) {
				boolean filtered = checkFiltered(connection, driveGroup);
				if (filtered) {
					continue;
				}
				TTR row = doCreateRow(factory, connection, getTreeTableModel(), driveGroup);
				assert row != null;

				if (getTreeTableModel().isTreeViewMode()) {
					doAddRow(getTreeTableModel(), parentRow, row);
				}
				doFillDriveGroupWithChildren(connection, factory, row, driveGroup);
			}
		}
	}

	protected void doFillLoadersWithChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final HwLoaders loader) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		assert loader != null;

		// A loader's drive groups are looked up by the loader's id.
		List<DriveGroups> driveGroups = connection.getAccess().getDriveGroupsDao().getByLoader(loader.getId());
		if (CollectionUtils.isNotEmpty(driveGroups)) {
			for (DriveGroups driveGroup : driveGroups) {
				boolean filtered = checkFiltered(connection, driveGroup);
				if (filtered) {
					continue;
				}
				TTR row = doCreateRow(factory, connection, getTreeTableModel(), driveGroup);
				assert row != null;

				if (getTreeTableModel().isTreeViewMode()) {
					doAddRow(getTreeTableModel(), parentRow, row);
				}
				doFillDriveGroupWithChildren(connection, factory, row, driveGroup);
			}
		}
	}

	protected void doFillDataStoresWithChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow,
			final DataStores dataStore) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		assert dataStore != null;

		// A data store's drive groups are looked up by the data store's name, whereas loaders use
		// an id.
		List<DriveGroups> driveGroups = connection.getAccess().getDriveGroupsDao().getByDataStore(dataStore
				.getName());
		if (CollectionUtils.isNotEmpty(driveGroups)) {
			for (DriveGroups driveGroup : driveGroups) {
				boolean filtered = checkFiltered(connection, driveGroup);
				if (filtered) {
					continue;
				}
				TTR row = doCreateRow(factory, connection, getTreeTableModel(), driveGroup);
				assert row != null;
				if (getTreeTableModel().isTreeViewMode()) {
					doAddRow(getTreeTableModel(), parentRow, row);
				}
				doFillDriveGroupWithChildren(connection, factory, row, driveGroup);
			}
		}
	}

	/**
	 * Every unfiltered drive row is added to parentRow, whatever the view mode.
	 */
	protected void doFillDriveGroupWithChildren(final LocalDBConns connection, final TTRF factory,
			final TTR parentRow, final DriveGroups group) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		assert group != null;

		List<HwDrives> drives = connection.getAccess().getHwDrivesByDriveGroup(group.getId());
		if (CollectionUtils.isNotEmpty(drives)) {
			for (HwDrives drive : drives) {
				boolean filtered = checkFiltered(connection, drive);
				if (filtered) {
					continue;
				}
				TTR row = doCreateRow(factory, connection, getTreeTableModel(), drive);
				assert row != null;
				AbstractTreeTableRowData<?> rowData = row.getRowData();
				assert rowData != null;
				// The loader name property is written only for drives that have a loader number.
				// It is null when no loader is found or its name is blank, e.g. a name of "  "
				// stores null.
				if(drive.getLoaderNum() != null) {
					HwLoaders loader = connection.getAccess().getHwLoader(drive.getLoaderNum());
					rowData.setCustomProperty("Property.Loader.Name", loader != null && StringUtils.isNotBlank(loader.getName()) ? loader.getName() : null); //$NON-NLS-1$
				}
				doAddRow(getTreeTableModel(), parentRow, row);
			}
		}
	}

	/**
	 * getCacheTypes returns this array itself, not a copy, so any change a caller makes to it is
	 * seen by every instance.
	 */
	private static final DiffCacheType[] CACHE_TYPES = { DiffCacheType.ACLS, DiffCacheType.DRIVEGROUPS,
			DiffCacheType.HWDRIVES, DiffCacheType.HWLOADERS, DiffCacheType.DATASTORES };

	@Override
	protected DiffCacheType[] getCacheTypes() {
		return CACHE_TYPES;
	}

}
