/*
 * Server-side loader devices DAO keyed by the composite LoaderDevicesKey, with ACL checks and
 * mtime caching.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.model.LoaderDevicesKey;

public interface LoaderDevicesDaoServer extends LoaderDevicesDao, IAclEnabledDao, IServerDao<LoaderDevices, LoaderDevicesKey>, ICachableServerDao<LoaderDevices> {}
