/*
 * Handles Locations columns in MyBatis mappings by their Long key, resolving stored keys through
 * LocationsDaoServer.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.restapi.dao.IServerDao;
import de.dorrora.sesam.restapi.dao.LocationsDaoServer;

public class LocationsCacheHandler extends BaseCacheHandler<Long, Locations> {

	@Override
	protected Class<? extends IServerDao<Locations, Long>> getDaoClass() {
		return LocationsDaoServer.class;
	}

}
