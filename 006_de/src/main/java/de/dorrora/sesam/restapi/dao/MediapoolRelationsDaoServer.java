/*
 * Server-side DAO for media pool relations keyed by String, adding ACL checks and mtime caching to
 * MediapoolRelationsDao.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.MediapoolRelations;

public interface MediapoolRelationsDaoServer extends MediapoolRelationsDao, IAclEnabledDao, IServerDao<MediapoolRelations, String>, ICachableServerDao<MediapoolRelations> { }
