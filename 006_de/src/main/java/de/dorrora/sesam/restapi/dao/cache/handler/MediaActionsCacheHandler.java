/*
 * Supplies MediaActionsDaoServer as the DAO class for a BaseCacheHandler of MediaActions keyed by
 * String.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.MediaActions;
import de.dorrora.sesam.restapi.dao.IServerDao;
import de.dorrora.sesam.restapi.dao.MediaActionsDaoServer;

public class MediaActionsCacheHandler extends BaseCacheHandler<String, MediaActions> {

	@Override
	protected Class<? extends IServerDao<MediaActions, String>> getDaoClass() {
		return MediaActionsDaoServer.class;
	}

}
