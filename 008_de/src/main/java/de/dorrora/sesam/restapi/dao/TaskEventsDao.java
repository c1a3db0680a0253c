/*
 * Declares task-event operations as the "taskEvents" service with Long keys. It covers filtering,
 * a per-date listing returned as TermTaskEventDto, and delete and reset methods. As in the task
 * and task-group services, its write methods are gated on BACKUP_DELETE and BACKUP_UPDATE instead
 * of the COMMON_ permissions.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.dto.TermTaskEventDto;
import de.dorrora.sesam.restapi.core.filter.TaskEventsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.Date;
import java.util.List;

@RestService(name = "taskEvents")
public interface TaskEventsDao extends IGenericDao<TaskEvents, Long> {

	@RestMethod(permissions = "COMMON_READ")
	List<TaskEvents> filter(TaskEventsFilter taskEventsFilter) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<TermTaskEventDto> getByTerm(Date term) throws ServiceException;

	@Override
	@RestMethod(permissions = "BACKUP_DELETE", isGet = true)
	Long remove(Long vorgangID) throws ServiceException;

	/**
	 * Takes a schedule name instead of the Long key that remove takes. Both are marked isGet and
	 * gated on BACKUP_DELETE.
	 */
	@RestMethod(permissions = "BACKUP_DELETE", isGet = true)
	Boolean removeBySchedule(String schedName) throws ServiceException;

	@RestMethod(permissions = "BACKUP_UPDATE", isGet = true)
	Boolean resetInterfaceByClient(Long mediaPoolId) throws ServiceException;

	@RestMethod(permissions = "BACKUP_UPDATE", isGet = true)
	Boolean resetDriveReferences(Long driveName) throws ServiceException;
}
