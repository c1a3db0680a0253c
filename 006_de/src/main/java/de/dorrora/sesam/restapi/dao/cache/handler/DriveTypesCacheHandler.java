/*
 * Handles DriveTypes columns in MyBatis mappings by their String key, resolving stored keys
 * through DriveTypesDaoServer.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.restapi.dao.DriveTypesDaoServer;
import de.dorrora.sesam.restapi.dao.IServerDao;

public class DriveTypesCacheHandler extends BaseCacheHandler<String, DriveTypes> {

	@Override
	protected Class<? extends IServerDao<DriveTypes, String>> getDaoClass() {
		return DriveTypesDaoServer.class;
	}

}
