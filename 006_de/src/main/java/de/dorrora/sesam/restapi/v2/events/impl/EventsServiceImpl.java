/*
 * Serves the events part of the REST API by fetching event records through data-access services
 * that getDaos() looks up by class. Calls on the combined event set (listing, filtering, counting,
 * key parsing) go to one service. The six typed methods each go to their own service and return
 * one of three things: a one-element list for a known id, null for an unknown id, or every event
 * of that type when the id is null. Single-event reads on the combined set throw an exception, so
 * callers reach single events through the typed methods or find.
 */
package de.dorrora.sesam.restapi.v2.events.impl;

import de.dorrora.sesam.model.AllEvents;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.MediaEvents;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.events.filter.AllEventsFilter;
import de.dorrora.sesam.restapi.dao.AllEventsDaoServer;
import de.dorrora.sesam.restapi.dao.CommandEventsDaoServer;
import de.dorrora.sesam.restapi.dao.MediaEventsDaoServer;
import de.dorrora.sesam.restapi.dao.MediapoolsEventsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationEventsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreEventsDaoServer;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.TaskEventsDaoServer;
import de.dorrora.sesam.restapi.dao.TermsDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.events.EventsServiceServer;

import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * A Spring bean with no fields of its own; every call delegates to a data-access service.
 */
@Service
public final class EventsServiceImpl extends AbstractRestServiceImpl implements EventsServiceServer {


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Schedules getScheduleForEvent(final Long id) throws ServiceException {
		// This check runs only with Java assertions enabled; otherwise a null id is passed on to
		// the terms lookup.
		assert id != null;
		Schedules schedule = null;
		// The event id first resolves to its term, and the term's schedule reference then selects
		// the schedule, so an unknown id yields null rather than an exception.
		final Terms term = getDaos().getService(TermsDaoServer.class).get(id);
		if (term != null) {
			schedule = getDaos().getService(SchedulesDaoServer.class).get(term.getSchedule());
		}
		return schedule;
	}

	/** {@inheritDoc} */
	@Override
	public Long pkFromString(final String id) throws ServiceException {
		return getDaos().getService(AllEventsDaoServer.class).pkFromString(id);
	}

	/** {@inheritDoc} */
	@Override
	public AllEvents get(final Long pk) throws ServiceException {
		// Reading one event from the combined set is refused for every pk; the typed methods below
		// give per-type reads by id.
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, "Events", "get");
	}

	/** {@inheritDoc} */
	@Override
	public List<AllEvents> getAll() throws ServiceException {
		return getDaos().getService(AllEventsDaoServer.class).getAll();
	}

	/** {@inheritDoc} */
	@Override
	public Class<AllEvents> getEntityClass() {
		return AllEvents.class;
	}

	/** {@inheritDoc} */
	@Override
	public List<CommandEvents> commands(final Long id) throws ServiceException {
		// A null id means list everything of this type; a given id yields a one-element list, or
		// null rather than an empty list when nothing matches.
		if (id != null) {
			final CommandEvents event = getDaos().getService(CommandEventsDaoServer.class).get(id);
			if (event != null) {
				// Arrays.asList returns a fixed-size list, so callers cannot add to or remove from
				// the result.
				return Arrays.asList(event);
			} else {
				return null;
			}
		} else {
			return getDaos().getService(CommandEventsDaoServer.class).getAll();
		}
	}
	/** {@inheritDoc} */
	@Override
	public List<MediapoolsEvents> mediapools(final Long id) throws ServiceException {
		// Same null-id and not-found rules as commands, applied to media pool events.
		if (id != null) {
			final MediapoolsEvents event = getDaos().getService(MediapoolsEventsDaoServer.class).get(id);
			if (event != null) {
				return Arrays.asList(event);
			} else {
				return null;
			}
		} else {
			return getDaos().getService(MediapoolsEventsDaoServer.class).getAll();
		}
	}
	/** {@inheritDoc} */
	@Override
	public List<MediaEvents> media(final Long id) throws ServiceException {
		if (id != null) {
			final MediaEvents event = getDaos().getService(MediaEventsDaoServer.class).get(id);
			if (event != null) {
				return Arrays.asList(event);
			} else {
				return null;
			}
		} else {
			return getDaos().getService(MediaEventsDaoServer.class).getAll();
		}
	}
	/** {@inheritDoc} */
	@Override
	public List<MigrationEvents> migrations(final Long id) throws ServiceException {
		if (id != null) {
			final MigrationEvents event = getDaos().getService(MigrationEventsDaoServer.class).get(id);
			if (event != null) {
				return Arrays.asList(event);
			} else {
				return null;
			}
		} else {
			return getDaos().getService(MigrationEventsDaoServer.class).getAll();
		}
	}
	/** {@inheritDoc} */
	@Override
	public List<RestoreEvents> restores(final Long id) throws ServiceException {
		if (id != null) {
			final RestoreEvents event = getDaos().getService(RestoreEventsDaoServer.class).get(id);
			if (event != null) {
				return Arrays.asList(event);
			} else {
				return null;
			}
		} else {
			return getDaos().getService(RestoreEventsDaoServer.class).getAll();
		}
	}
	/** {@inheritDoc} */
	@Override
	public List<TaskEvents> backups(final Long id) throws ServiceException {
		// The backups endpoint reads from the task-event data-access service, so its results are
		// TaskEvents.
		if (id != null) {
			final TaskEvents event = getDaos().getService(TaskEventsDaoServer.class).get(id);
			if (event != null) {
				return Arrays.asList(event);
			} else {
				return null;
			}
		} else {
			return getDaos().getService(TaskEventsDaoServer.class).getAll();
		}
	}

	/** {@inheritDoc} */
	@Override
	public List<AllEvents> find(final AllEventsFilter filter) throws ServiceException {
		return getDaos().getService(AllEventsDaoServer.class).filter(filter);
	}

	/** {@inheritDoc} */
	@Override
	public Integer count(final AllEventsFilter filter) throws ServiceException {
		// Without a filter the count is the size of the full list; with one, it is the size of the
		// filtered list, so the matching events are loaded just to be counted.
		if (filter == null) {
			return getDaos().getService(AllEventsDaoServer.class).getAll().size();
		} else {
			return getDaos().getService(AllEventsDaoServer.class).filter(filter).size();
		}
	}

}
