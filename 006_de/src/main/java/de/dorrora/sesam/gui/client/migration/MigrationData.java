/*
 * Loads and filters the lists behind the combo boxes of a migration or replication event panel:
 * source and target media pools, drives, interface names, start media, data movers, clients, tasks
 * and task groups. setServerConnection must come before any loader, because they read the
 * connection. fillIndependentModels records the replication flag and the datastore replication
 * feature level, which the later pool filters consult. The context string decides whether entries
 * the user cannot write to are dropped. The other fill methods each refill one box from a given
 * pool or drive, or from the panel's current selections.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.HwDrivesDao;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.swing.MediaPoolsComboBoxTooltipRenderer;
import de.dorrora.swing.models.StringComboBoxModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MigrationData {
	private boolean isReplication;
	/**
	 * Read from the server defaults; 2 or more makes pool lookups ask for the wider replication
	 * set, and only level 1 restricts replication pools on a different datastore type.
	 */
	private int datastoreReplicationFeatures;
	/**
	 * Compared with "new" and "copy"; in those two contexts write-permission checks drop pools and
	 * drives.
	 */
	private String context;
	private String givenTaskName;
	private boolean changed;

	protected LocalDBConns connection;

	protected StringComboBoxModel migrationTaskBasedOnCBModel = new StringComboBoxModel();
	public static final String CALENDAR_DAYS = I18n.get("MigrationTaskPanel.CalendarDays");
	public static final String SESAM_DAYS = I18n.get("MigrationTaskPanel.SesamDays");

	protected MigrationEventPanel panel;

	/**
	 * Creates a new <code>MigrationData</code> instance.
	 */
	public MigrationData(final MigrationEventPanel panel) {
		this.panel = panel;
	}

	/**
	 * Stores both mode values before the pool fills, which branch on them.
	 */
	public void fillIndependentModels(final boolean isReplication) {
		this.isReplication=isReplication;
		this.datastoreReplicationFeatures=DefaultsAccess.getEnableDatastoreReplicationFeatures(getServerConnection());
		fillSourcePoolCBModel();
		fillTargetPoolCBModel();
		panel.getComboBoxClient().setItems(getDataAccess().getAllClients());
		panel.getComboBoxTask().setItems(getDataAccess().getTasks());
		panel.getComboBoxTaskgroup().setItems(getDataAccess().getTaskGroups());
		List<MigrationTasks> items = getDataAccess().getMigrationTasks();
		if(items!=null) {
			// Keeps only tasks whose replication type is set and matches the requested mode, so
			// tasks without a replication type drop out in both modes; a null list is passed on as
			// null.
			items = items.stream().filter(m -> {
				return m.getReplicationType()!=null && m.getReplicationType().isAnyReplication()==isReplication;
			}).collect(Collectors.toList());
		}
		panel.getComboBoxMigrationTaskNames().setItems(items);
		String[] basedOnStrings = new String[]{CALENDAR_DAYS,SESAM_DAYS};
		migrationTaskBasedOnCBModel.setItems(basedOnStrings);
		panel.getComboBoxBasedOn().setModel(migrationTaskBasedOnCBModel);
	}

	/**
	 * Copies drives, dropping any the user cannot write in "new" or "copy" context and any whose
	 * id equals omittedItem's id. A ServiceException from the permission check keeps the drive.
	 * When omittedItem is given, every drive must have a non-null id.
	 */
	private List<HwDrives> getFilteredItems(final List<HwDrives> allItems, final HwDrives omittedItem) {
		assert allItems != null;
		boolean filterReadOnly = "new".equals(getContext()) || "copy".equals(getContext());
		List<HwDrives> filteredItems = new ArrayList<>();
		for (HwDrives drive : allItems) {
			// ignore item if
			// - drive is read-only && we are in "new" or "copy" context
			// - is the omitted item
			boolean canWrite = true;
			if (filterReadOnly) {
				try {
					canWrite = connection.getAccess().getAclsDao().canWrite(drive, HwDrivesDao.class.getSimpleName());
				} catch (ServiceException e) {
					// ignored, drive stays writable
				}
			}
			if (!canWrite) {
				continue;
			}
			if (omittedItem == null) {
				filteredItems.add(drive);
			} else if (!drive.getId().equals(omittedItem.getId())) {
				filteredItems.add(drive);
			}
		}
		return filteredItems;
	}

	/**
	 * Filters the list of given <code>MediaPools</code> and returns all pools
	 * usable as source or target pool, without <code>omittedPool</code>.
	 * @param pools The list to filter.
	 * @param omittedPool The pool to omit.
	 * @param sourcePool Whether the pools are filtered for the source pool.
	 * @return A filtered list or an empty list if <code>pools</code> was null or empty.
	 */
	public List<MediaPools> getFilteredMediaPoolItems(final List<MediaPools> pools, final MediaPools omittedPool, final boolean sourcePool) {
		if (CollectionUtils.isEmpty(pools)) {
			return Collections.emptyList();
		}
		boolean filterReadOnly = "new".equals(getContext()) || "copy".equals(getContext());
		DataStoreTypes dsType = null;
		// The omitted pool's datastore type becomes the reference for the cross-type check below;
		// with no omitted pool, no drive group, or a failed lookup, that check is skipped
		// entirely.
		if (omittedPool != null && omittedPool.getDriveGroupId() != null) {
			try {
				dsType = connection.getAccess().getDataStoresDao().getDataStoreType(omittedPool.getDriveGroupId());
			} catch (ServiceException e) {
				// ignored, no datastore type filtering
			}
		}
		// create the filtered list
		List<MediaPools> fiteredPools = new ArrayList<>();
		for (MediaPools pool : pools) {
			// ignore item where
			// - item is of clone type or netapp snap type
			// - item is a spare pool
			// - item is of read type, unless it is a replication source pool
			if (MediaPoolType.CLONE.equals(pool.getType()) || MediaPoolType.SNAP_NETAPP.equals(pool.getType())) {
				continue;
			}
			// Pool names must be non-null here.
			if (pool.getName().startsWith("SPARE_")) {
				continue;
			}
			// READ pools survive only when listing replication sources; with isReplication true
			// and sourcePool false, or in any non-replication list, they are dropped.
			if ((!isReplication || !sourcePool)) {
				if (MediaPoolType.READ.equals(pool.getType())) {
					continue;
				}
			}
			// This type serves only the check that drops HPE cloud bank pools from non-replication
			// target lists; it is looked up again below for the cross-type test.
			DataStoreTypes t = connection.getAccess().getDataStoreType(pool.getDriveGroupId());
			if (!isReplication && !sourcePool) {
				if (t != null && t.isHPECloudBankStore()) {
					continue;
				}
			}
			if (filterReadOnly) {
				//Read-only clients may not modify entries on non-RO DB.
				try {
					boolean canWrite = connection.getAccess().getAclsDao().canWrite(pool, MediaPoolsDao.class.getSimpleName());
					if (!canWrite) {
						continue;
					}
				} catch (ServiceException e) {
					// ignored, pool stays writable
				}
			}
			if (omittedPool == null || StringUtils.isBlank(omittedPool.getName()) || pool.getId() == null) {
				// don't ignore item since omittedPool is not set or has no corresponding name
				// pool.getId() can be null for items created within a non modal dialog context
			} else if (pool.getId().equals(omittedPool.getId())) {
				// ignore item since it has the same id as the omitted pool
				continue;
			}
			if (dsType != null && pool.getDriveGroupId() != null) {
				// filter items using another type of datastore
				t = null;
				try {
					t = connection.getAccess().getDataStoresDao().getDataStoreType(pool.getDriveGroupId());
				} catch (ServiceException e) {
					// ignored, type stays unknown
				}
				// Applies only to replication with a known type that differs from the reference
				// and a level below 2. Level 1 keeps only SI3-to-SI3, HPE store to cloud bank and
				// cloud bank to HPE store pairs; level 0 keeps the pool. Example at level 1:
				// reference on an HPE store, pool on a cloud bank store, kept; reference on SI3,
				// pool on an HPE store, dropped.
				if (isReplication && !dsType.equals(t) && datastoreReplicationFeatures < 2 && t != null) {
					if (datastoreReplicationFeatures != 1 || ((dsType.isSepSI3() && t.isSepSI3()) || (dsType.isHPEStore() && t.isHPECloudBankStore()) || (dsType.isHPECloudBankStore() && t.isHPEStore()))) {
						// move type available within the same SI3 or HPE systems
					} else {
						continue;
					}
				}
			}
			// passed all filters
			fiteredPools.add(pool);
		}
		return fiteredPools;
	}

	protected LocalDBConns getConnection() {
		return connection;
	}

	public String getContext() {
		return context;
	}

	public void setContext(final String context) {
		this.context = context;
	}

	public String getGivenTaskName() {
		return givenTaskName;
	}

	public void setGivenTaskName(final String givenTaskName) {
		this.givenTaskName = givenTaskName;
	}

	public void setChanged(final boolean changed) {
		this.changed = changed;
	}

	public boolean isChanged() {
		return changed;
	}

	/**
	 * Throws NullPointerException if called before setServerConnection, since connection starts
	 * null.
	 */
	RMIDataAccess getDataAccess() {
		return connection.getAccess();
	}

	protected LocalDBConns getServerConnection() {
		return connection;
	}

	public void setServerConnection(final LocalDBConns connection) {
		this.connection = connection;
	}

	/**
	 * Refills the target pool box from pools filtered against omittedPool. In replication mode,
	 * when omittedPool's drive group has a name, only pools whose drive group has a different,
	 * non-blank name are kept. For example, if the omitted pool's group is named G1, pools in G1
	 * or in an unresolvable group are dropped and pools in G2 stay. On an empty lookup the box
	 * stays cleared and the renderer is not cleared.
	 */
	public void fillTargetPoolCBModel(final MediaPools omittedPool, final MediaPools initialPool) {
		panel.getComboBoxTargetpool().removeAllItems();
		try {
			List<MediaPools> pools;
			if(isReplication) {
				pools = connection.getAccess().getMediaPoolsDao().getReplicationMediaPools(datastoreReplicationFeatures>=2);
			} else {
				pools = connection.getAccess().getMediaPoolsDao().getAll();
			}
			if (pools == null || pools.isEmpty()) {
				return;
			}
			// get the filtered list
			List<MediaPools> filterdPools = getFilteredMediaPoolItems(pools, omittedPool, false);

			List<MediaPools> twiceFilteredPools = new ArrayList<>();
			if(isReplication) {
				// for replication select media pools of a different drive group as target pool of MigrationTasks
				String driveGroupName = omittedPool!=null && omittedPool.getDriveGroupId()!= null ? getDataAccess().getDriveGroupByGrpId(omittedPool.getDriveGroupId()).getName() : null;
				if(StringUtils.isNotBlank(driveGroupName)) {
					for(MediaPools pool:filterdPools) {
						DriveGroups driveGroup = getDataAccess().getDriveGroupByGrpId(pool.getDriveGroupId());
						String name = driveGroup != null ? driveGroup.getName() : null;
						if(!StringUtils.isBlank(name) && !Strings.CS.equals(name, driveGroupName)) {
							twiceFilteredPools.add(pool);
						}
					}
				} else {
					twiceFilteredPools=filterdPools;
				}
			} else {
				twiceFilteredPools=filterdPools;
			}
			// fill the combo box model
			panel.getComboBoxTargetpool().setItems(twiceFilteredPools);

			if(panel.getComboBoxTargetpool().getRenderer() instanceof MediaPoolsComboBoxTooltipRenderer) {
				((MediaPoolsComboBoxTooltipRenderer) panel.getComboBoxTargetpool().getRenderer()).clear();
			}

			// initialPool is applied only when it is null or found by equals in the final list, so
			// a pool that was filtered out is never selected.
			if (initialPool == null || twiceFilteredPools.contains(initialPool)) {
				panel.getComboBoxTargetpool().setSelectedItem(initialPool);
			}
		} catch (ServiceException e) {
			// The box stays cleared after a ServiceException.
			ExceptionHandler.handleException(e);
		}
	}

	/**
	 * Fills migration task startmedia combo box model.
	 * @param mediaPools Selected media pool from ComboBoxSourcepool.
	 */
	public void fillStartMediaCBModel(final MediaPools mediaPools) {
		// A hidden box keeps its old items untouched.
		if (!panel.getComboBoxStartMedia().isVisible()) {
			return;
		}
		panel.getComboBoxStartMedia().removeAllItems();
		if (mediaPools != null) {
			panel.getComboBoxStartMedia().setItems(getDataAccess().getMediaByMediaPool(mediaPools.getName()));
		}
	}

	/**
	 * Source pools are filtered without an omitted pool, so the cross-type datastore check never
	 * applies here. Unlike the target fills, the box is not cleared first, so an empty or failed
	 * lookup leaves its previous items in place.
	 */
	protected void fillSourcePoolCBModel() {
		try {
			List<MediaPools> pools;
			if(isReplication) {
				pools = connection.getAccess().getMediaPoolsDao().getReplicationMediaPools(datastoreReplicationFeatures>=2);
			} else {
				pools = connection.getAccess().getMediaPoolsDao().getAll();
			}
			if (pools == null || pools.isEmpty()) {
				return;
			}
			// get the filtered list
			pools = getFilteredMediaPoolItems(pools, null, true);
			// fill the combo box model
			panel.getComboBoxSourcepool().setItems(pools);
		} catch (ServiceException e) {
			ExceptionHandler.handleException(e);
		}
	}

	/**
	 * Variant with nothing omitted and nothing preselected.
	 */
	protected void fillTargetPoolCBModel() {
		panel.getComboBoxTargetpool().removeAllItems();
		List<MediaPools> pools = null;
		try {
			if(isReplication) {
				pools = connection.getAccess().getMediaPoolsDao().getReplicationMediaPools(datastoreReplicationFeatures>=2);
			} else {
				pools = connection.getAccess().getMediaPoolsDao().getAll();
			}
			if (CollectionUtils.isEmpty(pools)) {
				return;
			}
			// get the filtered list
			pools = getFilteredMediaPoolItems(pools, null, false);
			// fill the combo box model
			panel.getComboBoxTargetpool().setItems(pools);
		} catch (ServiceException e) {
			ExceptionHandler.handleException(e);
		}
		// Runs after a successful fill or a ServiceException, but not when the pool list is empty,
		// because that path returns early.
		if(panel.getComboBoxTargetpool().getRenderer() instanceof MediaPoolsComboBoxTooltipRenderer) {
			((MediaPoolsComboBoxTooltipRenderer) panel.getComboBoxTargetpool().getRenderer()).clear();
		}
	}

	/**
	 * Does nothing unless the pool has a drive group id. Otherwise it selects the pool in the
	 * source pool box and lists its group's drives in sorted order. It keeps drives the user may
	 * write in "new" or "copy" context that are not snapshot drives and not in WRITE access mode;
	 * drives with no type count as non-snapshot.
	 */
	public void fillSourceDriveCBModel(final MediaPools mediaPool, final HwDrives selectedDrive) {
		if (mediaPool != null && mediaPool.getDriveGroupId() != null) {
			panel.getComboBoxSourcepool().setSelectedItem(mediaPool);
			List<HwDrives> hwDrivesItems = new ArrayList<>();
			List<HwDrives> hwDrives = getDataAccess().getHwDrivesByDriveGroup(mediaPool.getDriveGroupId());
			if (hwDrives != null) {
				boolean filterReadOnly = "new".equals(getContext()) || "copy".equals(getContext());
				hwDrives.sort(HwDrives.sorter());
				for (int i = 0; i < hwDrives.size(); i++) {
					HwDrives hwDrive = hwDrives.get(i);
					boolean canWrite = true;
					if (filterReadOnly) {
						try {
							canWrite = connection.getAccess().getAclsDao().canWrite(hwDrive, HwDrivesDao.class.getSimpleName());
						} catch (ServiceException e) {
							// ignored, drive stays writable
						}
					}
					if (canWrite && (hwDrive.getDriveType() == null || !hwDrive.getDriveType().isSnap())) {
						HwDriveAccessMode acc = hwDrive.getAccessMode();
						if (!HwDriveAccessMode.WRITE.equals(acc)) {
							hwDrivesItems.add(hwDrive);
						}
					}
				}
			}
			panel.getComboBoxSourcedrive().setItems(hwDrivesItems);
			// A drive without an id, or without a type, or whose type is a disk store, is not
			// selected, yet any non-null selectedDrive still sets the channel-count tooltip below.
			if (selectedDrive != null && selectedDrive.getId() != null && selectedDrive.getDriveType() != null && !selectedDrive.getDriveType().isDiskStore()) {
				panel.getComboBoxSourcedrive().setSelectedItem(selectedDrive);
			}
			panel.getComboBoxSourcedrive().setToolTipText(selectedDrive != null ? I18n.get("Tooltip.ConfiguredSmsChannel", selectedDrive.getSmsCnts()) : null);
			panel.getComboBoxSourceIName().removeAllItems();
			if (hwDrives != null && !hwDrives.isEmpty()) {
				// Interface names come from selectedDrive alone when it has an id, otherwise from
				// every drive of the group, including drives filtered out above.
				List<Interfaces> interfaces = getDataAccess().getINamesFromInterfacesAndHwDrives(selectedDrive != null && selectedDrive.getId() != null ? Collections.singletonList(selectedDrive) : hwDrives);
				panel.getComboBoxSourceIName().setItems(interfaces);
			}
		}
	}

	protected void fillTargetINameCBModel(final HwDrives drive, final Interfaces selectedInterface) {
		if (drive != null) {
			panel.getComboBoxTargetIName().setItems(getDataAccess().getINamesFromInterfacesAndHwDrives(Collections.singletonList(drive)));
			panel.getComboBoxTargetIName().setSelected(selectedInterface);
		} else {
			// With no drive the box is not filled here; an item state change on the target pool
			// box goes to whatever listens there instead.
			panel.getComboBoxTargetpool().fireItemStateChanged();
		}
	}

	protected void fillSourceINameCBModel(final HwDrives drive) {
		if (drive != null) {
			panel.getComboBoxSourceIName().setItems(getDataAccess().getINamesFromInterfacesAndHwDrives(Collections.singletonList(drive)));
		} else {
			panel.getComboBoxSourcepool().fireItemStateChanged();
		}
	}

	/**
	 * Collects candidate data mover clients. It takes the client of the selected source drive, or,
	 * when none is selected, the client of each listed source drive that has an id and a client.
	 * It then does the same for target drives. Clients that cannot be looked up are skipped and
	 * duplicates are skipped by equals. Example: selected source drive on client A, no target
	 * drive selected, listed target drives on A and B, result A, B.
	 */
	protected void fillDatamoverCBModel(final Clients selectedClient) {
		List<Clients> datamover = new ArrayList<>();
		HwDrives sourceDrive = (HwDrives) panel.getComboBoxSourcedrive().getSelected();
		if (sourceDrive != null && sourceDrive.getClient() != null) {
			Clients c = getDataAccess().getClient(sourceDrive.getClient().getId());
			if (c != null) {
				datamover.add(c);
			}
		} else {
			List<HwDrives> items = panel.getComboBoxSourcedrive().getItems();
			if (CollectionUtils.isNotEmpty(items)) {
				for (HwDrives drive : items) {
					if (drive.getId() == null || drive.getClient() == null) {
						continue;
					}
					Clients c = getDataAccess().getClient(drive.getClient().getId());
					if (c == null) {
						continue;
					}
					if (!datamover.contains(c)) {
						datamover.add(c);
					}
				}
			}
		}
		HwDrives targetDrive = (HwDrives) panel.getComboBoxTargetdrive().getSelected();
		if (targetDrive != null && targetDrive.getClient() != null) {
			Clients c = getDataAccess().getClient(targetDrive.getClient().getId());
			if (c != null && !datamover.contains(c)) {
				datamover.add(c);
			}
		} else {
			List<HwDrives> items = panel.getComboBoxTargetdrive().getItems();
			if (CollectionUtils.isNotEmpty(items)) {
				for (HwDrives drive : items) {
					if (drive.getId() == null || drive.getClient() == null) {
						continue;
					}
					Clients c = getDataAccess().getClient(drive.getClient().getId());
					if (c == null) {
						continue;
					}
					if (!datamover.contains(c)) {
						datamover.add(c);
					}
				}
			}
		}
		panel.getComboboxDatamover().setItems(datamover);
		panel.getComboboxDatamover().setSelectedItem(selectedClient);
	}

	protected void fillTargetDriveCBModel(final MediaPools sourcePool,
			final MediaPools targetPool,
			final HwDrives sourceDrive,
			final HwDrives selectedDrive) {
		// Only when both pools resolve to drive groups with equal ids does the source box lose its
		// deselect item; otherwise both drive boxes get a HwDrives(null) placeholder as deselect
		// item.
		boolean isMediapoolsUseSameDriveGroup = false;
		if (sourcePool != null && targetPool != null) {
			DriveGroups sourcePoolDriveGrp = null;
			if (sourcePool != null) {
				sourcePoolDriveGrp = getDataAccess().getDriveGroupByGrpId(sourcePool.getDriveGroupId());
			}
			DriveGroups targetPoolDriveGrp = null;
			if (targetPool != null) {
				targetPoolDriveGrp = getDataAccess().getDriveGroupByGrpId(targetPool.getDriveGroupId());
			}
			// if pools use same drive group we could preset sourcedrive and targetdrive
			if (sourcePoolDriveGrp != null && targetPoolDriveGrp != null && sourcePoolDriveGrp.getId().equals(targetPoolDriveGrp.getId())) {
				isMediapoolsUseSameDriveGroup = true;
			}
		}

		if (targetPool != null) {
			ArrayList<HwDrives> hwDrivesItems = new ArrayList<>();
			List<HwDrives> hwDrives = getDataAccess().getHwDrivesByDriveGroup(targetPool.getDriveGroupId());
			if (hwDrives != null) {
				hwDrives.sort(HwDrives.sorter());
				for (HwDrives hwDrive : hwDrives) {
					HwDriveAccessMode acc = hwDrive.getAccessMode();
					// Target drives need a known, non-snapshot type and an access mode other than
					// READ; getFilteredItems then drops the source drive and drives the user
					// cannot write.
					if (!HwDriveAccessMode.READ.equals(acc) && hwDrive.getDriveType() != null && !hwDrive.getDriveType().isSnap()) {
						hwDrivesItems.add(hwDrive);
					}
				}
			}
			// filter out the sourcedrive
			List<HwDrives> drives = getFilteredItems(hwDrivesItems, sourceDrive);
			panel.getComboBoxTargetdrive().setItems(drives);
			if (CollectionUtils.isNotEmpty(drives)) {
				// Selecting the first drive is overridden by the setSelectedItem call at the end,
				// which runs even when targetPool is null.
				panel.getComboBoxTargetdrive().selectFirst();
			}
			panel.getComboBoxTargetIName().removeAllItems();
			if (CollectionUtils.isNotEmpty(hwDrives)) {
				// Interface names come from all drives of the group, before filtering, unless a
				// selectedDrive is given.
				panel.getComboBoxTargetIName().setItems(getDataAccess().getINamesFromInterfacesAndHwDrives(selectedDrive == null ? hwDrives : Collections.singletonList(selectedDrive)));
			}
		}
		if (!isMediapoolsUseSameDriveGroup) {
			panel.getComboBoxTargetdrive().setDeselectItem(new HwDrives(null));
			panel.getComboBoxSourcedrive().setDeselectItem(new HwDrives(null));
		} else {
			panel.getComboBoxSourcedrive().setDeselectItem(null);
		}
		panel.getComboBoxTargetdrive().setSelectedItem(selectedDrive);
		panel.getComboBoxTargetdrive().setToolTipText(selectedDrive != null ? I18n.get("Tooltip.ConfiguredSmsChannel", selectedDrive.getSmsCnts()) : null);
	}

	/**
	 * Needs setServerConnection first, like every data access call.
	 */
	public MigrationEvents getMigrationEvent(Long id) {
		return getDataAccess().getMigrationEvent(id);
	}
}
