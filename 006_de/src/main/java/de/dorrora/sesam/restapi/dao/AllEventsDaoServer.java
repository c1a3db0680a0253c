/*
 * Server-side AllEvents DAO keyed by Long; it only merges inherited interfaces and adds no
 * members.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.AllEvents;

public interface AllEventsDaoServer extends AllEventsDao, IAclEnabledDao, IServerDao<AllEvents, Long> {

}
