/*
 * Declares the REST service restoreTasks for restore tasks keyed by a String name. It adds
 * generation, ordered and filtered listings, persisting with a selection file, immediate starts,
 * rename, reference lookup, selection file checks and removal. Changes are tied to RESTORE_
 * permissions rather than the COMMON_ ones used by migration tasks, while the reads use
 * COMMON_READ. createImmediate takes a RestoreTasks and returns a RestoreEvents.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.dto.ImmediateRestoreDto;
import de.dorrora.sesam.model.dto.TaskReferenceDto;
import de.dorrora.sesam.restapi.core.filter.RestoreTasksFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.Date;
import java.util.List;

@RestService(name = "restoreTasks")
public interface RestoreTasksDao extends IGenericDao<RestoreTasks, String> {

	/**
	 * Sets isGet = false explicitly and takes only a task name string.
	 */
	@RestMethod(isGet = false, permissions = "RESTORE_CREATE")
	RestoreTasks generate(String task) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<RestoreTasks> getAllOrderedByRTask() throws ServiceException;

	/**
	 * Lists both RESTORE_CREATE and RESTORE_UPDATE; the selection file is passed as a String
	 * beside the task.
	 */
	@RestMethod(permissions = { "RESTORE_CREATE", "RESTORE_UPDATE" })
	RestoreTasks persistWithSelFile(RestoreTasks restoreTasks, String selectionFile) throws ServiceException;

	/**
	 * Adds RESTORE_EXECUTE, and a start time argument, to what persistWithSelFile uses.
	 */
	@RestMethod(permissions = { "RESTORE_CREATE", "RESTORE_UPDATE", "RESTORE_EXECUTE" })
	RestoreTasks persistAndExec(RestoreTasks restoreTasks, String selectionFile, Date startTime)
			throws ServiceException;

	@RestMethod(permissions = "RESTORE_UPDATE")
	Boolean rename(String oldName, String newName) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<RestoreTasks> filter(RestoreTasksFilter filter) throws ServiceException;

	/**
	 * Uses the same filter type as filter but returns only String names.
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<String> filterNames(RestoreTasksFilter filter) throws ServiceException;

	@Override
	@RestMethod(isGet = true, permissions = "RESTORE_DELETE")
	String remove(String rTask) throws ServiceException;

	/**
	 * The three ImmediateRestoreDto methods differ in permissions. immediateStart lists create,
	 * update and execute, insertRestoreTaskWithResults lists create and execute, and
	 * insertRestoreTask lists create alone.
	 */
	@RestMethod(permissions = { "RESTORE_CREATE", "RESTORE_UPDATE", "RESTORE_EXECUTE" })
	RestoreTasks immediateStart(ImmediateRestoreDto immediateRestore) throws ServiceException;

	@RestMethod(permissions = { "RESTORE_CREATE", "RESTORE_EXECUTE" })
	RestoreTasks insertRestoreTaskWithResults(ImmediateRestoreDto immediateRestore) throws ServiceException;

	@RestMethod(permissions = "RESTORE_CREATE")
	RestoreTasks insertRestoreTask(ImmediateRestoreDto immediateRestore) throws ServiceException;

	@RestMethod(permissions = { "RESTORE_CREATE", "RESTORE_EXECUTE" })
	RestoreEvents createImmediate(RestoreTasks task) throws ServiceException;

	/**
	 * Marked isGet and tied to RESTORE_DELETE, like remove.
	 */
	@RestMethod(isGet = true, permissions = "RESTORE_DELETE")
	String forceRemove(String fileName) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	Boolean checkSelectionFile(String file) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	TaskReferenceDto getReferences(String taskName) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<RestoreTasks> getByClient(Long clnt) throws ServiceException;

}
