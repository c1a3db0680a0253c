/*
 * Serves media pool reads and writes for the REST layer by delegating each call to DAO services
 * looked up through getDaos(). Pools returned by get, getAll and find pass through fill, which
 * adds derived fields: the data store name, wizard type, loader and drive group name. The drives,
 * clients and interfaces methods form a chain: interfaces calls clients, which calls drives, and
 * BACKUP query mode is passed down so that only drives usable for backups contribute.
 * getDependencies builds one DependenciesDto holding the pool's tasks, events, drive groups and
 * drives, and uses isLastMediaPool to decide whether the pool blocks deletion.
 */
package de.dorrora.sesam.restapi.v2.mediapools.impl;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.ClientsFilter;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.core.filter.InterfacesFilter;
import de.dorrora.sesam.restapi.core.filter.MediaPoolsFilter;
import de.dorrora.sesam.restapi.core.filter.MigrationEventsFilter;
import de.dorrora.sesam.restapi.v2.filter.QueryMode;
import de.dorrora.sesam.restapi.dao.DataStoresDaoServer;
import de.dorrora.sesam.restapi.dao.DriveGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.HwLoadersDaoServer;
import de.dorrora.sesam.restapi.dao.InterfacesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.MediaTypesDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationEventsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationTasksDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreEventsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer;
import de.dorrora.sesam.restapi.dao.ResultsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskEventsDaoServer;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.datastores.DatastoresServiceServer;
import de.dorrora.sesam.restapi.v2.drivegroups.DriveGroupsServiceServer;
import de.dorrora.sesam.restapi.v2.mediapools.MediaPoolsServiceServer;
import de.dorrora.sesam.restapi.v2.mediapools.dto.SsddPossibleDto;
import de.dorrora.sesam.restapi.v2.mediapools.dto.SsddResultDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

/**
 * The class has no fields of its own; every DAO is fetched per call through getDaos(), so methods
 * share no state except the entities they return.
 */
@Service
public final class MediaPoolsServiceImpl
	extends AbstractWritableRestServiceImpl<MediaPools, String>
	implements MediaPoolsServiceServer {

	@Override
	public Class<MediaPools> getEntityClass() {
		return MediaPools.class;
	}

	@Override
	public String pkFromString(String id) throws ServiceException {
		// The text id is converted by the results DAO; the key type is String, as the generic
		// parameter declares.
		return getDaos().getService(ResultsDaoServer.class).pkFromString(id);
	}

	@Override
	public MediaPools get(String name) throws ServiceException {
		MediaPools pool = getDaos().getService(MediaPoolsDaoServer.class).get(name);
		// A missing pool yields null rather than an exception, so callers such as getDependencies
		// must check for null themselves.
		return pool != null ? fill(pool) : null;
	}

	@Override
	public List<MediaPools> getAll() throws ServiceException {
		// fill changes the entities in place, so the DAO's own list is returned with enriched
		// elements.
		List<MediaPools> pools = getDaos().getService(MediaPoolsDaoServer.class).getAll();
		for (MediaPools pool : pools) {
			fill(pool);
		}
		return pools;
	}

	/**
	 * Changes and returns the same instance. Wizard type and subtype are copied only when the
	 * named data store exists, and the loader fields are left untouched when no loader is found.
	 * The drive group name is always overwritten, with null when the group id resolves to nothing.
	 */
	private MediaPools fill(MediaPools pool) throws ServiceException {
		assert pool != null;
		pool.setDataStoreName(getDaos().getService(MediaPoolsDaoServer.class).getDataStoreOfPool(pool));
		if (StringUtils.isNotBlank(pool.getDataStoreName())) {
			DataStores dataStore = getDaos().getService(DatastoresServiceServer.class).get(pool.getDataStoreName());
			if (dataStore != null) {
				pool.setWizardType(dataStore.getWizardType());
				pool.setWizardSubType(dataStore.getWizardSubType());
			}
		}
		HwLoaders loader = getLoaderOfPool(pool);
		if (loader != null) {
			pool.setLoaderName(loader.getName());
			pool.setLoaderNum(loader.getId());
		}
		pool.setDriveGroupName(Optional.ofNullable(getDaos().getService(DriveGroupsDaoServer.class).get(pool.getDriveGroupId())).map(DriveGroups::getName).orElse(null));

		return pool;
	}

	/**
	 * Returns null when the pool is null, has no drive group id, or its group has no drives, when
	 * no drive's type name equals "LTO", or when that drive has no loader number. Only the first
	 * LTO drive in DAO order counts; for example, drives [disk, LTO with loader 3, LTO with loader
	 * 5] give loader 3.
	 */
	public HwLoaders getLoaderOfPool(final MediaPools pool) throws ServiceException {
		if ( pool == null ) {
			return null;
		}
		Long loaderNum = null;
		List<HwDrives> drives = null;
		if (pool.getDriveGroupId() != null) {
			drives = getDaos().getService(HwDrivesDaoServer.class).getByGroup(pool.getDriveGroupId());
		}
		if (CollectionUtils.isNotEmpty(drives)) {
			// Strings.CS compares case-sensitively, so a type named "lto" does not match.
			Optional<HwDrives> drive = drives.stream().filter(d -> d.getDriveType() != null && Strings.CS.equals("LTO", d.getDriveType().getName())).findFirst();
			loaderNum = drive.map(HwDrives::getLoaderNum).orElse(null);
		}

		HwLoaders loader = null;
		if ( loaderNum != null ) {
			loader = getDaos().getService(HwLoadersDaoServer.class).get(loaderNum);
		}
		return loader;
	}

	@Override
	public List<MediaPools> find(MediaPoolsFilter filter) throws ServiceException {
		List<MediaPools> pools = getDaos().getService(MediaPoolsDaoServer.class).filter(filter);
		// When the filter names drive groups, the DAO result is narrowed further to pools whose
		// drive group id matches a resolved group, and only those pools are filled.
		if (pools != null && !pools.isEmpty() && filter != null) {
			List<String> namesOfDriveGroups = null;
			if (filter.getDriveGroups() != null) {
				namesOfDriveGroups = Arrays.asList(filter.getDriveGroups());
			}
			if (CollectionUtils.isNotEmpty(namesOfDriveGroups)) {
				List<Long> driveGroupIds = new ArrayList<>();
				for (String name : namesOfDriveGroups) {
					// Each entry may be a group name or an id; entries that resolve to no group
					// are dropped without an error.
					DriveGroups group = getDaos().getService(DriveGroupsDaoServer.class).getByNameOrId(name);
					if (group != null) {
						driveGroupIds.add(group.getId());
					}
				}
				// If no entry resolved, driveGroupIds is empty and an empty list is returned even
				// though the DAO found pools. Example: ["dg1", "missing"] with dg1 at id 7 keeps
				// only pools whose drive group id is 7.
				List<MediaPools> filtered = pools.stream().filter(mediaPool -> driveGroupIds.contains(mediaPool.getDriveGroupId())).collect(Collectors.toList());
				for (MediaPools pool : filtered) {
					fill(pool);
				}
				return filtered;
			}
		}
		// Reached when the filter is null or names no drive groups, or when the DAO found nothing;
		// a null DAO result is returned as null.
		if (CollectionUtils.isNotEmpty(pools)) {
			for (MediaPools pool : pools) {
				fill(pool);
			}
		}
		return pools;
	}

	@Override
	public List<HwDrives> drives(String poolName, HwDrivesFilter filter) throws ServiceException {
		assert poolName != null;
		List<HwDrives> drives = null;
		if (filter == null) {
			filter = new HwDrivesFilter();
		}
		if (StringUtils.isNotBlank(poolName)) {
			// Overwrites any pool name already set in the caller's filter.
			filter.setMediaPoolName(poolName);
			drives = getDaos().getService(HwDrivesDaoServer.class).filter(filter);
		}
		if (filter != null && filter.getQueryMode() != null) {
			if ( filter.getQueryMode().equals(QueryMode.BACKUP) && drives != null) {
				// Removal goes through the iterator because removing inside a for-each loop would
				// throw ConcurrentModificationException; the DAO's list must also support removal
				// and sorting.
				for (Iterator<HwDrives> it = drives.iterator(); it.hasNext(); ) {
					HwDrives drive = it.next();
					if (drive.getDriveType() != null && drive.getDriveType().isSnap()) {
						it.remove();
						continue;
					}
					// drives with read-only or no access cannot be used for backups
					if (HwDriveAccessMode.READ.equals(drive.getAccessMode())
						|| HwDriveAccessMode.NONE.equals(drive.getAccessMode())) {
						it.remove();
					}
				}
				// Sorting is applied only in BACKUP mode.
				drives.sort(HwDrives.sorter());
			}
		}

		return drives;
	}

	@Override
	public Set<Clients> clients(String poolName, ClientsFilter filter) throws ServiceException {
		assert poolName != null;
		Set<Clients> clients = null;
		List<HwDrives> drives = null;
		if (StringUtils.isNotBlank(poolName) && filter != null && filter.getQueryMode() != null && filter.getQueryMode().equals(QueryMode.BACKUP)) {
			HwDrivesFilter driveFilter = new HwDrivesFilter();
				// Passes BACKUP mode on so that only drives usable for backups contribute clients.
				driveFilter.setQueryMode(QueryMode.BACKUP);
			drives = drives(poolName, driveFilter);
		} else if (StringUtils.isNotBlank(poolName)) {
			drives = drives(poolName, null);
		}
		if (CollectionUtils.isNotEmpty(drives)) {
			clients = drives.stream().map(HwDrives::getClient).collect(Collectors.toSet());
		}
		return clients;
	}

	@Override
	public Set<Interfaces> interfaces(String poolName, InterfacesFilter filter) throws ServiceException {
		assert poolName != null;
		Set<Interfaces> interfaces = new HashSet<>();
		Set<Clients> clients = null;
		if (StringUtils.isNotBlank(poolName) && filter != null && filter.getQueryMode() != null && filter.getQueryMode().equals(QueryMode.BACKUP)) {
			ClientsFilter clientsFilter = new ClientsFilter();
			clientsFilter.setQueryMode(QueryMode.BACKUP);
			clients = clients(poolName, clientsFilter);
		} else if (StringUtils.isNotBlank(poolName)) {
			clients = clients(poolName, null);
		}
		if (clients != null) {
			for (Clients client : clients) {
				interfaces.addAll(getDaos().getService(InterfacesDaoServer.class).getByClient(client));
			}
		}
		// When nothing was found, the empty HashSet is returned as it is.
		return CollectionUtils.isNotEmpty(interfaces)
			? interfaces.stream()
			.sorted(Interfaces.sorter())
			.collect(Collectors.toCollection(LinkedHashSet::new))
			: interfaces;
	}

	@Override
	public MediaPools create(MediaPools entity) throws ServiceException {
		// create, update and delete pass straight to the DAO; the entity returned is not run
		// through fill.
		return getDaos().getService(MediaPoolsDaoServer.class).create(entity);
	}

	@Override
	public MediaPools update(MediaPools entity) throws ServiceException {
		return getDaos().getService(MediaPoolsDaoServer.class).update(entity);
	}

	@Override
	public String delete(String pk) throws ServiceException {
		return getDaos().getService(MediaPoolsDaoServer.class).delete(pk);
	}

	@Override
	public SsddResultDto isSsddPossible(String poolName, SsddPossibleDto dto) throws ServiceException {
		assert poolName != null;
		assert dto != null;
		SsddResultDto resultDto = new SsddResultDto();
		MediaPools pool = getDaos().getService(MediaPoolsDaoServer.class).get(poolName);
		if (pool == null) {
			throw new ObjectNotFoundException(poolName, MediaPools.class);
		}
		Tasks task = getDaos().getService(TasksDaoServer.class).get(dto.getTaskName());
		// Stays FALSE unless the DAO decides otherwise.
		Boolean isSsddPossible = Boolean.FALSE;
		DataStores datastore = null;
		DataStoreTypes type = null;
		if (pool != null) {
			isSsddPossible = getDaos().getService(MediaPoolsDaoServer.class).isSsddPossible(pool, task, dto.getIsTaskGroup());
			datastore = getDaos().getService(DataStoresDaoServer.class).getDataStoreByDriveGroup(pool.getDriveGroupId());
			type = getDaos().getService(DataStoresDaoServer.class).getDataStoreType(pool.getDriveGroupId());
		}
		resultDto.setSsdd(isSsddPossible);
		if (datastore != null) {
			resultDto.setDatastoreName(datastore.getName());
		}
		if (type != null) {
			resultDto.setDatastoreTypeName(type.getName());
		}
		return resultDto;
	}

	@Override
	public String deleteForced(String id, ForcedDeletableDto dto) throws ServiceException {
		// The DTO is not read; only the id reaches forceRemove.
		return getDaos().getService(MediaPoolsDaoServer.class).forceRemove(id);
	}

	@Override
	public String deleteByNameOrId(final String nameOrId) throws ServiceException {
		String ret = delete(nameOrId);
		// A blank result from delete is taken to mean nothing was removed.
		if ( StringUtils.isBlank(ret) ) {
			throw new ObjectNotFoundException("mediapools", nameOrId);
		}
		return ret;
	}

	@Override
	public List<DependenciesDto> getDependencies(final String name) throws ServiceException {
		assert StringUtils.isNotBlank(name);
		// A direct call treats the pool as the root, so the last-pool check can block deletion.
		return getDependencies(name, true);
	}

	@Override
	public List<DependenciesDto> getDependencies(final String name, final Boolean isRoot) throws ServiceException {
		assert StringUtils.isNotBlank(name);

		ArrayList<DependenciesDto> ret = new ArrayList<>();
		MediaPools mediaPool = get(name);
		if ( mediaPool == null ) {
			throw new ObjectNotFoundException("media pool", name);
		}
		DependenciesDto dto = DependenciesDto
			.builder()
			.withPk(mediaPool.getId().toString())
			.withLabel(StringUtils.isNotBlank(mediaPool.getName()) ? mediaPool.getName() : String.valueOf(mediaPool.getPK()))
			.withType("MediaPool")
			.withBlocksDelete(isLastMediaPool(mediaPool) && isRoot )
			.build();

		// Migration events are merged from two sources: events filtered by the pool's name, and
		// events of the migration tasks that use the pool.
		List<MigrationEvents>migrationEvents = new ArrayList<>();
		MigrationEventsFilter meFilter = new MigrationEventsFilter();
		meFilter.setPoolNames(mediaPool.getName());
		List<MigrationEvents> meCandidates = getDaos().getService(MigrationEventsDaoServer.class).filter(meFilter);
		if ( CollectionUtils.isNotEmpty(meCandidates) ) {
			migrationEvents.addAll(meCandidates);
		}

		List<MigrationTasks>migrationtasks = getDaos().getService(MigrationTasksDaoServer.class).getMigrationTaskForMediaPool(mediaPool);
		List<MigrationEvents> candidates = getDaos().getService(MigrationEventsDaoServer.class).getMigrationEventsForMigrationTasks(migrationtasks);
		if ( CollectionUtils.isNotEmpty(candidates) ) {
			candidates.forEach(ev -> {
				// The contains check, based on equals, skips events already taken from the first
				// source and keeps first-seen order.
				if ( !migrationEvents.contains(ev) ) {
					migrationEvents.add(ev);
				}
			});
		}
		List<RestoreTasks>restoreTasks = getDaos().getService(RestoreTasksDaoServer.class).getRestoreTasksForMediaPool(mediaPool);
		List<RestoreEvents>restoreEvents = getDaos().getService(RestoreEventsDaoServer.class).getRestoreEventsForRestoreTasks(restoreTasks);
		List<TaskEvents>taskEvents = getDaos().getService(TaskEventsDaoServer.class).getTaskEventForMediaPool(mediaPool);
		// Savesets are not listed as dependencies; only their count is stored in extra under
		// "nonEolFreeSavesets".
		List<Results>results = getDaos().getService(ResultsDaoServer.class).getNonEolFreeSavesetForMediapool(mediaPool);
		List<DriveGroups> driveGroups = getDaos().getService(DriveGroupsServiceServer.class).getByMediaPool(mediaPool);
		List<HwDrives>drives = new ArrayList<>();

		if ( CollectionUtils.isNotEmpty(results) ) {
			dto.getExtra().put("nonEolFreeSavesets", results.size());
		}

		// Children are added in this order: migration or replication tasks, restore tasks,
		// migration events, restore events, task events, drive groups, then drives. A replication
		// type named "SEP Migration" becomes type MigrationTask with no subtype; any other type
		// becomes ReplicationTask with the type name as its subtype.
		if ( CollectionUtils.isNotEmpty(migrationtasks) ) {
			migrationtasks.forEach(migtask -> {
				dto.getDependencies().add(
					DependenciesDto.builder()
						.withPk(migtask.getPK())
						.withLabel(StringUtils.isNotBlank(migtask.getName()) ? migtask.getName() : String.valueOf(migtask.getPK()))
						.withSubType(Strings.CS.equals(migtask.getReplicationType().getName(), "SEP Migration") ? null : migtask.getReplicationType().getName())
						.withType(Strings.CS.equals(migtask.getReplicationType().getName(), "SEP Migration") ? "MigrationTask" : "ReplicationTask")
						.build()
				);

			});
		}

		// As in every entry, a blank name falls back to the primary key as the label.
		if ( CollectionUtils.isNotEmpty(restoreTasks) ) {
			restoreTasks.forEach(retask -> dto.getDependencies().add(
				DependenciesDto.builder()
					.withPk(retask.getPK())
					.withLabel(StringUtils.isNotBlank(retask.getName()) ? retask.getName() : String.valueOf(retask.getPK()))
					.withType("RestoreTask")
					.build()
			));
		}
		if ( CollectionUtils.isNotEmpty(migrationEvents) ) {
			migrationEvents.forEach(migevent -> dto.getDependencies().add(
				DependenciesDto.builder()
					.withPk(migevent.getPK().toString())
					.withLabel(StringUtils.isNotBlank(migevent.getName()) ? migevent.getName() : String.valueOf(migevent.getPK()))
					.withType("MigrationEvent")
					.build()
			));
		}
		if ( CollectionUtils.isNotEmpty(restoreEvents) ) {
			restoreEvents.forEach(restEvent -> dto.getDependencies().add(
				DependenciesDto.builder()
					.withPk(restEvent.getPK().toString())
					.withLabel(StringUtils.isNotBlank(restEvent.getName()) ? restEvent.getName() : String.valueOf(restEvent.getPK()))
					.withType("RestoreEvent")
					.build()
			));
		}
		if ( CollectionUtils.isNotEmpty(taskEvents) ) {
			taskEvents.forEach(taskEv -> dto.getDependencies().add(
				DependenciesDto.builder()
					.withPk(taskEv.getPK().toString())
					.withLabel(StringUtils.isNotBlank(taskEv.getName()) ? taskEv.getName() : String.valueOf(taskEv.getPK()))
					.withType("TaskEvent")
					.build()
			));
		}
		if ( CollectionUtils.isNotEmpty(driveGroups) ) {
			driveGroups.forEach(driveGroup -> {
				dto.getDependencies().add(
					DependenciesDto.builder()
						.withPk(driveGroup.getPK().toString())
						.withLabel(StringUtils.isNotBlank(driveGroup.getName()) ? driveGroup.getName() : String.valueOf(driveGroup.getPK()))
						.withType("DriveGroup")
						.build()
				);
				// A forEach lambda cannot throw the checked ServiceException, so it is wrapped in
				// a RuntimeException and leaves the method unchecked.
				try {
					drives.addAll(getDaos().getService(HwDrivesDaoServer.class).getByGroup(driveGroup.getId()));
				} catch (ServiceException e) {
					throw new RuntimeException(e);
				}
			});
			// The drives of all groups are added after every drive group, following group order.
			if ( CollectionUtils.isNotEmpty(drives) ) {
				drives.forEach(drive -> dto.getDependencies().add(
					DependenciesDto.builder()
						.withPk(drive.getPK().toString())
						.withLabel(StringUtils.isNotBlank(drive.getName()) ? drive.getName() : String.valueOf(drive.getPK()))
						.withType("Drive")
						.build()
				));
			}
		}

		ret.add(dto);

		return ret;
	}

	@Override
	public Boolean isLastMediaPool(final MediaPools mediaPool) throws ServiceException {
		assert mediaPool != null;
		HwLoaders loader = getLoaderOfPool(mediaPool);
		String datastore = getDaos().getService(MediaPoolsDaoServer.class).getDataStoreOfPool(mediaPool);
		DataStores dataStore = getDaos().getService(DatastoresServiceServer.class).get(datastore);
		List<MediaPools> mediapools = new ArrayList<>();
		if (loader != null) {
			mediapools.addAll(getDaos().getService(MediaPoolsDaoServer.class).getByLoader(loader.getId()));
		}
		// && binds tighter than ||, so this reads as (data store found with one pool) or (loader
		// serves one pool).
		if (dataStore != null && dataStore.getPools().size() == 1
			|| (mediaPool != null && mediapools.size() == 1)) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	@Override
	public List<MediaTypes> getMediaTypes(final Long id) throws ServiceException {
		assert id != null;
		// The id is passed on as a loader id, so the result lists the media types of that loader.
		return getDaos().getService(MediaTypesDaoServer.class).getByLoader(id);
	}
}
