/*
 * Gives access to event records: most methods call the remote REST service named events through
 * helpers inherited from AbstractRestClient. getScheduleForEvent does not call REST. It looks up
 * the term and then its schedule through the DAOs of the RMIDataAccess passed to the constructor.
 * The typed list methods (commands, media, backups and so on) each send an id under their own
 * operation name and expect a list of that event kind.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.AllEvents;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.MediaEvents;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.events.filter.AllEventsFilter;
import de.dorrora.sesam.restapi.v2.events.EventsService;

import java.util.List;

public class EventsServiceRestImpl extends AbstractRestClient implements EventsService{

	/**
	 * Kept only for the DAO lookups in getScheduleForEvent; the REST calls do not use it.
	 */
	private final RMIDataAccess parent;

	public EventsServiceRestImpl(RMIDataAccess parent, RestSession session) {
		super("events",session,true);
		// The assertion only runs when assertions are enabled; otherwise a null parent is stored
		// and fails later at the first DAO call.
		assert parent != null;
		this.parent=parent;
	}

	@Override
	public Schedules getScheduleForEvent(Long id) throws ServiceException {
		assert (id!=null);
		Schedules schedule=null;
		// The id is used as the key of a Terms record, and that record's schedule field then keys
		// the Schedules lookup.
		Terms term=parent.getTermsDao().get(id);
		// If no term matches the id, the method returns null instead of throwing.
		if (term != null) {
			schedule = parent.getSchedulesDao().get(term.getSchedule());
		}
		return schedule;
	}

	@Override
	public Long pkFromString(String id) throws ServiceException {
		return null;
	}

	@Override
	public AllEvents get(Long pk) throws ServiceException {
		return callRestService("get", AllEvents.class, pk);
	}

	@Override
	public List<AllEvents> getAll() throws ServiceException {
		return this.callListRestService("getAll", AllEvents.class);
	}

	@Override
	public Class<AllEvents> getEntityClass() {
		return null;
	}

	@Override
	public List<CommandEvents> commands(Long id) throws ServiceException {
		// The same id is sent to every typed event query; each query differs only in its operation
		// name and element class.
		return this.callListRestServiceGet("commands",CommandEvents.class,id);
	}

	@Override
	public List<MediapoolsEvents> mediapools(Long id) throws ServiceException {
		return this.callListRestServiceGet("mediapools",MediapoolsEvents.class,id);
	}

	@Override
	public List<MediaEvents> media(Long id) throws ServiceException {
		return this.callListRestServiceGet("media",MediaEvents.class,id);

	}

	@Override
	public List<MigrationEvents> migrations(Long id) throws ServiceException {
		return this.callListRestServiceGet("migrations",MigrationEvents.class,id);
	}

	@Override
	public List<RestoreEvents> restores(Long id) throws ServiceException {
		return this.callListRestServiceGet("restores",RestoreEvents.class,id);
	}

	@Override
	public List<TaskEvents> backups(Long id) throws ServiceException {
		return this.callListRestServiceGet("backups",TaskEvents.class,id);
	}

	@Override
	public List<AllEvents> find(AllEventsFilter filter) throws ServiceException {
		// find and count take the same AllEventsFilter, so a count can be asked for before
		// fetching a page.
		return this.callListRestService("find", AllEvents.class, filter);
	}

	@Override
	public Integer count(final AllEventsFilter filter) throws ServiceException{
		return callRestService("count", Integer.class, filter);
	}
}
