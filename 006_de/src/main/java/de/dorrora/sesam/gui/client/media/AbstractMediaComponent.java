/*
 * Builds the media tree table. doFillTreeTableWithContent hands off to doFillTreeTableWithMedia,
 * which loads every medium from the connection and drops those that checkFiltered rejects. For
 * each remaining medium it creates a row through the row factory, attaches the server time, drive
 * group name, loader name and drive as custom row properties, and adds the row under the parent
 * row. addNewMedia follows the same filter-then-create path for a single medium. Whenever the
 * filter panel is customized, its pool, loader and EOL filters are refilled from the connection.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.gui.client.media.filter.LoaderSelectionTableFilter;
import de.dorrora.sesam.gui.client.media.filter.MediaEolFilter;
import de.dorrora.sesam.gui.client.media.filter.MediaPoolSelectionTableFilter;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

import java.awt.Window;
import java.util.Date;
import java.util.List;

import javax.swing.ListSelectionModel;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractMediaComponent<TTR extends AbstractMediaComponentTreeTableRow,
			TM extends AbstractMediaComponentTreeTableModel<TTR>,
			TTRF extends AbstractTreeTableRowFactory<TTR, TM>,
			TB extends AbstractMediaComponentToolBar,
			FP extends AbstractMediaComponentFilterPanel,
			TCCPMC extends AbstractMediaColumnChooserPopupMenuCustomizer>
extends TreeTableDockableCenterPanel<TM, TTR, TTRF, TB, FP, TCCPMC> {
	private static final long serialVersionUID = 7600321218098145033L;

	/**
	 * The tree table panel is built right in the constructor, after the superclass is set up with
	 * a null second argument.
	 */
	public AbstractMediaComponent(final Window owner) {
		super(owner, null);
		initializeTreeTablePanel();
	}

	@Override
	protected String doGetRootNodeLabel() {
		return I18n.get("Label.Media");
	}

	@Override
	protected int getTreeTableSelectionMode() {
		// Lets the user select several rows at once, including rows that are not next to each
		// other.
		return ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
	}

	@Override
	protected TTR doCreateRow(TTRF factory, LocalDBConns connection, TM tableModel, IEntity<?> entity) {
		assert factory != null;
		return factory.createRow(connection, tableModel, entity);
	}

	@Override
	protected void doCustomizeFilterPanel(LocalDBConns connection, FP filterPanel, boolean clear) {
		super.doCustomizeFilterPanel(connection, filterPanel, clear);
		MediaPoolSelectionTableFilter mediaPoolSelectionFilter = filterPanel.getMediaPoolSelectionFilter();
		assert mediaPoolSelectionFilter != null;
		mediaPoolSelectionFilter.fillSelectionTable(connection, clear);
		LoaderSelectionTableFilter loaderSelectionFilter = filterPanel.getLoaderSelectionFilter();
		assert loaderSelectionFilter != null;
		loaderSelectionFilter.fillSelectionTable(connection, clear);
		MediaEolFilter mediaEolFilter = filterPanel.getMediaEolFilter();
		assert mediaEolFilter != null;
		mediaEolFilter.fill(connection, clear);
	}

	@Override
	protected boolean checkFiltered(LocalDBConns connection, IEntity<?> entity) {
		boolean filtered = super.checkFiltered(connection, entity);
		// Media belonging to a data store are hidden
		if (!filtered && entity instanceof Media) {
			filtered = connection.getAccess().isDataStoreMedia((Media) entity);
		}
		return filtered;
	}

	@Override
	protected void doFillTreeTableWithContent(DockableRefreshMode mode, LocalDBConns connection, TTRF factory, TTR parentRow) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		doFillTreeTableWithMedia(connection, factory, parentRow);
	}

	protected void doFillTreeTableWithMedia(final LocalDBConns connection, final TTRF factory, final TTR parentRow) throws ServiceException {
		assert connection != null;
		assert factory != null;
		assert parentRow != null;
		// Fetched once before the loop so every row of one fill carries the same server time.
		Date currentServerTime = connection.getAccess().currentTime();
		List<Media> medien = connection.getAccess().getAllMedia();
		// A null media list leaves the parent row without children instead of failing.
		if (medien != null) {
			for (Media media : medien) {
				boolean filtered = checkFiltered(connection, media);
				if (filtered) {
					continue;
				}
				TTR row = doCreateRow(factory, connection, getTreeTableModel(), media);
				assert row != null;
				AbstractTreeTableRowData<?> rowData = row.getRowData();
				assert rowData != null;
				rowData.setCustomProperty("Property.Current.Server.Time", currentServerTime);
				// Resolves the drive group in two steps, first the pool by name and then the group
				// by the pool's drive group id; a missing pool, id or group stores a null name
				// instead of skipping the row.
				MediaPools mediaPool = getDataAccess().getMediaPool(media.getPoolName());
				Long driveGroupId = mediaPool != null ? mediaPool.getDriveGroupId() : null;
				DriveGroups driveGroup = driveGroupId != null ? getDataAccess().getDriveGroupByGrpId(driveGroupId) : null;
				rowData.setCustomProperty("Property.DriveGroup.Name", driveGroup != null ? driveGroup.getDisplayLabel() : null);
				HwLoaders loader = getDataAccess().getHwLoader(media.getLoaderNum());
				// Pool, group and loader are looked up through getDataAccess(), the drive through
				// the connection; a missing loader and a blank name such as "  " both store null.
				rowData.setCustomProperty("Property.Loader.Name", loader != null && StringUtils.isNotBlank(loader.getName()) ? loader.getName() : null);
				HwDrives drive = connection.getAccess().getHwDrive(media.getDriveNum());
				// Unlike the other properties, the drive key is left unset rather than set to null
				// when no drive is found.
				if (drive != null) {
					rowData.setCustomProperty("Property.Drive", drive);
				}
				doAddRow(getTreeTableModel(), parentRow, row);
			}
		}
	}

	/**
	 * Adds one medium as a top-level row with a null parent; a blank name on the passed Media is
	 * overwritten with "???" before filtering, so the caller's object is changed.
	 */
	public void addNewMedia(final LocalDBConns connection, final Media media) {
		assert connection != null;
		assert media != null;
		if (StringUtils.isBlank(media.getName())) {
			media.setName("???");
		}
		// Filtered media are skipped silently and no row is created.
		boolean filtered = checkFiltered(connection, media);
		if (filtered) {
			return;
		}
		Date currentServerTime = connection.getAccess().currentTime();
		TTR row = doCreateRow(getTreeTableRowFactory(), connection, getTreeTableModel(), media);
		assert row != null;
		AbstractTreeTableRowData<?> rowData = row.getRowData();
		assert rowData != null;
		rowData.setCustomProperty("Property.Current.Server.Time", currentServerTime);
		// Only the server time is attached here, so rows added this way lack the drive group,
		// loader and drive properties that a full fill sets.
		doAddRow(getTreeTableModel(), null, row);
	}

	/**
	 * getCacheTypes returns this same shared array: ACLs, media, media pools and hardware loaders.
	 */
	private static final DiffCacheType CACHE_TYPES[] = {
		DiffCacheType.ACLS,
		DiffCacheType.MEDIA,
		DiffCacheType.MEDIAPOOLS,
		DiffCacheType.HWLOADERS
	};

	@Override
	protected DiffCacheType[] getCacheTypes() {
		return CACHE_TYPES;
	}

}
