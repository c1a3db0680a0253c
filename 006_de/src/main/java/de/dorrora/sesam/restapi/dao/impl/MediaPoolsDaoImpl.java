/*
 * Media pool data access as a Spring service: it validates, creates, updates, looks up, filters
 * and removes pool rows, and runs an external command after each write. validate fills defaults
 * and checks the drive group, encryption and failover rules before the base validation runs. The
 * lookups by name, drive, drive group and loader all scan the full list from getAll in memory.
 * getReferences gathers every dependent row; remove and removeByObject refuse to delete while any
 * exist, and forceRemove deletes them first and then the pool. The inherited ACL bypass flag
 * decides whether getDataStoreFree and forceRemove apply ACL checks, and getAllInternal switches
 * it on only for the length of its call.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.model.MediapoolRelations;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.dto.MediapoolReferenceDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.model.type.SesamVersion;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectInUseException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MediaFilter;
import de.dorrora.sesam.restapi.core.filter.MediaPoolsFilter;
import de.dorrora.sesam.restapi.core.filter.MediapoolsEventsFilter;
import de.dorrora.sesam.restapi.core.filter.MigrationEventsFilter;
import de.dorrora.sesam.restapi.core.filter.MigrationTaskFilter;
import de.dorrora.sesam.restapi.core.filter.RestoreEventsFilter;
import de.dorrora.sesam.restapi.core.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.v2.filter.QueryMode;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.DataStoresDaoServer;
import de.dorrora.sesam.restapi.dao.DriveGroupsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.MediaDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.MediapoolRelationsDaoServer;
import de.dorrora.sesam.restapi.dao.MediapoolsEventsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationEventsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationTasksDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreEventsDaoServer;
import de.dorrora.sesam.restapi.dao.TaskEventsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.MediaPoolsMapper;
import de.dorrora.sesam.restapi.util.FilterUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import java.util.Set;

import net.sf.oval.constraint.Length;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("mediaPoolsDao")
public class MediaPoolsDaoImpl extends GenericStringDao<MediaPools, MediaPoolsMapper> implements MediaPoolsDaoServer {

	/**
	 * Maximum pool name length, read once from the max of the Length constraint on the entity's
	 * name field; it stays 16 when that field cannot be reached by reflection.
	 */
	public static final int MAX_POOL_NAME_LENGTH;

	static {
		// Registers the entity cache for this type when the class loads, so it exists before any
		// instance serves a request.
		CacheFactory.add(MediaPools.class,
				new EntityCache(MediaPoolsDaoServer.class, "media_pools"));

		int length = 16;
		try {
			Field f = MediaPools.class.getDeclaredField("name");
			Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e) {

		}
		MAX_POOL_NAME_LENGTH = length;
	}

	/**
	 * Only MediaPools entities are handled; any other entity type gets null, and an empty parent
	 * list is also reported as null rather than as an empty list.
	 */
	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(final U entity)
			throws ServiceException {
		if (!(entity instanceof MediaPools)) {
			return null;
		}
		List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

    @Override
    public List<MediaPools> getAll() throws ServiceException {
        return super.getAll();
    }

    /**
     * Saves the caller's ACL bypass flag, forces bypass for the read, and restores the flag in
     * finally, so an exception from getAll cannot leave bypass switched on.
     */
    @Override
    public List<MediaPools> getAllInternal() throws ServiceException {
        boolean bypassAcl = getBypassAcl();
        try {
            setBypassAcl(true);
            return getAll();
        }
        finally {
            setBypassAcl(bypassAcl);
        }
    }

    /**
     * Fills defaults before super.validate, so the stored row and the base validation both see
     * them. A drive group ID is mandatory; a drive group name (the command line's -G, a name or an
     * id) is looked up and gives it.
     */
    @Override
	protected void validate(final MediaPools entry) throws ServiceException {
		assert entry != null;

		// A non-blank drive group name takes precedence: the resolved group replaces whatever
		// drive group the entry held, and a name that resolves to nothing fails here, before the
		// mandatory ID check.
		if (StringUtils.isNotBlank(entry.getDriveGroupName())) {
			String groupName = entry.getDriveGroupName();
			entry.setDriveGroup(getDaos().getService(DriveGroupsDaoServer.class).getByNameOrId(groupName));
			if (entry.getDriveGroup() == null) {
				throw new ObjectNotFoundException("mediaPool.driveGroup", groupName);
			}
		}
		if (entry.getDriveGroupId() == null) {
			throw new InvalidValueException("drive group ID is required.");
		}
		// Defaults are written into the entry itself, so the row that gets stored holds them too:
		// media strategy OLD, change mode TIME, close on init true, active, available.
		if (StringUtils.isBlank(entry.getMediaStrg())) {
			entry.setMediaStrg("OLD");
		}
		if (StringUtils.isBlank(entry.getMediaChg())) {
			entry.setMediaChg("TIME");
		}
		if (entry.getCloseOnInit() == null) {
			entry.setCloseOnInit(Boolean.TRUE);
		}
		if (entry.getInactive() == null) {
			entry.setInactive(Boolean.FALSE);
		}

		if (entry.getIsAvailable() == null) {
			entry.setIsAvailable(Boolean.TRUE);
		}

		// If encryption is enabled, drive group has to be encryption capable
		if (Boolean.TRUE.equals(entry.getCryptFlagMedia())) {
			// The capability check runs only when the drive group is found; with a missing group
			// the encryption flag passes this step unchecked.
			DriveGroups dg = getDaos().getService(DriveGroupsDaoServer.class).get(entry.getDriveGroupId());
			if (dg != null && !Boolean.TRUE.equals(dg.getEncryptionCapable())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "'-E'",
						"The media pool encryption cannot be enabled, because the associated drive group ("
								+ dg.getName() + ") does not support encryption.");
			}
		}

		// With encryption off (false or null), the save-key flag and the key are cleared so no
		// stale key is stored with an unencrypted pool.
		if (!Boolean.TRUE.equals(entry.getCryptFlagMedia())) {
			entry.setCryptSavekeyFlagMedia(false);
			entry.setCryptKeyMedia(null);
		}

		if (entry.getEol() == null) {
			entry.setEol(7L);
		}

		// A failover pool must exist and must not be of type READ. When both pools resolve to the
		// same non-blank data store the failover is rejected; when the entry has no data store,
		// the comparison is skipped.
		if (StringUtils.isNotBlank(entry.getFailoverPool())) {
			MediaPools pool = get(entry.getFailoverPool());
			if (pool == null) {
				throw new ObjectNotFoundException("failover media pool", entry.getFailoverPool());
			}
			if (MediaPoolType.READ.equals(pool.getType())) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "-v",
						"Media pools with type 'READ' cannot be used as failover media pool.");
			}
			String datastore = getDataStoreOfPool(entry);
			if (StringUtils.isNotBlank(datastore)
					&& Strings.CS.equals(datastore, getDataStoreOfPool(pool))) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, "'-v'",
						"Cannot set a failover media pool which is associated "
								+ "to the same datastore as the specified media pool.");
			}
		}

		// The accept EOL and accept spare defaults are set only when the group has at least one
		// drive of known type that is neither disk nor snap. Example: a group with one disk drive
		// and one tape drive gets both set to true, and a disk-only group leaves them null.
		if (entry.getDriveGroupId() != null) {
			List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).getByGroup(entry.getDriveGroupId());
			if (CollectionUtils.isNotEmpty(drives) && drives.stream()
					.filter(d -> d.getDriveType() != null)
					.anyMatch(d -> !d.getDriveType().isDisk() && !d.getDriveType().isSnap())) {
				if (entry.getAcceptEol() == null) {
					entry.setAcceptEol(Boolean.TRUE);
				}
				if (entry.getAcceptSpare() == null) {
					entry.setAcceptSpare(Boolean.TRUE);
				}
			}
		}

		// Called last so the base validation sees all the defaults filled in above.
		super.validate(entry);
	}

	/**
	 * Returns the data store of the first drive in the pool's group that is a disk store with a
	 * non-blank data store name. Gives null for a null pool, a pool without a group, an empty
	 * group, or a group with no such drive.
	 */
	@Override
	public String getDataStoreOfPool(final MediaPools pool) throws ServiceException {
		if (pool == null) {
			return null;
		}
		String datastore = null;
		List<HwDrives> drives = null;
		if (pool.getDriveGroupId() != null) {
			drives = getDaos().getService(HwDrivesDaoServer.class).getByGroup(pool.getDriveGroupId());
		}
		if (CollectionUtils.isNotEmpty(drives)) {
			Optional<HwDrives> drive = drives.stream()
					.filter(d -> d.getDriveType() != null && d.getDriveType().isDiskStore() && StringUtils.isNotBlank(d.getDataStore()))
					.findFirst();
			datastore = drive.map(HwDrives::getDataStore).orElse(null);
		}

		return datastore;
	}

	@Override
	public MediaPools find(final MediaPools pool) throws ServiceException {
		if (pool == null) {
			return null;
		}
		List<MediaPools> mediapools = getAll();
		for (MediaPools candidate : mediapools) {
			if (StringUtils.isNotBlank(pool.getName())) {
				if (pool.getName().equals(candidate.getName())) {
					return candidate;
				}
			} else if (pool.getId() != null) {
				if (pool.getId().equals(candidate.getId())) {
					return candidate;
				}
			} else {
				continue;
			}
		}
		return null;
	}

	/**
	 * Wraps find and throws instead of returning null; the error names the field as "pool" by
	 * default and shows the name, or the ID as text when the name is blank.
	 */
	@Override
	public MediaPools getByName(final MediaPools pool, final String fieldName) throws ServiceException {
		MediaPools result = find(pool);
		if (result == null) {
			throw new ObjectNotFoundException(fieldName == null ? "pool" : fieldName,
					StringUtils.isNotBlank(pool.getName()) ? pool.getName() : String.valueOf(pool.getId()));
		}
		return result;
	}

	@Override
	protected String doGetTableNameForFilter() {
		return "m";
	}

	/**
	 * Regex searches are matched against the pool name and the failover pool name columns.
	 */
	@Override
	protected List<String> getColumnNamesForRegexSearch() {
		return List.of("name", "failover_pool");
	}

	/**
	 * The base conditions are added first; the pool-specific ones are only appended when the
	 * filter is a MediaPoolsFilter.
	 */
	@Override
	protected void postProcessFilterQuery(final AbstractFilter filter, final DynamicSqlPropertiesProvider provider) {
		assert provider != null;

		super.postProcessFilterQuery(filter, provider);

		if (!(filter instanceof MediaPoolsFilter)) {
			return;
		}
		var f = (MediaPoolsFilter) filter;
		if (StringUtils.isNotBlank(f.getExcludeName())) {
			provider.getWhereClause().andNotLike(doPrefixColumn("name"), FilterUtil.fixWildCard(f.getExcludeName()));
		}
		// Each drive group entry may be a name or an ID; entries that resolve to no group are
		// dropped. If none resolve, no drive group condition is added at all, so the result is not
		// narrowed rather than empty.
		if (ArrayUtils.isNotEmpty(f.getDriveGroups())) {
			List<Long> driveGroupIds = new ArrayList<>();
			for (String nameOrId : f.getDriveGroups()) {
				DriveGroups group = getDaos().getService(DriveGroupsDaoServer.class).getByNameOrId(nameOrId);
				if (group != null) {
					driveGroupIds.add(group.getId());
				}
			}
			if (CollectionUtils.isNotEmpty(driveGroupIds)) {
				provider.getWhereClause().andIn(doPrefixColumn("drive_grp"), driveGroupIds);
			}
		}

		// The value "0" also matches rows where inactive is NULL, so pools that never had the flag
		// set count as active; any other value must match exactly.
		if (StringUtils.isNotBlank(f.getInactive())) {
			if (Strings.CS.equals(f.getInactive(), "0")) {
				provider.getWhereClause().andCondition("( "
						+ doPrefixColumn("inactive") + " IS NULL OR "
						+ doPrefixColumn("inactive") + " = '0' )");
			} else {
				provider.getWhereClause().andEqualTo(doPrefixColumn("inactive"), f.getInactive());
			}
		}
	}

	/**
	 * excludeSpares is unboxed, so it must not be null. The result is narrowed to what the session
	 * may see unless ACL bypass is active.
	 */
	@Override
	public List<MediaPools> getDataStoreFree(final Boolean excludeSpares) throws ServiceException {
		List<MediaPools> list;
		if (excludeSpares) {
			list = getMapper().selectByDataStoreFreeExcludeSpares();
		} else {
			list = getMapper().selectByDataStoreFree();
		}
		//filter for ACL
		if (!isBypassAcl()) {
			String origin = getOrigin();
			assert origin != null;
			AclManager manager = AclManager.getInstance();
			list = manager.filter(getSession(), list, origin);
		}
		return list;
	}

	/**
	 * Returns null both when the pool cannot be found and when nothing refers to it, so a non-null
	 * result always means the pool is in use.
	 */
	@Override
	public MediapoolReferenceDto getReferences(final MediaPools pool) throws ServiceException {
		MediapoolReferenceDto reference = new MediapoolReferenceDto();
		MediaPools pool1 = find(pool);
		if (pool1 == null) {
			return null;
		}

		MediaFilter mediaFilter = new MediaFilter();
		mediaFilter.setPool(pool1.getName());
		List<Media> media = getDaos().getService(MediaDaoServer.class).filter(mediaFilter);
		reference.setMedia(media);

		MediapoolsEventsFilter mpFilter = new MediapoolsEventsFilter();
		mpFilter.setPoolName(pool1.getName());
		List<MediapoolsEvents> mpEvents = getDaos().getService(MediapoolsEventsDaoServer.class).filter(mpFilter);
		reference.setEvents(mpEvents);

		TaskEventsFilter teFilter = new TaskEventsFilter();
		teFilter.setPoolNames(pool1.getName());
		List<TaskEvents> tEvents = getDaos().getService(TaskEventsDaoServer.class).filter(teFilter);
		reference.setTaskEvents(tEvents);

		RestoreEventsFilter reFilter = new RestoreEventsFilter();
		reFilter.setPoolNames(pool1.getName());
		List<RestoreEvents> rEvents = getDaos().getService(RestoreEventsDaoServer.class).filter(reFilter);
		reference.setRestoreEvents(rEvents);

		// Migration events are copied into a new mutable list because more events are appended to
		// it further down.
		MigrationEventsFilter meFilter = new MigrationEventsFilter();
		meFilter.setPoolNames(pool1.getName());
		List<MigrationEvents> mEvents = new ArrayList<>();
		List<MigrationEvents> meCandidates = getDaos().getService(MigrationEventsDaoServer.class).filter(meFilter);
		if (CollectionUtils.isNotEmpty(meCandidates)) {
			mEvents.addAll(meCandidates);
		}
		reference.setMigrationEvents(mEvents);

		// Migration tasks are gathered twice with the same filter, first with the pool as source
		// and then as target, so tasks in either direction count.
		MigrationTaskFilter mtFilter = new MigrationTaskFilter();
		mtFilter.setSourcePool(pool1.getName());
		List<MigrationTasks> mTasks = new ArrayList<>();
		List<MigrationTasks> candidates = getDaos().getService(MigrationTasksDaoServer.class).filter(mtFilter);
		if (CollectionUtils.isNotEmpty(candidates)) {
			mTasks.addAll(candidates);
		}
		mtFilter.setSourcePool(null);
		mtFilter.setTargetPool(pool1.getName());
		candidates = getDaos().getService(MigrationTasksDaoServer.class).filter(mtFilter);
		if (CollectionUtils.isNotEmpty(candidates)) {
			mTasks.addAll(candidates);
		}
		reference.setMigrationTasks(mTasks);

		// Events of the collected migration tasks are appended to the list already handed to
		// setMigrationEvents, skipping ones already present by equals. An event found both by pool
		// name and by task is therefore kept once.
		meCandidates = getDaos().getService(MigrationEventsDaoServer.class).getMigrationEventsForMigrationTasks(mTasks);
		if (CollectionUtils.isNotEmpty(meCandidates)) {
			meCandidates.forEach(ev -> {
				if (!mEvents.contains(ev)) {
					mEvents.add(ev);
				}
			});
		}

		// Only relations with a non-blank pool location add a location entry.
		List<MediapoolRelations> rels = getDaos().getService(MediapoolRelationsDaoServer.class).getByMediapool(pool1.getName());
		reference.setLocations(new ArrayList<>());
		for (MediapoolRelations rel : rels) {
			if (StringUtils.isNotBlank(rel.getPoolLocation())) {
				reference.getLocations().add(new MediapoolLocations(rel.getPoolLocation()));
			}
		}

		if (!reference.isReferenced()) {
			return null;
		}
		return reference;
	}

	/**
	 * Compares the pool name with the names of pools whose drive group has a disk store; mp must
	 * not be null. A pool with a null name never matches.
	 */
	@Override
	public Boolean isDataStoreMedia(final MediaPools mp) {
		List<String> diskPools = getMapper().selectNameFromMediaPoolsWithDiskStore();
		for (String s : diskPools) {
			if (s.equals(mp.getName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<MediaPools> filter(final MediaPoolsFilter filter) throws ServiceException {
		// In BACKUP mode the filter is told to exclude non-writable pools before the query runs,
		// and more pools are dropped from the result afterwards.
		if (filter != null && QueryMode.BACKUP.equals(filter.getQueryMode())) {
			filter.excludeNotWritable = true;
		}
		List<MediaPools> pools = super.filter(filter);

		if (filter != null && QueryMode.BACKUP.equals(filter.getQueryMode())) {
			// in backup mode pools with type CLONE or SNAP_NETAPP or READ or in HPE cloud banks are not suitable
			ListIterator<MediaPools> iterator = pools.listIterator();
			while (iterator.hasNext()) {
				MediaPools pool = iterator.next();
				if (MediaPoolType.CLONE.equals(pool.getType()) || MediaPoolType.SNAP_NETAPP.equals(pool.getType()) || MediaPoolType.READ.equals(pool.getType())) {
					iterator.remove();
				} else {
					// One data store type lookup per remaining pool; pools whose data store is an
					// HPE cloud bank store are removed as well.
					DataStoreTypes dsType = getDaos().getService(DataStoresDaoServer.class).getDataStoreType(pool.getDriveGroupId());
					if (dsType != null && dsType.isHPECloudBankStore()) {
						iterator.remove();
					}
				}
			}
		}
		return pools;
	}

	/**
	 * Returns null when the number is null, the drive does not exist or it has no drive group.
	 * Otherwise it returns the pools of that group, which may be an empty list, so callers must
	 * tell null from empty.
	 */
	@Override
	public List<MediaPools> getByDrive(final Long driveNum) throws ServiceException {
		if (driveNum == null) {
			return null;
		}
		HwDrives drive = getDaos().getService(HwDrivesDaoServer.class).get(driveNum);
		if (drive == null || drive != null && drive.getDriveGroupId() == null) {
			return null;
		}
		List<MediaPools> pools = new ArrayList<>();
		List<MediaPools> mediapools = getAll();
		for (MediaPools candidate : mediapools) {
			if (drive.getDriveGroupId().equals(candidate.getDriveGroupId())) {
				pools.add(candidate);
			}
		}
		return pools;
	}

	/**
	 * Null for a null ID, otherwise every pool whose drive group ID equals it, possibly none.
	 */
	@Override
	public List<MediaPools> getByDriveGroup(final Long id) throws ServiceException {
		if (id == null) {
			return null;
		}
		List<MediaPools> pools = new ArrayList<>();
		List<MediaPools> mediapools = getAll();
		for (MediaPools candidate : mediapools) {
			if (id.equals(candidate.getDriveGroupId())) {
				pools.add(candidate);
			}
		}
		return pools;
	}

	/**
	 * Collects the distinct drive group IDs of the loader's drives. Null is returned when there
	 * are no drives or none has a group; otherwise all pools in any of those groups are returned.
	 */
	@Override
	public List<MediaPools> getByLoader(final Long loader) throws ServiceException {
		if (loader == null) {
			return null;
		}
		List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).getByLoader(loader);
		if (drives == null) {
			return null;
		}
		Set<Long> driveGroups = new HashSet<>();
		for (HwDrives candidate : drives) {
			if (candidate.getDriveGroupId() != null) {
				driveGroups.add(candidate.getDriveGroupId());
			}
		}
		if (driveGroups.isEmpty()) {
			return null;
		}
		List<MediaPools> pools = new ArrayList<>();
		List<MediaPools> mediapools = getAll();
		for (MediaPools candidate : mediapools) {
			if (driveGroups.contains(candidate.getDriveGroupId())) {
				pools.add(candidate);
			}
		}
		return pools;
	}

	/**
	 * A pool given only by name is first resolved through find so the reference check and the
	 * delete work on the stored row. An unknown name is an error here, while forceRemove(String)
	 * returns null for one.
	 */
	@Override
	public String removeByObject(MediaPools pool) throws ServiceException {
		assert pool != null;

		if (pool.getId() == null && StringUtils.isNotEmpty(pool.getName())) {
			String name = pool.getName();
			pool = find(pool);
			if (pool == null) {
				throw new ObjectNotFoundException("mediapool", name);
			}
		}

		// getReferences is null when unreferenced, so the isReferenced test only guards against a
		// non-null but empty result; the error lists the referring entities.
		var deps = getReferences(pool);
		if (deps != null && deps.isReferenced()) {
			throw new ObjectInUseException(MediaPools.class, pool.getName(), deps.getEntities());
		}

		return forceRemove(pool);
	}

	/**
	 * Deletes by name without checking references; dependents are removed by
	 * forceRemove(MediaPools). Unknown names give null.
	 */
	@Override
	public String forceRemove(final String name) throws ServiceException {
		var pool = get(name);
		if (pool == null) {
			return null;
		}

		return forceRemove(pool);
	}

	/**
	 * Same as forceRemove(String) except that a referenced pool raises ObjectInUseException
	 * instead of being deleted with its dependents.
	 */
	@Override
	public String remove(final String name) throws ServiceException {
		assert name != null;

		var pool = get(name);
		if (pool == null) {
			return null;
		}

		var deps = getReferences(pool);
		if (deps != null && deps.isReferenced()) {
			throw new ObjectInUseException(MediaPools.class, pool.getName(), deps.getEntities());
		}

		return forceRemove(pool);
	}

	@Override
	public MediaPools create(MediaPools entry) throws ServiceException {
		assert entry != null;

		// Duplicate names are checked before the name format and before any ID is assigned.
		checkDuplicate(entry.getName());

		// Names ending in five or more digits are rejected. Example: "pool12345" fails, while
		// "pool1234" and "12345pool" pass.
		if (StringUtils.isNotBlank(entry.getName()) && entry.getName().matches(".*[0-9]{5,}$")) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE, MediaPools.class.getSimpleName() + ".name", entry.getName());
		}

		// create new id
		entry.setId(selectMaxPoolId());
		entry.setIsAvailable(true);
		entry = super.create(entry);
		// The row is already stored when the external command runs, so a failure below throws
		// after super.create has written it.
		if (entry != null) {
			ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMArch(
					false, "adjust", null, entry.getName(),
					null, null, null, null,
					null, null, null, null,
					null, null, null, false);
			// A null result or exit code -99 is treated as "command not found"; other exit codes
			// are not checked.
			if (exeInfo == null || exeInfo.getExitCode() == -99) {
				// command not found
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
			}
			// The key hashing command runs only for encrypted pools that carry a non-blank key.
			if (Boolean.TRUE.equals(entry.getCryptFlagMedia()) && StringUtils.isNotBlank(entry.getCryptKeyMedia())) {
				exeInfo = getDaos().getRemoteAccess().executeSMArch(
						false, "hash_key", null, entry.getName(),
						null, null, null, null,
						null, null, null, null,
						null, null, null, false);
				if (exeInfo == null || exeInfo.getExitCode() == -99) {
					// command not found
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
				}
			}
		}
		return entry;
	}

	/**
	 * Maps a null maximum, as on an empty table, to 0 instead of returning null.
	 */
	public Long selectMaxPoolId(){
	    Long maxId = getMapper().selectMaxPoolId();
	    if (maxId == null) {
	        return 0L;
	    }
	    return maxId;
	}


	/**
	 * Transactional, so the dependent deletes and the pool delete below are committed or rolled
	 * back together.
	 */
	@Transactional
	@Override
	public String forceRemove(MediaPools pool) throws ServiceException {
		assert pool != null;
		// Unless ACL bypass is on, the session must have write access to the pool; the check comes
		// before anything is deleted.
		if (!isBypassAcl()) {
			String origin = getOrigin();
			assert origin != null;

			AclManager manager = AclManager.getInstance();
			if (!manager.canWrite(this.getSession(), pool, origin)) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, pool.getPK(), "DB:media_pools");
			}
		}
		// Pool relations are removed before the reference lookup, so they are not gathered again
		// as locations. Media and events are deleted first, migration tasks last.
		getDaos().getService(MediapoolRelationsDaoServer.class).removeByName(pool.getName());
		var ref = getReferences(pool);
		if (ref != null) {
			if (CollectionUtils.isNotEmpty(ref.getMedia())) {
				for (Media entity : ref.getMedia()) {
					getDaos().getService(MediaDaoServer.class).removeByObject(entity);
				}
			}
			if (CollectionUtils.isNotEmpty(ref.getRestoreEvents())) {
				for (RestoreEvents entity : ref.getRestoreEvents()) {
					getDaos().getService(RestoreEventsDaoServer.class).removeByObject(entity);
				}
			}
			if (CollectionUtils.isNotEmpty(ref.getEvents())) {
				for (MediapoolsEvents entity : ref.getEvents()) {
					getDaos().getService(MediapoolsEventsDaoServer.class).removeByObject(entity);
				}
			}
			if (CollectionUtils.isNotEmpty(ref.getTaskEvents())) {
				for (TaskEvents entity : ref.getTaskEvents()) {
					getDaos().getService(TaskEventsDaoServer.class).removeByObject(entity);
				}
			}
			if (CollectionUtils.isNotEmpty(ref.getMigrationEvents())) {
				for (MigrationEvents entity : ref.getMigrationEvents()) {
					getDaos().getService(MigrationEventsDaoServer.class).removeByObject(entity);
				}
			}
			if (CollectionUtils.isNotEmpty(ref.getMigrationTasks())) {
				for (MigrationTasks entity : ref.getMigrationTasks()) {
					getDaos().getService(MigrationTasksDaoServer.class).removeByObject(entity);
				}
			}
		}
		// The pool is looked up again after the dependents are gone and deleted by its stored
		// name; null means it could not be found by name or ID.
		pool = find(pool);
		return pool != null ? super.remove(pool.getName()) : null;
	}

	/**
	 * Only close-on-init is defaulted here; the adjust and key hashing commands then run exactly
	 * as in create, after the row is updated.
	 */
	@Override
	public MediaPools update(MediaPools entry) throws ServiceException {
		if (entry.getCloseOnInit() == null) {
			entry.setCloseOnInit(Boolean.TRUE);
		}
		entry = super.update(entry);
		if (entry != null) {
			ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMArch(
					false, "adjust", null, entry.getName(),
					null, null, null, null,
					null, null, null, null,
					null, null, null, false);
			if (exeInfo == null || exeInfo.getExitCode() == -99) {
				// command not found
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
			}
			if (Boolean.TRUE.equals(entry.getCryptFlagMedia()) && StringUtils.isNotBlank(entry.getCryptKeyMedia())) {
				exeInfo = getDaos().getRemoteAccess().executeSMArch(
						false, "hash_key", null, entry.getName(),
						null, null, null, null,
						null, null, null, null,
						null, null, null, false);
				if (exeInfo == null || exeInfo.getExitCode() == -99) {
					// command not found
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
				}
			}
		}
		return entry;
	}

	@Override
	public Boolean isSsddPossible(final MediaPools pool, final Tasks task, final Boolean isTaskGroup) throws ServiceException {

		DataStoreTypes type = null;
		if (pool != null) {
			type = getDaos().getService(DataStoresDaoServer.class).getDataStoreType(pool.getDriveGroupId());
		}
		boolean si3 = (type != null && type.isSepSI3());
		boolean hpe = (type != null && (type.isHPEStore() || type.isHPECloudBankStore()));

		SesamVersion currentClientVersion = getClientVersion(hpe, task, isTaskGroup);

		boolean compatibleGuiVersion = (currentClientVersion != null && SesamVersion.compareVersion(currentClientVersion.getValue(), hpe ? "4.4.3.77" : "4.4.3") >= 0);

		return (si3 || hpe) && compatibleGuiVersion;
	}

	/**
	 * For a task group the version is the threshold itself, so the version check in isSsddPossible
	 * compares equal and passes. Otherwise the order is: the task's data mover, then the client's
	 * data mover only for PROXY clients, then the client's own version. It is null when there is
	 * no client or no operating system.
	 */
	private SesamVersion getClientVersion(final boolean hpe, final Tasks task, final Boolean isTaskGroup) throws ServiceException {
		SesamVersion retVal = null;
		Clients taskDM = null;
		Clients clientDM = null;
		Clients client = null;
		if (Boolean.TRUE.equals(isTaskGroup)) {
			return new SesamVersion(hpe ? "4.4.3.77" : "4.4.3");
		}
		if (task != null) {
			taskDM = getDaos().getService(ClientsDaoServer.class).getByName(task.getDataMover());
			clientDM = getDaos().getService(ClientsDaoServer.class).getByName(task.getClient().getDataMover());
			client = task.getClient();
		}

		boolean isProxy = client != null && AccessMode.PROXY.equals(client.getAccessmode());

		if (client != null && client.getOperSystem() != null) {
			String clientPlatform = client.getOperSystem().getPlatform();
			if (taskDM != null) {
				retVal = checkByClientOS(clientPlatform, taskDM);
			}
			if (retVal == null && clientDM != null && isProxy) {
				retVal = checkByClientOS(clientPlatform, clientDM);
			}
			if (retVal == null) {
				retVal = client.getSesamVersion();
			}
		}
		return retVal;
	}

	/**
	 * For a Windows client the data mover's version is returned as it is, even null, which lets
	 * the caller fall through. For other platforms it is returned only when its value contains
	 * "server" in any case, and null otherwise.
	 */
	private SesamVersion checkByClientOS(final String clientPlatform, final Clients dataMover) {
		if (dataMover == null) {
			return null;
		}
		if (Strings.CS.equals(clientPlatform, "WINDOWS"))
		{
			return dataMover.getSesamVersion();
		}
		if (dataMover.getSesamVersion() != null && dataMover.getSesamVersion().getValue() != null) {
			if (dataMover.getSesamVersion().getValue().toLowerCase().contains("server")) {
				return dataMover.getSesamVersion();
			}
			return null;
		}
		return null;
	}
}
