/*
 * Server-side alert types DAO, adding ACL, server and cache behaviour to AlertTypesDao.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.AlertTypes;

public interface AlertTypesDaoServer extends AlertTypesDao, IAclEnabledDao, IServerDao<AlertTypes, String>, ICachableServerDao<AlertTypes> {
}
