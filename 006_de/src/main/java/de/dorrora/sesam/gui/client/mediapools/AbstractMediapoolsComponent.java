/*
 * Builds the media pool tree table for the rows that subclasses define. Each media pool that
 * passes checkFiltered becomes a row under the given parent row, tagged with custom properties for
 * its datastore flag, its default status and its drive group name. In tree view mode each pool row
 * also gets its drive group row with the group's drives, plus its events and media, each set
 * optionally under a group node. Control runs from doFillTreeTableWithContent into
 * doFillTreeTableWithMediaPools, then down into the drive group and pool-children fillers. Every
 * row is made through doCreateRow, which delegates to the row factory.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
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

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * The type parameters bind the concrete row, model, factory, toolbar, filter panel and column
 * chooser types, which lets the fill methods below return and add subclass rows without casts at
 * the call sites.
 */
public abstract class AbstractMediapoolsComponent<TTR extends AbstractMediapoolsComponentTreeTableRow,
	TM extends AbstractMediapoolsComponentTreeTableModel<TTR>,
	TTRF extends AbstractTreeTableRowFactory<TTR, TM>,
	TB extends AbstractMediapoolsComponentToolBar,
	FP extends AbstractMediapoolsComponentFilterPanel,
	TCCPMC extends AbstractMediapoolsColumnChooserPopupMenuCustomizer> extends TreeTableDockableCenterPanel<TM, TTR, TTRF, TB, FP, TCCPMC> {

	private static final long serialVersionUID = 4442745741152247604L;

	public AbstractMediapoolsComponent(final Window owner) {
		// Calling initializeTreeTablePanel here runs it during construction, before any subclass
		// field initializers have run.
		super(owner, null);
		initializeTreeTablePanel();
	}

	@Override
	protected String doGetRootNodeLabel() {
		return I18n.get("Label.MediaPools");
	}

	@Override
	protected TTR doCreateRow(final TTRF factory, final LocalDBConns connection, final TM tableModel, final IEntity<?> entity) {
		assert factory != null;
		// Under erasure the cast to TTR is unchecked, so a factory that returns another row type
		// is not caught here but only where the row is later used as TTR.
		return (TTR) factory.createRow(connection, tableModel, entity);
	}

	/**
	 * The refresh mode is not used, so every mode rebuilds the same pool rows.
	 */
	@Override
	protected void doFillTreeTableWithContent(final DockableRefreshMode mode, final LocalDBConns connection, final TTRF factory, final TTR parentRow) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;

		doFillTreeTableWithMediaPools(connection, factory, parentRow);
	}

	protected void doFillTreeTableWithMediaPools(final LocalDBConns connection, final TTRF factory, final TTR parentRow) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;

		// The default pool name is read once per fill and then compared against each pool's name
		// below.
		String defaultMediaPool = DefaultsAccess.getDefaultMediaPool(connection);

		// A null pool list adds no rows.
		List<MediaPools> mediaPools = connection.getAccess().getAllMediaPools();
		if (mediaPools != null) {
			for (MediaPools mediaPool : mediaPools) {
				// A filtered pool is skipped together with its drive group, drives, events and
				// media, because those are only filled from inside this loop.
				boolean filtered = checkFiltered(connection, mediaPool);
				if (filtered) {
					continue;
				}
				TTR row = doCreateRow(factory, connection, getTreeTableModel(), mediaPool);
				assert row != null;
				// The row is added before its custom properties are set, so the properties go onto
				// data that already belongs to the model.
				doAddRow(getTreeTableModel(), parentRow, row);
				AbstractTreeTableRowData<?> data = row.getRowData();
				assert data != null;
				// doFillMediaPoolWithChildren copies this flag onto the media group row, so it has
				// to be set before that method runs further down.
				data.setCustomProperty("Property.Has.Datastore.Parent", connection.getAccess().isDataStoreMedia(mediaPool));
				data.setCustomProperty("Property.MediaPool.Label.Add.Drive.Group", Boolean.TRUE);
				// Strings.CS.equals is case-sensitive and null-safe: with default "Pool1", a pool
				// named "pool1" is not marked default, and a null name matches a null default.
				data.setCustomProperty("Property.Is.Default.MediaPool", Strings.CS.equals(mediaPool.getName(), defaultMediaPool));
				// When no drive group is found for the id, the name property is simply left unset.
				DriveGroups dg = connection.getAccess().getDriveGroupByGrpId(mediaPool.getDriveGroupId());
				if(dg != null) {
					data.setCustomProperty("Property.DriveGroup.Name", dg.getName());
				}
				// In flat mode only the pool rows are added, and no children.
				if (getTreeTableModel().isTreeViewMode()) {
					doFillTreeTableWithDriveGroups(connection, factory, row, mediaPool);
					doFillMediaPoolWithChildren(connection, factory, row, mediaPool);
				}
			}
		}
	}

	/**
	 * With a null parent pool every drive group is listed; otherwise only the pool's own group is
	 * listed, and none at all if its id is null or the lookup finds nothing.
	 */
	protected void doFillTreeTableWithDriveGroups(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final MediaPools parentPool) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;

		List<DriveGroups> driveGroups = null;
		if (parentPool == null) {
			driveGroups = connection.getAccess().getDriveGroups();
		} else {
			if (parentPool.getDriveGroupId() != null) {
				DriveGroups group = connection.getAccess().getDriveGroupByGrpId(parentPool.getDriveGroupId());
				if (group != null) {
					driveGroups = new ArrayList<DriveGroups>();
					driveGroups.add(group);
				}
			}
		}
		if (driveGroups != null) {
			for (DriveGroups driveGroup : driveGroups) {
				boolean filtered = checkFiltered(connection, driveGroup);
				if (filtered) {
					continue;
				}
				TTR row = doCreateRow(factory, connection, getTreeTableModel(), driveGroup);
				assert row != null;
				doAddRow(getTreeTableModel(), parentRow, row);
				// Drives are only added under a group row in tree view mode.
				if (getTreeTableModel().isTreeViewMode()) {
					doFillDriveGroupWithChildren(connection, factory, row, driveGroup);
				}
			}
		}
	}

	protected void doFillDriveGroupWithChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final DriveGroups group) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		assert group != null;

		// A null drive list leaves the group row without children.
		List<HwDrives> drives = connection.getAccess().getHwDrivesByDriveGroup(group.getId());
		if (drives != null) {
			for (HwDrives drive : drives) {
				boolean filtered = checkFiltered(connection, drive);
				if (filtered) {
					continue;
				}
				TTR row = doCreateRow(factory, connection, getTreeTableModel(), drive);
				assert row != null;
				AbstractTreeTableRowData<?> rowData = row.getRowData();
				assert rowData != null;
				// The loader property is only set for drives that have a loader number; a missing
				// loader or a blank loader name stores null.
				if (drive.getLoaderNum() != null) {
					HwLoaders loader = connection.getAccess().getHwLoader(drive.getLoaderNum());
					rowData.setCustomProperty("Property.Loader.Name", (loader != null && StringUtils.isNotBlank(loader.getName())) ? loader.getName() : null);
				}
				// Unlike pool rows, drive rows get their properties before they are added.
				doAddRow(getTreeTableModel(), parentRow, row);
			}
		}
	}

	/**
	 * Adds two child sets under a pool row, events first and then media, each under its own group
	 * node if that node is visible, else straight under the pool row.
	 */
	protected void doFillMediaPoolWithChildren(final LocalDBConns connection, final TTRF factory, final TTR parentRow, final MediaPools pool) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		assert pool != null;

		List<MediapoolsEvents> events = connection.getAccess().getMediapoolsEventsByMediaPool(pool.getName());
		if (events != null) {
			// The group node is only made for a non-empty list, so a pool with no events gets no
			// events group.
			if (!events.isEmpty()) {
				TTR groupRow = null;
				if (getTreeTableModel().isTreeViewMode()) {
					GroupNode groupNode = new GroupNode(I18n.get("Label.MediaEvents"),
							ImageRegistry.getInstance().getImageIcon("event"));
					// When isVisible rejects the group node, groupRow stays null and the events
					// are attached to the pool row below.
					if (isVisible(groupNode, true)) {
						groupRow = doCreateRow(factory, connection, getTreeTableModel(), groupNode);
						assert groupRow != null;
						doAddRow(getTreeTableModel(), parentRow, groupRow);
					}
				}
				for (MediapoolsEvents event : events) {
					Schedules schedule = connection.getAccess().getSchedule(event);
					// With the events-without-schedule mode off, events whose schedule lookup
					// returns null are skipped; with it on, the schedule is fetched but does not
					// affect the row.
					if (!DefaultsAccess.getEventsWithoutScheduleMode(connection)) {
						if (schedule == null) {
							continue;
						}
					}
					boolean filtered = checkFiltered(connection, event);
					if (filtered) {
						continue;
					}
					TTR row = doCreateRow(factory, connection, getTreeTableModel(), event);
					assert row != null;
					AbstractTreeTableRowData<?> rowData = row.getRowData();
					assert rowData != null;
					// This flag is set on every event row that is added.
					rowData.setCustomProperty("Property.Event.Label.Use.Schedule.Name", Boolean.TRUE);
					doAddRow(getTreeTableModel(), (groupRow != null) ? groupRow : parentRow, row);
				}
			}
		}

		List<Media> media = connection.getAccess().getMediaByMediaPool(pool.getName());
		if (media != null) {
			if (!media.isEmpty()) {
				TTR groupRow = null;
				if (getTreeTableModel().isTreeViewMode()) {
					GroupNode groupNode = new GroupNode(I18n.get("Label.Media"),
							ImageRegistry.getInstance().getImageIcon("medien"));
					// As with events, a hidden media group node sends the media rows directly
					// under the pool row.
					if (isVisible(groupNode, true)) {
						groupRow = doCreateRow(factory, connection, getTreeTableModel(), groupNode);
						assert groupRow != null;
						// The pool row's datastore flag, set in doFillTreeTableWithMediaPools, is
						// copied unchanged onto the media group row, but only when the pool row
						// actually carries that property.
						if (parentRow.getRowData() != null &&
								parentRow.getRowData().getCustomProperty("Property.Has.Datastore.Parent") != null) {
							AbstractTreeTableRowData<?> rowData = groupRow.getRowData();
							assert rowData != null;
							rowData.setCustomProperty("Property.Has.Datastore.Parent", parentRow.getRowData().getCustomProperty("Property.Has.Datastore.Parent"));
						}
						doAddRow(getTreeTableModel(), parentRow, groupRow);
					}
				}
				for (Media m : media) {
					boolean filtered = checkFiltered(connection, m);
					if (filtered) {
						continue;
					}
					TTR row = doCreateRow(factory, connection, getTreeTableModel(), m);
					assert row != null;
					AbstractTreeTableRowData<?> data = row.getRowData();
					assert data != null;
					// Each media row gets its own datastore flag from isDataStoreMedia for that
					// medium, not the value of its pool.
					data.setCustomProperty("Property.Has.Datastore.Parent", connection.getAccess().isDataStoreMedia(m));
					doAddRow(getTreeTableModel(), (groupRow != null) ? groupRow : parentRow, row);
				}
			}
		}
	}

	/**
	 * The cache types that belong to this view; getCacheTypes returns this same array instance on
	 * every call.
	 */
	private static final DiffCacheType[] CACHE_TYPES = new DiffCacheType[] {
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
