/*
 * Declares the REST service registered as "server": a path-browsing call that needs COMMON_READ,
 * plus a default method that reports every registered entity cache with its current size.
 */
package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.server.communication.dto.BinaryResponse;
import de.dorrora.sesam.restapi.core.dto.SepFileItem;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.dto.BrowseDto;
import de.dorrora.sesam.model.dto.BrowseRequestDto;
import de.dorrora.sesam.model.dto.IniErrorDto;
import de.dorrora.sesam.model.dto.IniProperty;
import de.dorrora.sesam.model.dto.InventoryDto;
import de.dorrora.sesam.model.dto.PolicyDataDto;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.model.dto.SessionDiffCacheDto;
import de.dorrora.sesam.model.dto.SessionDto;
import de.dorrora.sesam.model.dto.SqlParamDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RestService(name = "server")
public interface InfoService extends IRestService {

	@RestMethod(permissions = "COMMON_READ")
	ExeInfo browsePathMore(String starter, String serverName, String devicePath, String path, String user, String password, String domain, String savesetName, String provider, String clientId, Long timestampLong) throws ServiceException;

	/**
	 * Name and size of one server cache (the cache statistics of the older server's APIRestlet).
	 */
	class CacheCount {
		/**
		 * Plain public fields with no accessors; getCaches fills both before adding the object to
		 * its list.
		 */
		public String name;
		public int size;
	}

	/**
	 * The caches of this server with their sizes.
	 */
	default List<CacheCount> getCaches() {
		List<CacheCount> result = new ArrayList<>();
		for (Map.Entry<String, EntityCache<?, ?>> cache : CacheFactory.getAll().entrySet()) {
			CacheCount count = new CacheCount();
			count.name = cache.getKey();
			count.size = cache.getValue().size();
			result.add(count);
		}
		return result;
	}
}
