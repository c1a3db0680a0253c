/*
 * Server-side media events DAO keyed by Long, with ACL checks and mtime caching, that also lists
 * media events for a given Schedules entity.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.MediaEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface MediaEventsDaoServer extends MediaEventsDao, IAclEnabledDao, IServerDao<MediaEvents, Long>, ICachableServerDao<MediaEvents> {

    List<MediaEvents> getBySchedule(Schedules schedule) throws ServiceException;

}
