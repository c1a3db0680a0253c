/*
 * Client for media capacities keyed by CapacitiesKey and backed by the "capacities" REST service.
 * Reads go through the inherited cache helpers. Create, update, persist, remove and deleteByEntity
 * route the server's reply into cachePut or cacheRemove. The two lookup methods scan the full
 * getAll result in memory instead of asking the server.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Capacities;
import de.dorrora.sesam.model.CapacitiesKey;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CapacitiesFilter;
import de.dorrora.sesam.restapi.dao.CapacitiesDao;

import java.util.ArrayList;
import java.util.List;

public class CapacitiesDaoRestImpl extends AbstractCacheableDaoRestClient<Capacities, CapacitiesKey> implements CapacitiesDao {

	public CapacitiesDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient cacheHandler) {
		super("capacities", session, Capacities.class, DiffCacheType.CAPACITIES, cacheHandler);
	}

	@Override public List<Capacities> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override public Capacities get(CapacitiesKey id) throws ServiceException {
		return cacheGet(id);
	}

	@Override public Capacities create(Capacities entry) throws ServiceException {
		return cachePut(callRestService("create", Capacities.class, entry));
	}

	@Override public Capacities update(Capacities entry) throws ServiceException {
		return cachePut(callRestService("update", Capacities.class, entry));
	}

	@Override public CapacitiesKey remove(CapacitiesKey id) throws ServiceException {
		return cacheRemove(callRestService("remove", CapacitiesKey.class, id));
	}

	@Override public CapacitiesKey deleteByEntity(Capacities entity) throws ServiceException {
		return cacheRemove(callRestService("deleteByEntity", CapacitiesKey.class, entity));
	}

	@Override public List<Capacities> filter(CapacitiesFilter filter) throws ServiceException {
		return callListRestService("filter", Capacities.class, filter);
	}

	@Override public Capacities persist(Capacities entity) throws ServiceException {
		return cachePut(callRestService("persist", Capacities.class, entity));
	}

	/**
	 * Returns the largest size among entries whose media type equals mediaType, skipping null
	 * sizes. Each size is truncated by longValue() before comparing, so sizes 2.7, 5.9 and null
	 * give 5. A null mediaType, no match, or matches that have only null sizes all give null.
	 */
	public Long getMaxCapacityByMediaType(String mediaType) throws ServiceException {
		if (mediaType == null) return null;
		Long max = null;
		for (Capacities cap : getAll()) {
			if (mediaType.equals(cap.getMediaType())) {
				Double size = cap.getSize();
				if (size == null) continue;
				if (max == null) {
					max = size.longValue();
				} else {
					max = Long.max(max, size.longValue());
				}
			}
		}
		return max;
	}

	/**
	 * A null argument acts as a wildcard for that field, but passing both as null returns null
	 * rather than everything. A null or empty getAll, or no match, also returns null, never an
	 * empty list. For example, mediaType "TAPE" with driveType null returns every entry whose
	 * media type is "TAPE".
	 */
	public List<Capacities> getByMediaTypeAndDriveType(String mediaType, String driveType) throws ServiceException {
		if (mediaType == null && driveType == null) return null;
		List<Capacities> capacities= getAll();
		if (capacities == null||capacities.isEmpty())
			return null;
		List<Capacities> list = new ArrayList<Capacities>();
		for (Capacities capacitie : capacities) {
			if ((mediaType == null || mediaType.equals(capacitie.getMediaType())) &&
					(driveType == null || driveType.equals(capacitie.getDriveType()))) {
				list.add(capacitie);
			}
		}
		return !list.isEmpty() ? list : null;
	}
}
