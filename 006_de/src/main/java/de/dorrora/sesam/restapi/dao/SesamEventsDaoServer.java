/*
 * Joins the events contract with the ACL and String-keyed server DAO interfaces, without caching;
 * it adds no members.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.SesamEvents;

public interface SesamEventsDaoServer extends SesamEventsDao, IAclEnabledDao, IServerDao<SesamEvents, String> {
}
