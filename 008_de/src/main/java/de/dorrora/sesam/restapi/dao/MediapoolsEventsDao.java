/*
 * Publishes MediapoolsEvents, keyed by Long, as the mediapoolsEvents service. Besides filtering,
 * and listing by term as TermMediapoolEventDto, it offers several ways to run events. start takes
 * an existing event id with timing and priority; createStart takes a new entity;
 * immediateMediaAction and init take an entity. Removal goes by id or by schedule.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.dto.TermMediapoolEventDto;
import de.dorrora.sesam.restapi.core.filter.MediapoolsEventsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.Date;
import java.util.List;

@RestService(name = "mediapoolsEvents")
public interface MediapoolsEventsDao extends IGenericDao<MediapoolsEvents, Long> {

  @RestMethod(permissions = { "COMMON_READ" })
  public List<MediapoolsEvents> filter(MediapoolsEventsFilter filter) throws ServiceException;

  /**
   * All five arguments are boxed Long, Boolean or java.util.Date values, so nulls pass through this
   * signature unchecked.
   */
  @RestMethod(permissions = { "COMMON_EXECUTE" })
  public MediapoolsEvents start(Long eventId, Boolean immediateStart, Date start, Long duration, Long prio)
      throws ServiceException;

  /**
   * The only method that requires two permissions, COMMON_CREATE and COMMON_EXECUTE, both listed
   * in one array.
   */
  @RestMethod(permissions = { "COMMON_CREATE", "COMMON_EXECUTE" })
  public MediapoolsEvents createStart(MediapoolsEvents entity) throws ServiceException;

  /**
   * Takes the entity together with a Date and three Long ids, all boxed and so nullable.
   */
  @RestMethod(permissions = { "COMMON_EXECUTE" })
  public MediapoolsEvents immediateMediaAction(MediapoolsEvents entity, Date term, Long mediaId,
      Long serverId, Long actionId) throws ServiceException;

  @RestMethod(isGet = true, permissions = { "COMMON_DELETE" })
  public Boolean removeBySchedule(String schedule) throws ServiceException;

  @RestMethod(permissions = { "COMMON_READ" })
  public List<TermMediapoolEventDto> getByTerm(Date term) throws ServiceException;

  @RestMethod(permissions = { "COMMON_EXECUTE" })
  public MediapoolsEvents init(MediapoolsEvents entity) throws ServiceException;

  @RestMethod(isGet = true, permissions = { "COMMON_DELETE" })
  @Override
  public Long remove(Long id) throws ServiceException;

}
