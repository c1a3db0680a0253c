/*
 * Gives client-side access to hardware drives, keyed by Long ids under the "hwDrives" resource and
 * cached. The lookups by client, loader, group, datastore, name and pool filter the cached getAll
 * list in memory and sort the matches. filter, events, labels and drive actions go to the server.
 * fill completes a drive by resolving its drive group, client and drive type through the parent's
 * other DAOs, so those DAOs must be usable whenever drives are filled. execute's reply is filled
 * but not cached.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.dto.EventInfoDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.model.type.DriveActionType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.dao.HwDrivesDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class HwDrivesDaoRestImpl extends AbstractCacheableLongDaoRestClient<HwDrives> implements HwDrivesDao {

	/**
	 * Gives fill and selectByPool access to the drive group, client, drive type and media pool
	 * DAOs; the constructor asserts it is non-null.
	 */
	private final RMIDataAccess parent;

	public HwDrivesDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient cuh) {
		super("hwDrives", session, HwDrives.class, DiffCacheType.HWDRIVES, cuh);
		assert(parent != null);
		this.parent = parent;
	}

	@Override
	protected List<HwDrives> sort(List<HwDrives> list) {
		if (list != null) Collections.sort(list, HwDrives.sorter());
		return list;
	}

	/**
	 * Runs three independent steps on the same instance. The drive group is loaded whenever a
	 * group id is set. The client is replaced only when it has an id but a blank name, and only if
	 * the lookup finds one. The drive type is replaced by the DriveTypes looked up by name when
	 * its generic type is missing, and that result is set even if it is null. A null drive passes
	 * through.
	 */
	@Override
	public HwDrives fill(HwDrives drive) throws ServiceException {
		if (drive != null && drive.getDriveGroupId() != null) {
			drive.setGroup(parent.getDriveGroupsDao().get(drive.getDriveGroupId()));
		}
		if (drive != null && drive.getClient() != null &&
				drive.getClient().getId() != null &&
				StringUtils.isBlank(drive.getClient().getName())) {
			Clients c = parent.getClientsDao().get(drive.getClient().getId());
			if (c != null) drive.setClient(c);
		}
		if (drive != null && drive.getDriveType() != null &&
				drive.getDriveType().getGenericType() == null) {
			DriveTypes dt = parent.getDriveTypesDao().get(drive.getDriveType().getName());
			drive.setDriveType(dt);
		}
		return drive;
	}

	@Override
	public List<HwDrives> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public HwDrives get(Long key) throws ServiceException {
		return cacheGet(key);
	}

	@Override
	public HwDrives create(HwDrives entry) throws ServiceException {
		return cachePut(callRestService("create", HwDrives.class, entry));
	}

	@Override
	public HwDrives update(HwDrives entry) throws ServiceException {
		return cachePut(callRestService("update", HwDrives.class, entry));
	}

	@Override
	public HwDrives persist(HwDrives entry) throws ServiceException {
		return cachePut(callRestService("persist", HwDrives.class, entry));
	}

	/**
	 * Sends the whole list in one call and caches the list the server returns.
	 */
	@Override
	public List<HwDrives> persistMulti(final List<HwDrives> entries) throws ServiceException {
		return cachePut(callListRestService("persistMulti", HwDrives.class, entries));
	}

	@Override
	public List<HwDrives> filter(final HwDrivesFilter filter) throws ServiceException {
		return callListRestService("filter", HwDrives.class, filter);
	}

	@Override
	public Long remove(final Long id) throws ServiceException {
		return cacheRemove(callRestServiceGet("remove", Long.class, id));
	}

	/**
	 * Sends both the id and the DTO; the id the server returns is removed from the cache.
	 */
	@Override
	public Long forceRemove(final Long id, final ForcedDeletableDto deletedDirectly) throws ServiceException {
		return cacheRemove(callRestService("forceRemove", Long.class, id, deletedDirectly));
	}

	@Override
	public Long getCheckNextId(final Long id) throws ServiceException {
		return callRestServiceGet("getCheckNextId", Long.class, id);
	}

	@Override
	public Boolean updateTypeByGrpId(final Long id, final String driveType) throws ServiceException {
		return callRestService("updateTypeByGrpId", Boolean.class, id, driveType);
	}

	@Override
	public List<EventInfoDto> getEvents(Long num) throws ServiceException {
		return callListRestService("getEvents", EventInfoDto.class, num);
	}

	/**
	 * Keeps drives whose client is set and carries this id. A null id gives null; no match gives
	 * an empty sorted list. Example: drives with client ids 3, null, 3 and argument 3 give the two
	 * drives of client 3.
	 */
	@Override
	public List<HwDrives> getByClient(Long clientId) throws ServiceException {
		if (clientId == null) return null;
		List<HwDrives> list = new ArrayList<>();
		List<HwDrives> drives = getAll();
		for (HwDrives entry : drives) {
			if (entry.getClient() != null &&
					clientId.equals(entry.getClient().getId())) {
				list.add(entry);
			}
		}
		list = sort(list);
		return list;
	}

	/**
	 * Uses the same scan as getByClient, comparing the argument against each drive's loader
	 * number.
	 */
	@Override
	public List<HwDrives> getByLoader(final Long loaderId) throws ServiceException {
		if (loaderId == null) return null;
		List<HwDrives> list = new ArrayList<>();
		List<HwDrives> drives = getAll();
		for (HwDrives entry : drives) {
			if (loaderId.equals(entry.getLoaderNum())) {
				list.add(entry);
			}
		}
		list = sort(list);
		return list;
	}

	@Override
	public List<HwDrives> getByGroup(Long groupId) throws ServiceException {
		if (groupId == null) return null;
		List<HwDrives> list = new ArrayList<>();
		List<HwDrives> drives = getAll();
		for (HwDrives entry : drives) {
			if (groupId.equals(entry.getDriveGroupId())) list.add(entry);
		}
		list = sort(list);
		return list;
	}

	/**
	 * Blank input, including whitespace-only, returns null. Comparison is case-sensitive and
	 * null-safe, so drives without a datastore never match.
	 */
	public List<HwDrives> getByDatastore(String ds) throws ServiceException {
		if (StringUtils.isBlank(ds)) return null;
		List<HwDrives> list = new ArrayList<>();
		List<HwDrives> drives = getAll();
		for (HwDrives entry : drives) {
			if (Strings.CS.equals(ds, entry.getDataStore())) {
				list.add(entry);
			}
		}
		list = sort(list);
		return list;
	}

	/**
	 * Follows the same rules as getByDatastore, applied to the drive name. Several drives may
	 * share a name, so a list is returned.
	 */
	public List<HwDrives> getByName(final String name) throws ServiceException {
		if (StringUtils.isBlank(name)) return null;
		List<HwDrives> list = new ArrayList<>();
		List<HwDrives> drives = getAll();
		for (HwDrives entry : drives) {
			if (Strings.CS.equals(name, entry.getName())) {
				list.add(entry);
			}
		}
		list = sort(list);
		return list;
	}


	/**
	 * Resolves the pool by name through the media pools DAO, then keeps drives whose drive group
	 * id equals the pool's. A null name or an unknown pool gives null, and drives without a group
	 * are skipped. Example: a pool with group 2 and drives in groups 2, null, 3 returns just the
	 * first drive.
	 */
	@Override
	public List<HwDrives> selectByPool(final String poolName) throws ServiceException {
		if (poolName == null) return null;
		MediaPools mp = parent.getMediaPoolsDao().get(poolName);
		if (mp == null) return null;
		List<HwDrives> list = new ArrayList<>();
		List<HwDrives> drives = getAll();
		for (HwDrives drive : drives) {
			if (drive.getDriveGroupId() != null && drive.getDriveGroupId().equals(mp.getDriveGroupId())) {
				list.add(drive);
			}
		}
		list = sort(list);
		return list;
	}

	/**
	 * The server's reply goes through fill so that its group, client and type are resolved, but it
	 * is not put into the cache.
	 */
	@Override
	public HwDrives execute(final Long id, final DriveActionType action) throws ServiceException {
		HwDrives status = callRestService("execute", HwDrives.class, id, action);
		return fill(status);
	}

	/**
	 * The primitive id is boxed, so getByClient never sees null and never returns null here. The
	 * result is true when at least one cached drive belongs to the client.
	 */
	public boolean clientIsRDS(final long clientid) throws ServiceException {
		List<HwDrives> hwList = getByClient(clientid);
		return (hwList != null) && (hwList.size() > 0);
	}

	@Override
	public String getLabel(final Long id) throws ServiceException {
		return callRestServiceGet("getLabel", true, String.class, id);
	}

	@Override
	public Boolean configDrives() throws ServiceException {
		return callRestService("configDrives", Boolean.class);
	}

}
