package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.Date;
import java.util.List;

/**
 * Terms keyed by Long, with ACL and caching.
 */
public interface TermsDaoServer extends TermsDao, IAclEnabledDao, IServerDao<Terms, Long>, ICachableServerDao<Terms> {

	/**
	 * Builds a term for a task event from the named schedule. resetState is a primitive boolean
	 * here, while calculateTermBySchedule also takes a nullable Boolean hideDeactivated.
	 */
	Terms generateTerm(Long taskEventId, String scheduleName, EventType eventType, boolean resetState)
			throws ServiceException;

	/**
	 * Calculate all term information for one schedule (starttime, type, ...)
	 * @param term The (empty) term where the calculated information will be added
	 * @param scheduleName Name of the schedule
	 * @param resetState
	 * @param hideDeactivated 
	 * @throws ServiceException
	 */
	void calculateTermBySchedule(Terms term, String scheduleName, boolean resetState, Boolean hideDeactivated, Long taskEventId)
			throws ServiceException;

	/**
	 * Update a term entry
	 * 
	 * @param term term to update
	 */
	@Override
	Terms persist(Terms term) throws ServiceException;

	/**
	 * Looks terms up by schedule name. getByNextExec instead needs the exact nextExec value.
	 */
	List<Terms> getBySchedule(String schedName) throws ServiceException;

	/**
	 * The parameter "nextExec" is part of the unique identifier of a terms entry -
	 * no wildcard.
	 * 
	 * @param nextExec
	 * @return
	 * @throws ServiceException
	 */
	List<Terms> getByNextExec(Date nextExec) throws ServiceException;

}
