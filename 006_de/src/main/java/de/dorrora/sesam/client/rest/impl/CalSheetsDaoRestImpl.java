/*
 * Uncached client for the "calSheets" REST service, keyed by String ids. Each method forwards its
 * arguments to the service under the method's own name and returns the reply unchanged. No local
 * sorting, validation or cache step is added.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.CalSheets;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.CalSheetsDao;

import java.util.Date;
import java.util.List;

public class CalSheetsDaoRestImpl extends AbstractDaoRestClient<CalSheets, String> implements CalSheetsDao {

	public CalSheetsDaoRestImpl(RMIDataAccess parent, RestSession session) {
		super("calSheets", session);
	}

	@Override public List<CalSheets> getAll() throws ServiceException {
		return callListRestService("getAll", CalSheets.class);
	}

	@Override public CalSheets get(String id) throws ServiceException {
		return callRestService("get", CalSheets.class, id);
	}

	@Override public CalSheets create(CalSheets entry) throws ServiceException {
		return callRestService("create", CalSheets.class, entry);
	}

	@Override public CalSheets update(CalSheets entry) throws ServiceException {
		return callRestService("update", CalSheets.class, entry);
	}

	@Override public CalSheets persist(CalSheets entry) throws ServiceException {
		return callRestService("persist", CalSheets.class, entry);
	}

	/**
	 * Remove alone goes through callRestServiceGet rather than callRestService, with the id as its
	 * sole argument.
	 */
	@Override public String remove(String id) throws ServiceException {
		return callRestServiceGet("remove", String.class, id);
	}

	/**
	 * The two bulk removals key on either an event id (Long) or a schedule name. They return the
	 * server's Integer result rather than a removed key.
	 */
	@Override public Integer removeById(Long evId) throws ServiceException {
		return callRestService("removeById", Integer.class, evId);
	}

	@Override public Integer removeBySchedule(String schedule) throws ServiceException {
		return callRestService("removeBySchedule", Integer.class, schedule);
	}

	@Override public String deleteByEntity(CalSheets entity) throws ServiceException {
		return callRestService("deleteByEntity", String.class, entity);
	}

	@Override public List<CalSheets> getFromDay(Date date) throws ServiceException {
		return callListRestService("getFromDay", CalSheets.class, date);
	}

	/**
	 * Passes start and end as two separate arguments in that order, with no local check that start
	 * precedes end.
	 */
	@Override public List<CalSheets> getFromToDate(Date start, Date end) throws ServiceException {
		return callListRestService("getFromToDate", CalSheets.class, start, end);
	}

	/**
	 * Sends a single run date and returns the server's String reply.
	 */
	@Override public String callSepuler(Date runDate) throws ServiceException {
		return callRestService("callSepuler", String.class, runDate);
	}
}
