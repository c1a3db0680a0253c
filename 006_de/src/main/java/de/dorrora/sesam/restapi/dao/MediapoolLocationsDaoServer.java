/*
 * Server-side DAO for media pool locations keyed by String, adding ACL checks and mtime caching to
 * MediapoolLocationsDao.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.MediapoolLocations;

public interface MediapoolLocationsDaoServer extends MediapoolLocationsDao, IAclEnabledDao, IServerDao<MediapoolLocations, String>, ICachableServerDao<MediapoolLocations> { }
