/*
 * Client-side implementation of RestoresService that forwards each interface call to the
 * "restores" REST resource through helpers inherited from AbstractServiceRestClient, typed with
 * RestoreResults as entity and String as key. Every method hands an operation name, the expected
 * result class and its own arguments to one of four helpers. callRestService and
 * callListRestService handle single and list results. The Get variants, callRestServiceGet and
 * callListRestServiceGet, serve getTask, getDrives and getTaskDependencies. The class declares no
 * fields, so its methods share no state of their own and need no particular call order.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.v2.AbstractServiceRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.RestoreTasksFilter;
import de.dorrora.sesam.restapi.v2.restores.RestoresService;
import de.dorrora.sesam.restapi.v2.restores.dto.DeleteTaskDto;
import de.dorrora.sesam.restapi.v2.restores.dto.StartRestoreDto;
import de.dorrora.sesam.restapi.v2.restores.dto.StartRestoreResultDto;
import de.dorrora.sesam.restapi.v2.restores.filter.CancelRestoreFilter;
import de.dorrora.sesam.restapi.v2.restores.filter.RestoresFilter;

import java.util.List;

public class RestoresServiceRestImpl extends AbstractServiceRestClient<RestoreResults, String> implements RestoresService {

	/**
	 * Binds this client to the "restores" resource name and the given session; only these two
	 * values reach the superclass.
	 */
	public RestoresServiceRestImpl(final RMIDataAccess parent, final RestSession session) {
		super("restores", session);
	}

	/**
	 * Reports RestoreResults as the entity type, matching the first type argument of the
	 * superclass.
	 */
	@Override
	public Class<RestoreResults> getEntityClass() {
		return RestoreResults.class;
	}

	@Override
	public RestoreResults get(final String pk) throws ServiceException {
		return callRestService("get", RestoreResults.class, pk);
	}

	@Override
	public List<RestoreResults> getAll() throws ServiceException {
		return callListRestService("getAll", RestoreResults.class);
	}

	/**
	 * The task operations return RestoreTasks rather than the RestoreResults entity type, so each
	 * passes RestoreTasks.class explicitly.
	 */
	@Override
	public RestoreTasks createTask(RestoreTasks restoreTask) throws ServiceException {
		return callRestService("createTask", RestoreTasks.class, restoreTask);
	}

	@Override
	public RestoreTasks updateTask(RestoreTasks restoreTask) throws ServiceException {
		return callRestService("updateTask", RestoreTasks.class, restoreTask);
	}

	@Override
	public RestoreTasks startTask(StartRestoreDto startRestoreDto) throws ServiceException {
		return callRestService("startTask", RestoreTasks.class, startRestoreDto);
	}

	/**
	 * Unlike createTask and updateTask, the lookup by name goes through the Get variant of the
	 * helper under the operation name "tasks".
	 */
	@Override
	public RestoreTasks getTask(String name) throws ServiceException {
		return callRestServiceGet("tasks", RestoreTasks.class, name);
	}

	@Override
	public List<RestoreTasks> findTasks(RestoreTasksFilter filter) throws ServiceException {
		return callListRestService("findTasks", RestoreTasks.class, filter);
	}

	/**
	 * The task name and the DeleteTaskDto are forwarded in that order, and the reply is read as a
	 * plain String.
	 */
	@Override
	public String deleteTask(String taskName, DeleteTaskDto deleteTaskDto) throws ServiceException {
		return callRestService("deleteTask", String.class, taskName, deleteTaskDto);
	}

	@Override
	public List<RestoreResults> find(RestoresFilter filter) throws ServiceException {
		return callListRestService("find", RestoreResults.class, filter);
	}

	/**
	 * Both count methods read the reply as Integer, one filtered by RestoresFilter and the other
	 * by RestoreTasksFilter.
	 */
	@Override
	public Integer count(RestoresFilter filter) throws ServiceException {
		return callRestService("count", Integer.class, filter);
	}

	@Override
	public Integer countTasks(RestoreTasksFilter filter) throws ServiceException {
		return callRestService("countTasks", Integer.class, filter);
	}

	/**
	 * Starts several restores in one request; each entry of the reply is a StartRestoreResultDto,
	 * whereas startTask returns a single RestoreTasks.
	 */
	@Override
	public List<StartRestoreResultDto> start(List<StartRestoreDto> dtos) throws ServiceException {
		return callListRestService("start", StartRestoreResultDto.class, dtos);
	}

	@Override
	public Boolean cancel(CancelRestoreFilter filter) throws ServiceException {
		return callRestService("cancel", Boolean.class, filter);
	}

	/**
	 * Drives are looked up by a restore result id through the Get list helper under the operation
	 * name "drives".
	 */
	@Override
	public List<HwDrives> getDrives(String resultId) throws ServiceException {
		return callListRestServiceGet("drives", HwDrives.class, resultId);
	}

	/**
	 * Returns the server's reply as a String, whereas the users client types the same operation as
	 * Long.
	 */
	@Override
	public String deleteByNameOrId(String nameOrId) throws ServiceException {
		return callRestService("deleteByNameOrId", String.class, nameOrId);
	}

	/**
	 * Dependencies of a task are fetched by task name via the Get list helper under
	 * "taskDependencies".
	 */
	@Override
	public List<DependenciesDto> getTaskDependencies(String name) throws ServiceException {
		return callListRestServiceGet("taskDependencies", DependenciesDto.class, name);
	}
}
