/*
 * Read-only client access to OperSystems records from the "operSystems" REST service. getAll and
 * get serve the inherited cache, and filter queries the server directly. create, update, persist
 * and remove each throw OperationNotPossibleException with INVALID_REQUEST, the operation name,
 * and the entry's name or the given id. The platform helpers work on the full cached list.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.OperSystemsFilter;
import de.dorrora.sesam.restapi.dao.OperSystemsDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class OperSystemsDaoRestImpl extends AbstractCacheableStringDaoRestClient<OperSystems> implements OperSystemsDao {

	public OperSystemsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
		super("operSystems", session, OperSystems.class, DiffCacheType.OPERSYSTEMS, handler);
	}

	@Override
	protected List<OperSystems> sort(List<OperSystems> list) {
		if (list != null) {
			Collections.sort(list, OperSystems.sorter());
		}
		return list;
	}

	@Override
	public List<OperSystems> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public OperSystems get(String id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public OperSystems create(OperSystems entry) throws ServiceException {
		// With assertions disabled, a null entry reaches entry.getName() and raises a
		// NullPointerException instead of OperationNotPossibleException.
		assert entry != null;
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "create", entry.getName());
	}

	@Override
	public OperSystems update(OperSystems entry) throws ServiceException {
		assert entry != null;
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "update", entry.getName());
	}

	@Override
	public OperSystems persist(OperSystems entry) throws ServiceException {
		assert entry != null;
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "persist", entry.getName());
	}

	@Override
	public String remove(String id) throws ServiceException {
		assert StringUtils.isNotBlank(id);
		// The id only serves as detail in the exception; nothing is removed from the server or the
		// cache.
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "remove", id);
	}

	@Override
	public List<OperSystems> filter(OperSystemsFilter filter) throws ServiceException {
		// Filter results bypass the cache.
		return callListRestService("filter", OperSystems.class, filter);
	}

	/**
	 * Matches the platform case-sensitively and returns an empty list, never null, when nothing
	 * matches; the blank check applies only when assertions are enabled.
	 */
	public List<OperSystems> getByPlatform(String platform) throws ServiceException {
		assert StringUtils.isNotBlank(platform);
		List<OperSystems> result = new ArrayList<OperSystems>();
		for (OperSystems os : getAll()) {
			if (Strings.CS.equals(os.getPlatform(), platform)) {
				result.add(os);
			} 
		}
		return result;
	}

	public List<String> getPlatforms() throws ServiceException {
		List<String> platforms = new ArrayList<String>();
		for (OperSystems os : getAll()) {
			String platform = os.getPlatform();
			// Blank platforms are left out, and duplicates are dropped with a contains check so
			// each name appears once.
			if (StringUtils.isNotBlank(platform) && !platforms.contains(platform)) {
				platforms.add(platform);
			}
		}
		// Uses natural String order, so uppercase names come before lowercase ones: "Windows"
		// sorts before "linux".
		Collections.sort(platforms);
		return platforms;
	}
}
