/*
 * Client-side access to credential records through the "credentials" REST service, with records
 * held in the inherited Long-keyed cache under DiffCacheType.CREDENTIALS. getAll and get delegate
 * to the inherited cache methods. create, update, persist and remove first call the service, then
 * pass what it returns to cachePut or cacheRemove. isReferenced works on full lists fetched from
 * sibling DAOs through the parent access object. It checks locations, clients, tasks, data stores
 * and drives in that order for any record pointing at a credential id.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.CredentialsDao;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class CredentialsDaoRestImpl extends AbstractCacheableLongDaoRestClient<Credentials> implements CredentialsDao
{
	/**
	 * Used only by isReferenced to reach the locations, clients, tasks, data-store and drive DAOs;
	 * the constructor asserts it is non-null.
	 */
	private final RMIDataAccess parent;

	public CredentialsDaoRestImpl(
			final RMIDataAccess parent,
			final RestSession session,
			final CacheUpdateHandlerClient handler)
	{
		super("credentials", session, Credentials.class, DiffCacheType.CREDENTIALS, handler);
		assert parent != null;
		this.parent = parent;
	}

	/**
	 * Sorts the given list in place with Credentials.sorter() and returns the same list object; a
	 * null list is returned as null.
	 */
	@Override
	protected List<Credentials> sort(final List<Credentials> list)
	{
		if (list != null)
			Collections.sort(list, Credentials.sorter());
		return list;
	}

	@Override
	public List<Credentials> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public Credentials get(final Long id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public Credentials create(final Credentials entry) throws ServiceException {
		// The entry is sent to the service first, and the object the service returns, not the
		// caller's entry, is what goes to cachePut and back to the caller.
		return cachePut(callRestService("create", Credentials.class, entry));
	}
	@Override
	public Credentials update(final Credentials entry) throws ServiceException {
		return cachePut(callRestService("update", Credentials.class, entry));
	}

	@Override
	public Long remove(final Long id) throws ServiceException {
		// Uses the GET-style call with the id; cacheRemove receives the id the service returns,
		// not the argument.
		return cacheRemove(callRestServiceGet("remove", Long.class, id));
	}

	@Override
	public Credentials persist(final Credentials credentials) throws ServiceException
	{
		return cachePut(callRestService("persist", Credentials.class, credentials));
	}

	/**
	 * Returns true as soon as one category holds a match, because every later block runs only
	 * while referenced is still false. A null id returns false without fetching any list, and a
	 * null or empty list leaves the result unchanged.
	 */
	public boolean isReferenced(final Long id, final IEntity<?> entity) throws ServiceException
	{
		if (id == null)
			return false;

		boolean referenced = false;

		// check locations
		if (!referenced)
		{
			List<Locations> locations = parent.getLocationsDao().getAll();
			if (CollectionUtils.isNotEmpty(locations))
				referenced = locations.stream().filter(l -> {
							boolean filtered = false;
							if (entity instanceof Locations && l.getPK().equals(entity.getPK()))
							{
								Locations location = (Locations)entity;
								// Locations and clients can name a credential through either
								// credentialId or osCredentialId, so both fields are tested.
								filtered = id.equals(location.getCredentialId()) || id.equals(location.getOsCredentialId());
							}
							return !filtered;
						}
						).anyMatch(l -> id.equals(l.getCredentialId()) || id.equals(l.getOsCredentialId()));
		}

		// check clients
		if (!referenced)
		{
			List<Clients> clients = parent.getClientsDao().getAll();
			if (CollectionUtils.isNotEmpty(clients))
				referenced = clients.stream().filter(c -> {
							boolean filtered = false;
							if (entity instanceof Clients && c.getPK().equals(entity.getPK()))
							{
								Clients client = (Clients)entity;
								filtered = id.equals(client.getCredentialId()) || id.equals(client.getOsCredentialId());
							}
							return !filtered;
						}
						).anyMatch(c -> id.equals(c.getCredentialId()) || id.equals(c.getOsCredentialId()));
		}

		// check tasks
		if (!referenced)
		{
			List<Tasks> tasks = parent.getTasksDao().getAll();
			if (CollectionUtils.isNotEmpty(tasks))
				referenced = tasks.stream().filter(c -> {
							boolean filtered = false;
							if (entity instanceof Tasks && c.getPK().equals(entity.getPK()))
							{
								Tasks task = (Tasks)entity;
								// Tasks, data stores and drives have a single credential field, so
								// only getCredentialId is compared in this and the two blocks
								// below.
								filtered = id.equals(task.getCredentialId());
							}
							return !filtered;
						}
						).anyMatch(t -> id.equals(t.getCredentialId()));
		}

		// check datastores
		if (!referenced)
		{
			List<DataStores> datastores = parent.getDataStoresDao().getAll();
			if (CollectionUtils.isNotEmpty(datastores))
				referenced = datastores.stream().filter(c -> {
							boolean filtered = false;
							if (entity instanceof DataStores && c.getPK().equals(entity.getPK()))
							{
								DataStores datastore = (DataStores)entity;
								filtered = id.equals(datastore.getCredentialId());
							}
							return !filtered;
						}
						).anyMatch(d -> id.equals(d.getCredentialId()));
		}

		// check drives
		if (!referenced)
		{
			List<HwDrives> drives = parent.getHwDrivesDao().getAll();
			if (CollectionUtils.isNotEmpty(drives))
				referenced = drives.stream().filter(c -> {
							boolean filtered = false;
							if (entity instanceof HwDrives && c.getPK().equals(entity.getPK()))
							{
								HwDrives drive = (HwDrives)entity;
								filtered = id.equals(drive.getCredentialId());
							}
							return !filtered;
						}
						).anyMatch(d -> id.equals(d.getCredentialId()));
		}

		// False here means no category produced a match.
		return referenced;
	}
}
