/*
 * Supplies MediaTypesDaoServer as the DAO class for a BaseCacheHandler of MediaTypes keyed by
 * String.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.restapi.dao.IServerDao;
import de.dorrora.sesam.restapi.dao.MediaTypesDaoServer;

public class MediaTypesCacheHandler extends BaseCacheHandler<String, MediaTypes> {

	@Override
	protected Class<? extends IServerDao<MediaTypes, String>> getDaoClass() {
		return MediaTypesDaoServer.class;
	}

}
