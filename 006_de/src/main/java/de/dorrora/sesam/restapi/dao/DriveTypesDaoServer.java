/*
 * Server-side, cache-capable DriveTypes DAO keyed by String, with ACL support; it adds no members.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.DriveTypes;

public interface DriveTypesDaoServer extends DriveTypesDao, IAclEnabledDao, IServerDao<DriveTypes, String>, ICachableServerDao<DriveTypes> {

}
