/*
 * Server-side loader DAO keyed by Long, combining HwLoadersDao with ACL checks and mtime caching.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.HwLoaders;

public interface HwLoadersDaoServer extends HwLoadersDao, IAclEnabledDao, IServerDao<HwLoaders, Long>, ICachableServerDao<HwLoaders> {}
