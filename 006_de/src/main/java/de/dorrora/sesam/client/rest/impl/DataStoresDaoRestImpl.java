/*
 * Client access to data stores through the "dataStores" REST service, with records held in the
 * inherited string-keyed cache. Writes call the service and pass the returned object or id to
 * cachePut or cacheRemove. The fill hook attaches each store's DataStoreTypes object, which it
 * looks up through the parent's type DAO. filter, getReferences and checkPath go to the service
 * directly. The remaining helpers derive names or a type from the cached stores.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.dto.DataStoreReferenceDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.DatastoresFilter;
import de.dorrora.sesam.restapi.dao.DataStoresDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DataStoresDaoRestImpl extends AbstractCacheableStringDaoRestClient<DataStores> implements DataStoresDao
{
	/**
	 * Used by fill to reach the data store types DAO; the constructor asserts it is non-null.
	 */
	private final RMIDataAccess parent;

	public DataStoresDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler)
	{
		super("dataStores", session, DataStores.class, DiffCacheType.DATASTORES, handler);
		assert parent != null;
		this.parent = parent;
		// Besides DATASTORES, MEDIAPOOLS is registered as a secondary cache type for this cache.
		setSecondaryCacheTypes(List.of(DiffCacheType.MEDIAPOOLS));
	}

	@Override
	protected List<DataStores> sort(List<DataStores> list)
	{
		if (list != null)
			list.sort(DataStores.sorter());
		return list;
	}

	/**
	 * Looks up the type by typeId and sets it on the same store object. A null store, or one
	 * without typeId, is returned untouched, and an unknown typeId sets whatever get returns for
	 * it.
	 */
	@Override
	protected DataStores fill(DataStores store) throws ServiceException
	{
		if (store != null && store.getTypeId() != null) {
				store.setType(parent.getDataStoreTypesDao().get(store.getTypeId()));
		}
		return store;
	}

	@Override
	public List<DataStores> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public DataStores get(String id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public DataStores create(DataStores entry) throws ServiceException {
		return cachePut(callRestService("create", DataStores.class, entry));
	}

	@Override
	public DataStores update(DataStores entry) throws ServiceException {
		return cachePut(callRestService("update", DataStores.class, entry));
	}

	@Override
	public DataStores persist(DataStores entry) throws ServiceException {
		return cachePut(callRestService("persist", DataStores.class, entry));
	}

	@Override
	public String remove(String id) throws ServiceException {
		return cacheRemove(callRestServiceGet("remove", String.class, id));
	}

	/**
	 * Both overloads call the "forceRemove" endpoint; this one sends only the id, the next also
	 * sends a ForcedDeletableDto.
	 */
	@Override
	public String forceRemove(String id) throws ServiceException {
		return cacheRemove(callRestServiceGet("forceRemove", String.class, id));
	}

	@Override
	public String forceRemove(String id, ForcedDeletableDto dto) throws ServiceException {
		return cacheRemove(callRestServiceGet("forceRemove", String.class, id, dto));
	}

	@Override
	public List<DataStores> filter(DatastoresFilter filter)
			throws ServiceException
	{
		// The list comes straight from the service and is neither cached nor sorted here.
		return callListRestService("filter", DataStores.class, filter);
	}

	/**
	 * Collects distinct non-blank names in getAll order, skipping repeats by a linear contains
	 * check. Example: names "A", "", "A", "B" give ["A", "B"].
	 */
	public List<String> getDataStoreNames() throws ServiceException
	{
		List<String> result = new ArrayList<>();
		for (DataStores store:getAll()) {
			if (StringUtils.isNotBlank(store.getName()) && !result.contains(store.getName())) {
				result.add(store.getName());
			}
		}
		return result;
	}

	@Override
	public DataStoreReferenceDto getReferences(String id) throws ServiceException {
		return callRestServiceGet("getReferences", DataStoreReferenceDto.class, id);
	}

	@Override
	public void checkPath(String client, String path, String dsName) throws ServiceException {
		// The Void result is discarded; only the call's outcome matters.
		callRestService("checkPath", Void.class, client, path, dsName);
	}

	/**
	 * Resolves a drive group's type by taking its first drive's data store and returning that
	 * store's type. It returns null for a null groupId, an unknown group, a group with no drives,
	 * a first drive without a data store, or an unknown store.
	 */
	public DataStoreTypes getDataStoreType(Long groupId) throws ServiceException {
		DataStores datastore;
		DriveGroups driveGroup = new DriveGroups();
		if (groupId != null) {
			driveGroup = getConnection().getAccess().getDriveGroupByGrpId(groupId);
			if (driveGroup != null && driveGroup.getDrives() != null && !driveGroup.getDrives().isEmpty()) {
				if (driveGroup.getDrives().get(0).getDataStore() != null) {
					// Only the first drive is consulted, and its data store value is used as the
					// id for this DAO's own get.
					datastore = get(driveGroup.getDrives().get(0).getDataStore());
					if (datastore == null)
						return null;
					else
						return datastore.getType();
				}
			} else {
				return null;
			}
		}
		return null;
	}

}
