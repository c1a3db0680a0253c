/*
 * Server-side schedule access that adds counting by a generic AbstractFilter and building a
 * schedule for an immediate run from a task event id. These sit on top of the annotated schedules
 * REST contract.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;

public interface SchedulesDaoServer extends SchedulesDao, IAclEnabledDao, IServerDao<Schedules, String>, ICachableServerDao<Schedules> {

	Integer count(final AbstractFilter filter) throws ServiceException;

	/**
	 * Generate an schedule for an immediate event of a task event
	 * 
	 * @param taskEventId
	 */
	Schedules generateImmediateSchedule(Long taskEventId) throws ServiceException;

	/**
	 * Redeclares forceRemove from SchedulesDao without its RestMethod annotation.
	 */
	@Override
	String forceRemove(String name, ForcedDeletableDto settings) throws ServiceException;
}
