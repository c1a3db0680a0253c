/*
 * Server-side media actions DAO keyed by String, adding ACL checks and mtime caching to
 * MediaActionsDao.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.MediaActions;

public interface MediaActionsDaoServer extends MediaActionsDao, IAclEnabledDao, IServerDao<MediaActions, String>, ICachableServerDao<MediaActions> {

}
