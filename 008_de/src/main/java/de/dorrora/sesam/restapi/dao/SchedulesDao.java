/*
 * Declares schedule operations as the "schedules" service with String keys. It covers lookups by
 * name or filter, reference and next-execution queries, renaming, two delete variants and starting
 * events for a task. create, persist and remove are redeclared from the generic DAO to attach
 * their own permission annotations.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.dto.ScheduleReferenceDto;
import de.dorrora.sesam.restapi.dao.filter.SchedulesFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

import java.util.Date;
import java.util.List;

@RestService(name = "schedules")
public interface SchedulesDao extends IGenericDao<Schedules, String> {

	/**
	 * Two name prefixes shared as constants. The explicit modifiers match what interface fields
	 * receive implicitly.
	 */
	public static final String IMMEDIATE_SCHEDULE_PREFIX = "Immediate_";
	public static final String RESTART_SCHEDULE_PREFIX = "Restart_";

	/**
	 * Takes the whole Schedules entity, whereas remove below takes only the String key. Both
	 * return a String and list COMMON_DELETE.
	 */
	@RestMethod(permissions = "COMMON_DELETE")
	String removeWithEvents(Schedules schedule) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_DELETE", isGet = true)
	String remove(String schedule) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	ScheduleReferenceDto getReferences(String schedule) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	Date getNextExec(String schedule, Date start) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Schedules> findByName(String name) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Schedules> filter(SchedulesFilter filter) throws ServiceException;
	
	@RestMethod(permissions = "COMMON_UPDATE")
	Boolean rename(String oldName, String newName) throws ServiceException;
	
	/**
	 * Takes a task name and a Long msDuration. It is the only method in this interface gated on
	 * COMMON_EXECUTE.
	 */
	@RestMethod(permissions = "COMMON_EXECUTE")
	Boolean startEvents(String taskName, Long msDuration) throws ServiceException;
	
	@Override
	@RestMethod(permissions = "COMMON_CREATE")
	Schedules create(Schedules entity) throws ServiceException;
	
	@Override
	@RestMethod(permissions = { "COMMON_CREATE", "COMMON_UPDATE" })
	Schedules persist(Schedules entity) throws ServiceException;

}
