/*
 * Calls the remote migrations service and covers two kinds of record: migration results, keyed by
 * String through AbstractServiceRestClient, and migration tasks. Each method sends an operation
 * name, the result class and its arguments to an inherited helper. Task operations (getTask,
 * createTask, updateTask, deleteTask, findTasks, countTasks) have their own names, so filters and
 * DTOs for tasks never go through the result operations. start, labels and drives link a task or
 * run to the objects it involves.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.v2.AbstractServiceRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.MigrationResultsFilter;
import de.dorrora.sesam.restapi.core.filter.MigrationTaskFilter;
import de.dorrora.sesam.restapi.v2.migrations.MigrationsService;
import de.dorrora.sesam.restapi.v2.migrations.dto.StartMigrationDto;
import de.dorrora.sesam.restapi.v2.migrations.dto.StartMigrationResultDto;
import de.dorrora.sesam.restapi.v2.migrations.dto.UpdateMigrationTaskDto;
import de.dorrora.sesam.restapi.v2.migrations.filter.CancelMigrationFilter;
import de.dorrora.sesam.restapi.v2.restores.dto.DeleteTaskDto;

import java.util.List;

public class MigrationsServiceRestImpl extends AbstractServiceRestClient<MigrationResults, String> implements
		MigrationsService {

	public MigrationsServiceRestImpl(final RMIDataAccess parent, final RestSession session) {
		super("migrations", session);
	}

	@Override
	public Class<MigrationResults> getEntityClass() {
		return MigrationResults.class;
	}

	@Override
	public MigrationResults get(final String pk) throws ServiceException {
		// Unlike the drives client, get here uses the plain helper and not the Get variant.
		return this.callRestService("get", MigrationResults.class, pk);
	}

	@Override
	public List<MigrationResults> getAll() throws ServiceException {
		return this.callListRestService("getAll", MigrationResults.class);
	}

	@Override
	public List<MigrationResults> find(final MigrationResultsFilter filter) throws ServiceException {
		return this.callListRestService("find", MigrationResults.class, filter);
	}

	@Override
	public MigrationTasks getTask(final String name) throws ServiceException {
		// The task name is sent under tasks, using the Get variant, and one MigrationTasks is
		// returned.
		return this.callRestServiceGet("tasks", MigrationTasks.class, name);
	}

	@Override
	public MigrationTasks updateTask(final UpdateMigrationTaskDto dto) throws ServiceException {
		return this.callRestService("updateTask", MigrationTasks.class, dto);
	}

	@Override
	public MigrationTasks createTask(final MigrationTasks migrationTask) throws ServiceException {
		return this.callRestService("createTask", MigrationTasks.class, migrationTask);
	}

	@Override
	public String deleteTask(final String taskName, final DeleteTaskDto deleteTaskDto) throws ServiceException {
		// The task name goes first and the DeleteTaskDto second; the server answers with a String.
		return this.callRestService("deleteTask", String.class, taskName, deleteTaskDto);
	}

	@Override
	public List<MigrationTasks> findTasks(final MigrationTaskFilter filter) throws ServiceException {
		return this.callListRestService("findTasks", MigrationTasks.class, filter);
	}

	@Override
	public Integer count(final MigrationResultsFilter filter) throws ServiceException {
		return this.callRestService("count", Integer.class, filter);
	}

	@Override
	public Integer countTasks(final MigrationTaskFilter filter) throws ServiceException {
		return this.callRestService("countTasks", Integer.class, filter);
	}

	@Override
	public String generateTaskName(final MigrationTasks task, final String count) throws ServiceException {
		// Sent as taskNameGenerate; the count is passed as a String, not a number, after the task.
		return this.callRestService("taskNameGenerate", String.class, task, count);
	}

	@Override
	public List<StartMigrationResultDto> start(final List<StartMigrationDto> dtos) throws ServiceException {
		// The whole list of start requests goes in one call, and one result list comes back.
		return this.callListRestService("start", StartMigrationResultDto.class, dtos);
	}

	@Override
	public List<ResultLbls> getLabelsByMigrationTask(final String taskname) throws ServiceException {
		// Sent as labels with the task name; the reply lists ResultLbls entries.
		return this.callListRestService("labels", ResultLbls.class, taskname);
	}

	@Override
	public List<HwDrives> getDrives(final String migrationId) throws ServiceException {
		// The migration id is sent under drives with the Get variant, and a list of HwDrives comes
		// back.
		return this.callListRestServiceGet("drives", HwDrives.class, migrationId);
	}

	@Override
	public Boolean cancel(final CancelMigrationFilter filter) throws ServiceException {
		return this.callRestService("cancel", Boolean.class, filter);
	}

	@Override
	public String deleteByNameOrId(final String nameOrId) throws ServiceException {
		// Unlike the drives and loaders clients, this delete returns a String, matching the String
		// key type of this service.
		return this.callRestService("deleteByNameOrId", String.class, nameOrId);
	}

	@Override
	public List<DependenciesDto> getTaskDependencies(final String name) throws ServiceException {
		// Sent as taskDependencies with the Get variant.
		return this.callListRestServiceGet("taskDependencies", DependenciesDto.class, name);
	}

}
