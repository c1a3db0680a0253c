/*
 * Spring service for media pool events. Its plain read, write and delete methods pass straight to
 * the MediapoolsEventsDaoServer that getDaos() supplies. start handles a batch: for each non-null
 * request, doStart either copies a stored event found by id or exact name and applies the
 * request's overrides, or builds a new event, which needs an action. doStart then looks up the
 * pool's loader and passes the event to the DAO's generateMediaPoolEvent. Each ServiceException is
 * caught per request and returned in that request's result instead of stopping the batch.
 */
package de.dorrora.sesam.restapi.v2.mediapools.impl;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.utils.RestError;
import de.dorrora.sesam.restapi.core.filter.MediapoolsEventsFilter;
import de.dorrora.sesam.restapi.dao.MediapoolsEventsDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.mediapoolevent.MediaPoolEventServiceServer;
import de.dorrora.sesam.restapi.v2.mediapoolevent.dto.StartMediaPoolEventDto;
import de.dorrora.sesam.restapi.v2.mediapoolevent.dto.StartMediaPoolEventResultDto;
import de.dorrora.sesam.restapi.v2.mediapools.MediaPoolsServiceServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
public class MediaPoolEventServiceImpl extends AbstractWritableRestServiceImpl<MediapoolsEvents, Long>
		implements MediaPoolEventServiceServer {

	private final ReentrantLock generateScheduleLock = new ReentrantLock();

	@Override
	public Long pkFromString(final String id) throws ServiceException {
		return getDaos().getService(MediapoolsEventsDaoServer.class).pkFromString(id);
	}

	@Override
	public Class<MediapoolsEvents> getEntityClass() {
		return MediapoolsEvents.class;
	}

	@Override
	public MediapoolsEvents get(final Long id) throws ServiceException {
		return getDaos().getService(MediapoolsEventsDaoServer.class).get(id);
	}

	@Override
	public List<MediapoolsEvents> getAll() throws ServiceException {
		return getDaos().getService(MediapoolsEventsDaoServer.class).getAll();
	}

	@Override
	public List<MediapoolsEvents> find(final MediapoolsEventsFilter filter) throws ServiceException {
		return getDaos().getService(MediapoolsEventsDaoServer.class).filter(filter);
	}

	@Override
	public MediapoolsEvents create(final MediapoolsEvents entity) throws ServiceException {
		return getDaos().getService(MediapoolsEventsDaoServer.class).create(entity);
	}

	@Override
	public MediapoolsEvents update(final MediapoolsEvents entity) throws ServiceException {
		return getDaos().getService(MediapoolsEventsDaoServer.class).update(entity);
	}

	@Override
	public Long delete(final Long id) throws ServiceException {
		return getDaos().getService(MediapoolsEventsDaoServer.class).delete(id);
	}

	@Override
	public Boolean deleteBySchedule(final String name) throws ServiceException {
		// Matches on the schedule name passed in, not on the event's own name, and returns the
		// DAO's Boolean as is.
		return getDaos().getService(MediapoolsEventsDaoServer.class).removeBySchedule(name);
	}

	@Override
	public List<StartMediaPoolEventResultDto> start(final List<StartMediaPoolEventDto> dtos)
			throws ServiceException {
		// The assertion runs only when assertions are enabled; an empty list gives an empty
		// result.
		assert !CollectionUtils.isEmpty(dtos);

		final ArrayList<StartMediaPoolEventResultDto> resultDtos = new ArrayList<>();
		for (StartMediaPoolEventDto dto : dtos) {
			// Null entries are skipped, so the result list can be shorter than the input; each
			// result carries its input DTO so callers can match them up.
			if (dto != null) {
				resultDtos.add(doStart(dto));
			}
		}
		return resultDtos;
	}

	private StartMediaPoolEventResultDto doStart(final StartMediaPoolEventDto dto) throws ServiceException {
		assert dto != null;

		MediapoolsEvents event = null;
		RestError error = null;
		Boolean success = false;
		try {
			if (StringUtils.isNotBlank(dto.getIdOrName())) {
				// A null id from pkFromString leads to the name lookup below. A numeric string
				// such as "42" is tried with get(42) first and still falls back to a name match if
				// no event has that id.
				final Long id = getDaos().getService(MediapoolsEventsDaoServer.class).pkFromString(dto.getIdOrName());
				MediapoolsEvents candidate = id != null
						? getDaos().getService(MediapoolsEventsDaoServer.class).get(id)
						: null;
				if (candidate == null) {
					// let's try with name
					final List<MediapoolsEvents> events = getDaos().getService(MediapoolsEventsDaoServer.class)
							.getAll();
					if (CollectionUtils.isNotEmpty(events)) {
						// Names are compared case-sensitively; if several events share the name,
						// findAny may return any of them.
						candidate = events.stream().filter(e -> Strings.CS.equals(dto.getIdOrName(), e.getName()))
								.findAny().orElse(null);
					}
					if (candidate == null) {
						throw new ObjectNotFoundException("media event", dto.getIdOrName());
					}
				}
				// Create in-memory clone of the object
				event = JsonUtil.cloneModel(candidate);
				event.setId(null);
				event.setScheduleName(null);

				// Apply overrides from the DTO (only when not null or not blank)
				if (dto.getAction() != null) {
					event.setAction(dto.getAction());
				}
				if (dto.getDriveNum() != null) {
					event.setDriveNum(dto.getDriveNum());
				}
				if (StringUtils.isNotBlank(dto.getLabel())) {
					event.setLabel(dto.getLabel());
				}
				if (dto.getCheckFlag() != null) {
					event.setCheckFlag(dto.getCheckFlag());
				}
				if (StringUtils.isNotBlank(dto.getPoolName())) {
					event.setPoolName(dto.getPoolName());
				}
			} else {
				// Create new event from scratch
				// An action in event is required!
				if (dto.getAction() == null) {
					// Reported as an unsuccessful result, like the other failures.
					throw new InvalidValueException("'action' is missing");
				}
				event = new MediapoolsEvents();
				event.setPoolName(dto.getPoolName());
				event.setAction(dto.getAction());
				event.setDriveNum(dto.getDriveNum());
				event.setLabel(dto.getLabel());
				event.setCheckFlag(dto.getCheckFlag());
			}
			if (event != null) {
				// A request without a start date marks the event to run immediately; any start
				// date makes it non-immediate.
				event.setImmediateFlag(dto.getStartDate() != null ? Boolean.FALSE : Boolean.TRUE);
				// The loader number comes from the pool only when a pool name is set, either
				// copied from the candidate or overridden. A pool name that does not resolve fails
				// this request with ObjectNotFoundException.
				if (StringUtils.isNotBlank(event.getPoolName())) {
					final MediaPools pool = getDaos().getService(MediaPoolsServiceServer.class).get(event.getPoolName());
					if (pool == null) {
						throw new ObjectNotFoundException("media pool", String.valueOf(event.getPoolName()));
					}
					event.setLoaderNum(pool.getLoaderNum());
				}
				final EventsScheduleParamDto eventDto = new EventsScheduleParamDto();
				eventDto.setStartDate(dto.getStartDate());
				// The event returned by generateMediaPoolEvent supplies the id in the result. The
				// priority is the event's own value, from the copy or from a new instance.
				event = getDaos().getService(MediapoolsEventsDaoServer.class).generateMediaPoolEvent(event, eventDto,
						event.getPriority());
				success = Boolean.TRUE;
			}
		} catch (ServiceException e) {
			error = e.toError();
			success = Boolean.FALSE;
		}
		return StartMediaPoolEventResultDto.builder().withInputDto(dto).withEventId(event != null ? event.getId() : null)
				.withSuccess(success).withError(error).build();
	}

	@Override
	public MediapoolsEvents init(final MediapoolsEvents entry) throws ServiceException {
		return getDaos().getService(MediapoolsEventsDaoServer.class).init(entry);
	}

	@Override
	public Long deleteByNameOrId(String nameOrId) throws ServiceException {
		// Loads all events and matches nameOrId either against the name or against the decimal
		// form of the id, so "42" finds the event with id 42. The comparison is case-sensitive.
		Optional<MediapoolsEvents> optional = getAll().stream()
				.filter(event -> Strings.CS.equals(nameOrId, event.getName())
						|| Strings.CS.equals(nameOrId, String.valueOf(event.getId())))
				.findAny();
		if (optional.isEmpty()) {
			throw new ObjectNotFoundException("mediapoolevents", nameOrId);
		}
		Long poolEventId = optional.get().getId();
		// Deletes through this class's delete with the resolved id, so the DAO sees a normal
		// delete by primary key.
		return delete(poolEventId);
	}
}
