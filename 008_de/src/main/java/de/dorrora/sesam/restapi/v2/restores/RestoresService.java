/*
 * Declares the REST service named "restores", which reads and searches RestoreResults keyed by
 * String and also manages RestoreTasks. The task methods create, update, start, get, list and
 * delete tasks, and cancel acts on restores selected by a CancelRestoresFilter. Lookups need
 * COMMON_READ, while start and cancel list RESTORE_EXECUTE.
 */
package de.dorrora.sesam.restapi.v2.restores;

import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.IReadableRestService;
import de.dorrora.sesam.restapi.v2.base.ISearchableRestService;
import de.dorrora.sesam.restapi.v2.clients.filter.ClientBackupsFilter;
import de.dorrora.sesam.restapi.v2.restores.dto.StartRestoreTaskDto;
import de.dorrora.sesam.restapi.v2.restores.filter.CancelRestoresFilter;
import de.dorrora.sesam.restapi.v2.restores.filter.RestoresFilter;

import java.util.List;

@RestService(name = "restores")
public interface RestoresService extends IReadableRestService<RestoreResults, String>,
		ISearchableRestService<RestoreResults, String, RestoresFilter> {

	@RestMethod(permissions = { "RESTORE_CREATE", "RESTORE_UPDATE" })
	RestoreTasks createTask(RestoreTasks restoreTask) throws ServiceException;

	@RestMethod(permissions = { "RESTORE_CREATE", "RESTORE_UPDATE" })
	RestoreTasks updateTask(RestoreTasks restoreTask) throws ServiceException;

	/**
	 * startTask also lists RESTORE_EXECUTE beside the create and update permissions, and it takes
	 * a StartRestoreTaskDto instead of a RestoreTasks.
	 */
	@RestMethod(permissions = { "RESTORE_CREATE", "RESTORE_UPDATE", "RESTORE_EXECUTE" })
	RestoreTasks startTask(StartRestoreTaskDto startParams) throws ServiceException;

	@RestMethod(permissions = { "COMMON_READ" })
	RestoreTasks getTask(RestoreTasks taskParams) throws ServiceException;

	/**
	 * findTasks filters with a ClientBackupsFilter from the clients package; RestoresFilter
	 * applies only to find.
	 */
	@RestMethod(permissions = { "COMMON_READ" })
	List<RestoreTasks> findTasks(ClientBackupsFilter clientFilter) throws ServiceException;

	/**
	 * deleteTask returns void, unlike the other task methods, which return a RestoreTasks.
	 */
	@RestMethod(permissions = { "RESTORE_DELETE" })
	void deleteTask(RestoreTasks deletetaskParams) throws ServiceException;

	@Override
	@RestMethod(permissions = { "COMMON_READ" })
	List<RestoreResults> find(RestoresFilter filter) throws ServiceException;

	/**
	 * cancel returns a Boolean and lists only RESTORE_EXECUTE.
	 */
	@RestMethod(permissions = { "RESTORE_EXECUTE" })
	Boolean cancel(CancelRestoresFilter filter) throws ServiceException;
}
