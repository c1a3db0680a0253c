/*
 * Server-side media types DAO keyed by String, with ACL checks and mtime caching.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.MediaTypes;

public interface MediaTypesDaoServer extends MediaTypesDao, IAclEnabledDao, IServerDao<MediaTypes, String>, ICachableServerDao<MediaTypes> {}
