/*
 * Joins the servers contract with the ACL, server and cache DAO interfaces, with String keys; it
 * adds no members.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Servers;

public interface ServersDaoServer extends ServersDao, IAclEnabledDao, IServerDao<Servers, String>, ICachableServerDao<Servers> {
}
