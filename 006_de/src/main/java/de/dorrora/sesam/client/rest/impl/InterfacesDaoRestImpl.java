/*
 * Gives the client cached access to interface records: reads are served from the local cache, and
 * create, update, persist and remove go to the "interface" REST service, with the server's reply
 * then written to or evicted from the cache. Lookups by client and by drive filter the cached list
 * locally, while lookups by media pool and drive group go to the server. isReferenced uses the
 * shared data access object to scan other DAOs for tasks and events that name an interface.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.InterfacesDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class InterfacesDaoRestImpl extends AbstractCacheableStringDaoRestClient<Interfaces> implements InterfacesDao {

	/**
	 * Gives isReferenced access to the restore, migration and event DAOs. The constructor asserts
	 * it is non-null.
	 */
	private final RMIDataAccess parent;
	public InterfacesDaoRestImpl(final RMIDataAccess parent, final RestSession session, final CacheUpdateHandlerClient cacheUpdateHandler) {
		super("interface", session, Interfaces.class, DiffCacheType.INTERFACES, cacheUpdateHandler);
		assert parent != null;
		this.parent = parent;
	}


	@Override
	protected List<Interfaces> sort(final List<Interfaces> list) {
		if (list != null) {
			Collections.sort(list, Interfaces.sorter());
		}
		return list;
	}

	@Override
	public List<Interfaces> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public Interfaces get(final String id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public Interfaces create(final Interfaces entry) throws ServiceException {
		// The cache stores the object the server returns, not the argument, so server-assigned
		// fields reach the cache.
		return cachePut(callRestService("create", Interfaces.class, entry));
	}

	@Override
	public Interfaces update(final Interfaces entry) throws ServiceException {
		return cachePut(callRestService("update", Interfaces.class, entry));
	}

	@Override
	public String remove(final String id) throws ServiceException {
		// The cache evicts the id the server returns, so an entry is dropped only when the server
		// reports it removed.
		return cacheRemove(callRestServiceGet("remove", String.class, id));
	}

	@Override
	public Boolean removeByClient(final Long client) throws ServiceException {
		// These bulk deletes cannot tell which entries were removed, so the whole cache is
		// cleared, but only when the server answers TRUE. A FALSE or null reply leaves the cache
		// as it was.
		final Boolean b = callRestServiceGet("removeByClient", Boolean.class, client);
		if (Boolean.TRUE.equals(b)) {
			cacheClear();
		}
		return b;
	}

	@Override
	public Boolean removeByTaskEvent(final Long taskEventNum) throws ServiceException {
		final Boolean b = callRestService("removeByTaskEvent", Boolean.class, taskEventNum);
		if (Boolean.TRUE.equals(b)) {
			cacheClear();
		}
		return b;
	}

	@Override
	public Interfaces persist(final Interfaces entity) throws ServiceException {
		return cachePut(callRestService("persist", Interfaces.class, entity));
	}

	@Override
	public List<Interfaces> getByClient(final Clients client) throws ServiceException {
		// A null client gives null rather than an empty list. A client whose id is null matches
		// nothing and gives an empty list.
		if (client == null) {
			return null;
		}
		final List<Interfaces> list = new ArrayList<>();
		for (final Interfaces iface : getAll()) {
			if (client.getId() != null && iface.getClientId() != null) {
				if (client.getId().equals(iface.getClientId())) {
					list.add(iface);
				}
			}
		}
		return sort(list);
	}

	@Override
	public List<Interfaces> getByDrive(final HwDrives drive) throws ServiceException {
		// Drives have no interface link of their own, so this returns the interfaces of the
		// drive's client.
		if (drive == null) {
			return null;
		}
		return getByClient(drive.getClient());
	}


	@Override
	public List<Interfaces> getByMediaPool(final String mediaPool) throws ServiceException {
		// Served by the server rather than the cache, and not passed through sort.
		if (mediaPool == null) {
			return null;
		}
		return callListRestServiceGet("getByMediaPool", Interfaces.class, mediaPool);
	}


	@Override
	public List<Interfaces> getByDriveGroup(final String driveGroup) throws ServiceException {
		if (driveGroup == null) {
			return null;
		}
		return callListRestServiceGet("getByDriveGroup", Interfaces.class, driveGroup);
	}

	/**
	 * Checks, in this order, restore tasks, migration tasks, task events, restore events and
	 * migration events, and stops at the first case-sensitive name match, including source or
	 * server interface names where those exist. A blank name gives false. A ServiceException from
	 * any DAO is swallowed, and because every match breaks out before the next lookup, a failure
	 * always yields false.
	 */
	public boolean isReferenced(final String ifaceName) {
		boolean referenced = false;
		if (StringUtils.isNotBlank(ifaceName)) {
			try {
				for (final RestoreTasks entry : parent.getRestoreTasksDao().getAll()) {
					if (Strings.CS.equals(ifaceName, entry.getIfaceName())) {
						referenced = true;
						break;
					}
				}
				if (!referenced) {
					for (final MigrationTasks entry : parent.getMigrationTasksDao().getAll()) {
						if (Strings.CS.equalsAny(ifaceName, entry.getIfaceName(), entry.getSourceIfaceName())) {
							referenced = true;
							break;
						}
					}
				}
				if (!referenced) {
					for (final TaskEvents entry : parent.getTaskEventsDao().getAll()) {
						if (Strings.CS.equalsAny(ifaceName, entry.getIfaceName(), entry.getSrvIfaceName())) {
							referenced = true;
							break;
						}
					}
				}
				if (!referenced) {
					for (final RestoreEvents entry : parent.getRestoreEventsDao().getAll()) {
						if (Strings.CS.equalsAny(ifaceName, entry.getIfaceName(), entry.getSrvIfaceName())) {
							referenced = true;
							break;
						}
					}
				}
				if (!referenced) {
					for (final MigrationEvents entry : parent.getMigrationEventsDao().getAll()) {
						if (Strings.CS.equalsAny(ifaceName, entry.getIfaceName(), entry.getSrvIfaceName())) {
							referenced = true;
							break;
						}
					}
				}

			} catch (final ServiceException e) {
				// no op
			}
		}
		return referenced;
	}
}
