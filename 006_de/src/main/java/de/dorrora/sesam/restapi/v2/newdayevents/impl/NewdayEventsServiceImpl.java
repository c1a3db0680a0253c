/*
 * REST service for newday events that hands CRUD calls to NewdayEventsDaoServer, fetched from
 * getDaos() on every call. start reuses a stored event or builds one from the DTO and marks it
 * immediate. It then checks or defaults its ParamsFix object and folds duration, start time, end
 * time and lifetime into an EventsScheduleParamDto attached to the event. The DAO then derives the
 * final schedule parameters from that event and generates the newday event. deleteByNameOrId
 * resolves a name or id string against all events before deleting by id.
 */
package de.dorrora.sesam.restapi.v2.newdayevents.impl;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.ParamsFix;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.NewdayEventsFilter;
import de.dorrora.sesam.restapi.dao.NewdayEventsDaoServer;
import de.dorrora.sesam.restapi.dao.ParamsFixDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.newdayevents.NewdayEventsServiceServer;
import de.dorrora.sesam.restapi.v2.newdayevents.dto.StartNewdayEventDto;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
public class NewdayEventsServiceImpl extends AbstractRestServiceImpl implements NewdayEventsServiceServer {

	@Override
	public Long pkFromString(String id) throws ServiceException {
		return getDaos().getService(NewdayEventsDaoServer.class).pkFromString(id);
	}

	@Override
	public Class<NewdayEvents> getEntityClass() {
		return NewdayEvents.class;
	}

	@Override
	public NewdayEvents get(Long pk) throws ServiceException {
		return getDaos().getService(NewdayEventsDaoServer.class).get(pk);
	}

	@Override
	public List<NewdayEvents> getAll() throws ServiceException {
		return getDaos().getService(NewdayEventsDaoServer.class).getAll();
	}

	@Override
	public List<NewdayEvents> find(NewdayEventsFilter filter) throws ServiceException {
		return getDaos().getService(NewdayEventsDaoServer.class).filter(filter);
	}

	@Override
	public NewdayEvents create(NewdayEvents entity) throws ServiceException {
		return getDaos().getService(NewdayEventsDaoServer.class).create(entity);
	}

	@Override
	public NewdayEvents update(NewdayEvents entity) throws ServiceException {
		return getDaos().getService(NewdayEventsDaoServer.class).update(entity);
	}

	@Override
	public NewdayEvents persist(NewdayEvents entity) throws ServiceException {
		return getDaos().getService(NewdayEventsDaoServer.class).persist(entity);
	}

	@Override
	public Long delete(Long id) throws ServiceException {
		return getDaos().getService(NewdayEventsDaoServer.class).remove(id);
	}

	@Override
	public Long deleteByEntity(NewdayEvents entity) throws ServiceException {
		return getDaos().getService(NewdayEventsDaoServer.class).deleteByEntity(entity);
	}

	@Override
	public NewdayEvents start(StartNewdayEventDto dto) throws ServiceException {
		// A stored event found here is started as is; the DTO's object, options and suppress
		// values are not copied onto it.
		NewdayEvents event = get(dto.getEventId());

		if (event == null) {
			event = dto.toNewdayEvent();
		}

		// Marks the event for an immediate start rather than a scheduled one.
		event.setImmediateFlag(true);

		// A non-blank object must already exist as a ParamsFix, otherwise the request fails before
		// anything is generated.
		if (StringUtils.isNotBlank(dto.getObject())
				&& getDaos().getService(ParamsFixDaoServer.class).get(dto.getObject()) == null) {
			throw new ObjectNotFoundException("ParamsFix", dto.getObject());
		}

		// A blank object falls back to the "SEP-SESAM" ParamsFix, and its name replaces the
		// event's object.
		if (StringUtils.isBlank(dto.getObject())) {
			ParamsFix defaultParamsFix = getDaos().getService(ParamsFixDaoServer.class).get("SEP-SESAM");
			if (defaultParamsFix == null) {
				throw new ObjectNotFoundException("ParamsFix", dto.getObject());
			}
			event.setObject(defaultParamsFix.getName());
		}

		EventsScheduleParamDto scheduleDto = new EventsScheduleParamDto();

		if (StringUtils.isNotBlank(dto.getDuration())) {
			// Duration arrives as an "hh:mm" text and is stored in minutes.
			scheduleDto.setDuration(HumanDate.timeNoSecondsStrToMinutes(dto.getDuration()));
		}

		Long endTime = null;
		if (dto.getEndTime() != null) {
			// Example: start 10:00 and end 11:30 give 90 minutes; with no start time the span is
			// measured from now.
			endTime = HumanDate.calculateMinutesDifference(
					dto.getStartTime() != null ? dto.getStartTime() : new Date(), dto.getEndTime());
		}

		// The lifetime is the smaller of the given lifetime and the minutes until the end time
		if (endTime != null && (dto.getLifetime() == null || dto.getLifetime() >= endTime)) {
			// Example with endTime 90: a lifetime of 120 or null ends up as 90 here, while a
			// lifetime of 60 takes the else branch below and stays 60.
			if (dto.getLifetime() != null && (endTime == null || endTime > dto.getLifetime())) {
				// NOTHING TO DO
			} else {
				scheduleDto.setLifeTime(endTime);
			}
		} else {
			// Also reached when no end time was given, so the DTO lifetime passes through
			// unchanged, null included.
			scheduleDto.setLifeTime(dto.getLifetime());
		}

		scheduleDto.setStartDate(dto.getStartTime() != null ? dto.getStartTime() : null);

		// An empty DTO is not attached, so the event keeps whatever schedule parameters it already
		// had.
		if (!scheduleDto.isEmpty()) {
			event.setScheduleParams(scheduleDto);
		}

		// The local DTO is replaced by the parameters the DAO derives from the event, so values
		// reach the DAO only through the event set above.
		scheduleDto = getDaos().getService(NewdayEventsDaoServer.class).getScheduleParams(event);

		// Priority comes from the request even when a stored event was reused.
		return getDaos().getService(NewdayEventsDaoServer.class).generateNewdayEvent(event, scheduleDto,
				dto.getPriority());
	}

	@Override
	public Long deleteByNameOrId(String nameOrId) throws ServiceException {
		// Matches case-sensitively on either the event name or the decimal id text; if several
		// events match, findAny may return any one of them.
		Optional<NewdayEvents> optional = getAll().stream().filter(
				event -> Strings.CS.equals(nameOrId, event.getName()) || Strings.CS.equals(nameOrId, String.valueOf(event.getId())))
				.findAny();

		if (optional.isEmpty()) {
			throw new ObjectNotFoundException("newdayEvents", nameOrId);
		}

		// Deletion always goes through the numeric id, even when the match was on the name.
		Long eventId = optional.get().getId();

		return delete(eventId);
	}

}
