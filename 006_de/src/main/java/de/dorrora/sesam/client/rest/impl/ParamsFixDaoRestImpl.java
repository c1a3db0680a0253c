/*
 * Client access to ParamsFix records keyed by string ids through the "paramsFix" REST service. get
 * and getAll read the inherited cache. create, update, persist and remove call the server, and the
 * record or id it returns is put into or evicted from the cache. The EOL value is read and written
 * through the server without caching.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.ParamsFix;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.ParamsFixDao;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ParamsFixDaoRestImpl extends AbstractCacheableStringDaoRestClient<ParamsFix> implements ParamsFixDao {

	public ParamsFixDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
		super("paramsFix", session, ParamsFix.class, DiffCacheType.PARAMSFIX, handler);
	}
	
	
	@Override
	protected List<ParamsFix> sort(List<ParamsFix> list) {
		if (list != null) {
			Collections.sort(list, ParamsFix.sorter());
		}
		return list;
	}

	@Override
	public List<ParamsFix> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public ParamsFix get(String id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public ParamsFix create(ParamsFix entry) throws ServiceException {
		return cachePut(callRestService("create", ParamsFix.class, entry));
	}

	@Override
	public ParamsFix update(ParamsFix entry) throws ServiceException {
		return cachePut(callRestService("update", ParamsFix.class, entry));
	}

	@Override
	public ParamsFix persist(ParamsFix paramsFix) throws ServiceException {
		// Caches the server's returned copy, not the argument.
		return cachePut(callRestService("persist", ParamsFix.class, paramsFix));
	}

	@Override
	public String remove(String id) throws ServiceException {
		// Blank ids are rejected only when assertions are enabled.
		assert StringUtils.isNotBlank(id);
		// The cache evicts the id that the server returns.
		return cacheRemove(callRestService("remove", String.class, id));
	}

	@Override
	public Long getRestEol() throws ServiceException {
		// Not cached, so every call goes to the server.
		return callRestService("getRestEol", Long.class);
	}

	@Override
	public Boolean updateRestEol(Long eol) throws ServiceException {
		// Returns the server's Boolean reply unchanged; no cached record is touched.
		return  callRestService("updateRestEol", Boolean.class, eol);
	}

}
