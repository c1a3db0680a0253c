/*
 * Server-side media pool events DAO keyed by Long, with ACL checks and mtime caching. It adds a
 * query by EventsFilter and the generation of a media pool event from schedule parameters.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.EventsFilter;

import java.util.List;

public interface MediapoolsEventsDaoServer extends MediapoolsEventsDao, IAclEnabledDao, IServerDao<MediapoolsEvents, Long>, ICachableServerDao<MediapoolsEvents> {

    List<MediapoolsEvents> filter(EventsFilter filter) throws ServiceException;

    /**
     * Builds from the given event, an EventsScheduleParamDto and a Long schedUid, and returns a
     * MediapoolsEvents.
     */
    MediapoolsEvents generateMediaPoolEvent(MediapoolsEvents event, EventsScheduleParamDto schedulesParams, Long schedUid) throws ServiceException;

}
