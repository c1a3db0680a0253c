/*
 * Serves REST operations on sesam event records by handing each call to the SesamEventsDaoServer
 * looked up from getDaos() at call time. Single records are read by uuid and groups by a
 * SesamEventsFilter, while listing every record is refused. update reads the stored record first,
 * copies the incoming properties onto it with ModelUtils and saves that stored object, so a record
 * must already exist before it can be updated. count reuses find and counts the list it returns.
 */
package de.dorrora.sesam.restapi.v2.sesamevents.impl;

import de.dorrora.sesam.model.SesamEvents;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.SesamEventsDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.sesamevents.SesamEventsServiceServer;
import de.dorrora.sesam.restapi.v2.sesamevents.filter.SesamEventsFilter;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Implementation of SesamEventsService
 *
 */
@Service
public final class SesamEventsServiceImpl extends AbstractWritableRestServiceImpl<SesamEvents, String>
		implements SesamEventsServiceServer {

	@Override
	public Class<SesamEvents> getEntityClass() {
		return SesamEvents.class;
	}

	@Override
	public String pkFromString(String uuid) throws ServiceException {
		return this.getDaos().getService(SesamEventsDaoServer.class).pkFromString(uuid);
	}

	@Override
	public SesamEvents get(String uuid) throws ServiceException {
		return this.getDaos().getService(SesamEventsDaoServer.class).get(uuid);
	}

	@Override
	public List<SesamEvents> getAll() throws ServiceException {
		// Listing the whole table always fails, so callers have to narrow results through find
		// with a filter.
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH,
				"Getting all records of the 'DB:sesam_events' table is not supported.");
	}

	@Override
	public SesamEvents create(SesamEvents entity) throws ServiceException {
		// Java assertions run only when the JVM enables them; otherwise a null entity goes on to
		// the DAO unchecked.
		assert entity != null;
		return this.getDaos().getService(SesamEventsDaoServer.class).create(entity);
	}

	@Override
	public String delete(String uuid) throws ServiceException {
		assert uuid != null;
		return this.getDaos().getService(SesamEventsDaoServer.class).remove(uuid);
	}

	@Override
	public Integer count(final SesamEventsFilter filter) throws ServiceException {
		// The count is taken from a fully loaded result list, so it costs as much as find itself;
		// a null list counts as zero.
		final List<SesamEvents> events = this.find(filter);
		return events != null ? events.size() : 0;
	}

	@Override
	public List<SesamEvents> find(SesamEventsFilter filter) throws ServiceException {
		return this.getDaos().getService(SesamEventsDaoServer.class).filter(filter);
	}

	@Override
	public SesamEvents update(SesamEvents entity) throws ServiceException {
		assert entity != null;
		// The stored record is loaded so that the request's properties are merged onto it rather
		// than the request object being saved as it is.
		SesamEvents event = this.get(entity.getUuid());

		if (event == null) {
			// An unknown uuid ends here with ObjectNotFoundException, and no DAO update is
			// attempted.
			throw new ObjectNotFoundException("sesamevents", entity.getUuid());
		}

		ModelUtils.updateProperties(event, entity);
		// The merged stored record is what gets saved, not the entity passed in.
		return this.getDaos().getService(SesamEventsDaoServer.class).update(event);
	}
}
