/*
 * Server-side loader contents DAO keyed by LoaderContentsKey, with ACL checks but without the
 * mtime cache interface.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.LoaderContents;
import de.dorrora.sesam.model.LoaderContentsKey;

public interface LoaderContentsDaoServer extends LoaderContentsDao, IAclEnabledDao, IServerDao<LoaderContents, LoaderContentsKey> {}
