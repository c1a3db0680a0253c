/*
 * Joins the replication-types DAO with ACL, String-keyed server access and caching; it adds no
 * methods.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.ReplicationTypes;

public interface ReplicationTypesDaoServer extends ReplicationTypesDao, IAclEnabledDao, IServerDao<ReplicationTypes, String>,
ICachableServerDao<ReplicationTypes> {

}
