/*
 * Client access to drive groups through the "driveGroups" REST service, cached by Long id under
 * DiffCacheType.DRIVEGROUPS. Each group carries its drive list, and getAll reorders those lists
 * before returning. Most query helpers then scan getAll in memory. getByLoader and getByDataStore
 * instead fetch each group's drives through the access object. handle clears this cache when a
 * HWDRIVES change arrives, so embedded drive lists are reloaded on the next read.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.dto.DriveGroupReferenceDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.DriveGroupsFilter;
import de.dorrora.sesam.restapi.dao.DriveGroupsDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.Strings;

public class DriveGroupsDaoRestImpl extends AbstractCacheableLongDaoRestClient<DriveGroups> implements DriveGroupsDao {
	/**
	 * Used by getByLoader and getByDataStore to fetch drives per group; the constructor asserts it
	 * is non-null.
	 */
	private RMIDataAccess access;

	public DriveGroupsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler)
	{
		super("driveGroups", session, DriveGroups.class, DiffCacheType.DRIVEGROUPS, handler);
		assert parent != null;
		this.access = parent;
	}

	/**
	 * sort List of DriveGroups
	 */
	@Override
	public List<DriveGroups> sort(List<DriveGroups> list)
	{
		if(list != null) {
			Collections.sort(list, DriveGroups.sorter());
		}
		return list;
	}

	@Override
	public List<DriveGroups> getAll() throws ServiceException {
		List<DriveGroups> list = cacheGetAll();
		// Sorts each group's drives list in place with HwDrives.sorter(), so the lists held by the
		// returned group objects are reordered on every call; null or empty lists are skipped.
		for (DriveGroups g:list) {
			if (g.getDrives() != null && !g.getDrives().isEmpty()) {
				Collections.sort(g.getDrives(), HwDrives.sorter());
			}
		}
		return list;
	}

	@Override
	public DriveGroups get(Long id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public DriveGroups create(DriveGroups entry) throws ServiceException {
		return cachePut(callRestService("create", DriveGroups.class, entry));
	}

	@Override
	public DriveGroups update(DriveGroups entry) throws ServiceException {
		return cachePut(callRestService("update", DriveGroups.class, entry));
	}

	@Override
	public List<DriveGroups> filter(DriveGroupsFilter filter) throws ServiceException {
		return callListRestService("filter", DriveGroups.class, filter);
	}

	@Override
	public Long remove(Long id) throws ServiceException {
		return cacheRemove(callRestService("remove", Long.class, id));
	}

	@Override
	public Long removeByIdOrName(String idOrName) throws ServiceException {
		return cacheRemove(callRestService("removeByIdOrName", Long.class, idOrName));
	}

	@Override
	public Long removeWithoutDriveConfig(Long id) throws ServiceException {
		return cacheRemove(callRestService("removeWithoutDriveConfig", Long.class, id));
	}

	@Override
	public DriveGroups persist(DriveGroups driveGroup) throws ServiceException {
		// A null group returns null without any service call.
		if (driveGroup == null) return null;
		DriveGroups g;
		// No id means the group is new and goes to create; any id goes to update. The result of
		// either is then passed to cachePut once more.
		if (driveGroup.getId() == null) {
			g = create(driveGroup);
		} else {
			g = update(driveGroup);
		}
		return cachePut(g);
	}

	@Override
	public DriveGroups getByName(String name) throws ServiceException {
		// Returns the first group in getAll order whose name matches exactly, or null if none does
		// or name is null.
		if (name == null)
			return null;
		for (DriveGroups candidate : getAll()) {
			if (name.equals(candidate.getName())) {
				return candidate;
			}
		}
		return null;
	}

	/**
	 *
	 * @todo: this method is a way to costly to be called more than rarerly!
	 */
	public List<DriveGroups> getByLoader(Long loaderId) throws ServiceException
	{
		// Issues one getHwDrivesByDriveGroup call per group, so cost grows with the number of
		// groups. The HashSet removes duplicate groups, and the returned order is not tied to
		// getAll order.
		List<HwDrives> drives = null;
		List<DriveGroups> driveGroups = getAll();
		Set<DriveGroups> loaderGroups = new HashSet<>();
		for (DriveGroups group : driveGroups)
		{
			drives = access.getHwDrivesByDriveGroup(group.getId());
			for (HwDrives drive : drives)
			{
				// A null loaderId matches no drive, because the loader number is checked for null
				// first and equals(null) is false, so the result is empty.
				if (drive.getLoaderNum() != null && drive.getLoaderNum().equals(loaderId)) loaderGroups.add(group);
			}
		}
		return new ArrayList<DriveGroups>(loaderGroups);
	}
	/**
	 *
	 * @todo: this method is a way to costly to be called more than rarerly!
	 */
	public List<DriveGroups> getByDataStore(String storeName) throws ServiceException
	{
		List<HwDrives> drives = null;
		Set<DriveGroups> storeGroups = new HashSet<>();
		List<DriveGroups> driveGroups = getAll();
		for (DriveGroups driveGroup : driveGroups) {
			drives = access.getHwDrivesByDriveGroup(driveGroup.getId());
			for (HwDrives drive : drives) {
				// Strings.CS.equals is null-safe and case-sensitive, so a null storeName matches
				// drives whose data store is null.
				if (Strings.CS.equals(drive.getDataStore(), storeName))
					storeGroups.add(driveGroup);
			}
		}
		return new ArrayList<DriveGroups>(storeGroups);
	}

	@Override
	public List<DriveGroups> getByDriveType(String type) throws ServiceException
	{
		// A null type returns null, not an empty list.
		if (type == null)
			return null;
		List<DriveGroups> list = new ArrayList<DriveGroups>();
		for (DriveGroups candidate : getAll())
		{
			// Unlike getByLoader, this uses the drives already embedded in each cached group, with
			// no per-group service call.
			List<HwDrives> drives = candidate.getDrives();
			if (drives == null)
				continue;
			boolean add = false;
			for (HwDrives drive : drives)
			{
				if (drive.getDriveType() != null && type.equals(drive.getDriveType().getName()))
				{
					add = true;
					break;
				}
			}
			if (add)
			{
				if (!list.contains(candidate))
					list.add(candidate);
			}
		}
		// Sorted with DriveGroups.sorter() before returning.
		return sort(list);
	}

	public List<DriveGroups> getEmpty() throws ServiceException
	{
		List<DriveGroups> list = new ArrayList<DriveGroups>();
		for (DriveGroups candidate : getAll())
		{
			List<HwDrives> drives = candidate.getDrives();
			// Groups with a null or empty drives list count as empty; the contains check keeps
			// duplicates out.
			if ((drives == null || drives.size() == 0) && !list.contains(candidate))
			{
				list.add(candidate);
			}
		}
		return sort(list);
	}

	@Override
	public Integer getDriveGroupCount() throws ServiceException {
		// Counted by the server, not from the cache.
		return callRestService("getDriveGroupCount", Integer.class);
	}

	@Override
	public DriveGroupReferenceDto getReferences(Long id)  throws ServiceException{
		return callRestService("getReferences", DriveGroupReferenceDto.class, id);
	}

	@Override
	public void handle(LocalDBConns connection, List<DiffCacheType> events)
	{
		super.handle(connection, events);
		// Groups embed their drives, so a drive change makes cached groups outdated; clearing
		// makes the next read reload them from the service.
		if (CollectionUtils.containsAny(events, DiffCacheType.HWDRIVES))
			cacheClear(); // force reload
	}

	public List<DriveGroups> getNonDataStoresDriveGroups() throws ServiceException {
		List<DriveGroups> retVal = new ArrayList<>();
		List<DriveGroups> all = getAll();
		for (DriveGroups group : all) {
			boolean isDataStoreDriveGroup = false;
			if (group.getDrives() != null) {
				for (HwDrives drive : group.getDrives()) {
					// One drive with a disk-store type is enough to exclude the group; groups with
					// null drives are always kept.
					if (drive.getDriveType() != null && drive.getDriveType().isDiskStore()) {
						isDataStoreDriveGroup = true;
						break;
					}
				}
			}
			if (!isDataStoreDriveGroup) {
				retVal.add(group);
			}
		}
		return retVal;
	}

	@Override
	public Long forceRemove(String idOrName, Boolean config) throws ServiceException {
		// idOrName may be an id or a name; config is passed to the server as given, and the
		// returned id is removed from the cache.
		return cacheRemove(callRestService("forceRemove", Long.class, idOrName, config));
	}
}
