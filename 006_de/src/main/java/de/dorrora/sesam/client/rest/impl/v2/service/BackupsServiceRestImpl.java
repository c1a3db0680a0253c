/*
 * Client for the "backups" service, built on AbstractServiceRestClient typed to Results entities
 * keyed by String. It reads backup results and their saveset contents, trees, chains, labels,
 * virtual disks and drives. It manages backup tasks: create, update, delete, rename, import,
 * check, grouping, name generation and dependencies. It also starts and cancels backups. Each
 * method sends its arguments by position under a remote operation name that often differs from the
 * Java name. Those strings, not the method names, are what the server matches on.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualDiskObject;
import de.dorrora.sesam.client.rest.v2.AbstractServiceRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.dto.TaskGenDto;
import de.dorrora.sesam.model.vms.dto.VMGroupRetvalDto;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.BrowseSavesetFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.core.filter.SavesetTreeFilter;
import de.dorrora.sesam.restapi.core.filter.TasksFilter;
import de.dorrora.sesam.restapi.v2.backups.BackupsService;
import de.dorrora.sesam.restapi.v2.backups.dto.BackupMediaResultDto;
import de.dorrora.sesam.restapi.v2.backups.dto.ContentBrowseResultDto;
import de.dorrora.sesam.restapi.v2.backups.dto.JobPropertiesDto;
import de.dorrora.sesam.restapi.v2.backups.dto.SavesetTree;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupDto;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupResultDto;
import de.dorrora.sesam.restapi.v2.backups.dto.UpdateBackupTaskDto;
import de.dorrora.sesam.restapi.v2.backups.filter.BrowseAllSavesetsFilter;
import de.dorrora.sesam.restapi.v2.backups.filter.CancelBackupFilter;
import de.dorrora.sesam.restapi.v2.backups.filter.SavesetBackupFilter;
import de.dorrora.sesam.restapi.v2.backups.filter.SavesetChainFilter;
import de.dorrora.sesam.restapi.v2.restores.dto.DeleteTaskDto;
import de.dorrora.sesam.restapi.v2.tasks.dto.TaskCheckResultDto;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualDiskFilter;

import java.util.List;

public class BackupsServiceRestImpl extends AbstractServiceRestClient<Results, String> implements BackupsService {

	public BackupsServiceRestImpl(final RMIDataAccess parent, final RestSession session) {
		super("backups", session);
	}

	/**
	 * Supplies the entity class to the generic base. It must stay the same class as the first type
	 * argument of AbstractServiceRestClient.
	 */
	@Override
	public Class<Results> getEntityClass() {
		return Results.class;
	}

	@Override
	public Results get(final String pk) throws ServiceException {
		// The primary key is the String second type argument, sent as the only value.
		return callRestService("get", Results.class, (Object)pk);
	}

	@Override
	public List<Results> getAll() throws ServiceException {
		// No arguments follow the result class, so an empty argument list is sent.
		return callListRestService("getAll", Results.class);
	}

	@Override
	public List<Results> find(final ResultsFilter filter) throws ServiceException {
		return callListRestService("find", Results.class, (Object)filter);
	}

	@Override
	public List<Results> findChildren(final String parentId, final ResultsFilter filter) throws ServiceException {
		// Sent as operation "children", with the parent id placed before the filter.
		return callListRestService("children", Results.class, (Object)parentId, (Object)filter);
	}

	@Override
	public ContentBrowseResultDto browseSaveset(final BrowseSavesetFilter filter) throws ServiceException {
		// browseSaveset and searchSaveset take the same BrowseSavesetFilter and return the same
		// ContentBrowseResultDto. Only the remote name differs: "contentBrowse" here,
		// "contentFind" below.
		return callRestService("contentBrowse", ContentBrowseResultDto.class, (Object)filter);
	}

	@Override
	public ContentBrowseResultDto searchSaveset(final BrowseSavesetFilter filter) throws ServiceException {
		return callRestService("contentFind", ContentBrowseResultDto.class, (Object)filter);
	}

	@Override
	public List<Results> searchInAllSavesets(final BrowseAllSavesetsFilter filter) throws ServiceException {
		// Unlike the two single-saveset calls, this search across all savesets returns a list of
		// matching Results, under the name "contentSearch".
		return callListRestService("contentSearch", Results.class, (Object)filter);
	}

	@Override
	public List<IBufferVirtualDiskObject> getVirtualDisks(final String savesetId, final VirtualDiskFilter filter) throws ServiceException {
		// The element class given to the list helper is the interface IBufferVirtualDiskObject,
		// under the remote name "disks".
		return callListRestService("disks", IBufferVirtualDiskObject.class, (Object)savesetId, (Object)filter);
	}

	@Override
	public SavesetTree getSavesetTree(final String savesetId, final SavesetTreeFilter filter) throws ServiceException {
		// The saveset id precedes the filter, and the operation is named "tree".
		return callRestService("tree", SavesetTree.class, (Object)savesetId, (Object)filter);
	}

	@Override
	public Boolean setJobProperties(final String savesetId, final JobPropertiesDto dto) throws ServiceException {
		return callRestService("setJobProperties", Boolean.class, (Object)savesetId, (Object)dto);
	}

	@Override
	public List<String> getSavesetChain(final String savesetId, final SavesetChainFilter filter) throws ServiceException {
		// Returns a list of String entries under the remote name "chain".
		return callListRestService("chain", String.class, (Object)savesetId, (Object)filter);
	}

	@Override
	public List<ResultLbls> getLabelsBySaveset(final String savesetId) throws ServiceException {
		return callListRestService("labels", ResultLbls.class, (Object)savesetId);
	}

	@Override
	public List<ResultLbls> getAllSavesetsForBackup(final String savesetId, final SavesetBackupFilter filter) throws ServiceException {
		// The Java name getAllSavesetsForBackup maps to the remote name "map", and the reply is
		// typed as ResultLbls, the same type the labels call returns.
		return callListRestService("map", ResultLbls.class, (Object)savesetId, (Object)filter);
	}

	@Override
	public List<BackupMediaResultDto> getTapeMediaWhereBackupIsLocked(final String backupId) throws ServiceException {
		return callListRestService("tapeMediaWhereBackupIsLocked", BackupMediaResultDto.class, (Object)backupId);
	}

	@Override
	public Tasks getTask(final String name) throws ServiceException {
		// Uses the Get helper and passes name without an Object cast, unlike checkTask. Both forms
		// send one argument, because the value is not an array.
		return callRestServiceGet("tasks", Tasks.class, name);
	}

	@Override
	public List<Tasks> findTasks(final TasksFilter filter) throws ServiceException {
		return callListRestService("findTasks", Tasks.class, (Object)filter);
	}

	@Override
	public TaskCheckResultDto checkTask(final String name) throws ServiceException {
		return callRestServiceGet("checkTask", TaskCheckResultDto.class, (Object)name);
	}

	@Override
	public Tasks createTask(final Tasks backupTask) throws ServiceException {
		return callRestService("createTask", Tasks.class, (Object)backupTask);
	}

	@Override
	public Tasks updateTask(final UpdateBackupTaskDto dto) throws ServiceException {
		return callRestService("updateTask", Tasks.class, (Object)dto);
	}

	@Override
	public String deleteTask(final String taskName, final DeleteTaskDto deleteTaskDto) throws ServiceException {
		// The task name and the DeleteTaskDto go as two separate arguments, and the reply is a
		// String.
		return callRestService("deleteTask", String.class, (Object)taskName, (Object)deleteTaskDto);
	}

	@Override
	public List<Tasks> importData(final List<Tasks> entities) throws ServiceException {
		// Maps to "importTasks". The whole list goes as one argument, and the reply is typed as a
		// list of Tasks.
		return callListRestService("importTasks", Tasks.class, (Object)entities);
	}

	@Override
	public Integer count(final ResultsFilter filter) throws ServiceException {
		// count and countTasks both return Integer. countTasks passes its filter without a cast,
		// which still sends one argument because a TasksFilter is not an array.
		return callRestService("count", Integer.class, (Object)filter);
	}

	@Override
	public Integer countTasks(final TasksFilter filter) throws ServiceException {
		return callRestService("countTasks", Integer.class, filter);
	}

	@Override
	public String generateTaskName(final Tasks task, final String prefix) throws ServiceException {
		// Maps to "taskNameGenerate". The task object comes before the name prefix.
		return callRestService("taskNameGenerate", String.class, (Object)task, (Object)prefix);
	}

	@Override
	public Results update(final Results results) throws ServiceException {
		return callRestService("update", Results.class, (Object)results);
	}

	@Override
	public Boolean updateTaskGroups(final String taskName, final String[] groups) throws ServiceException {
		// The cast keeps the String[] as one argument value next to taskName in the
		// variable-length argument list.
		return callRestService("updateTaskGroups", Boolean.class, (Object)taskName, (Object)groups);
	}

	@Override
	public List<StartBackupResultDto> start(final List<StartBackupDto> startBackupDtos) throws ServiceException {
		// Maps to "start" and sends the whole list of StartBackupDto as one argument. The reply is
		// typed as a list of StartBackupResultDto.
		return callListRestService("start", StartBackupResultDto.class, (Object)startBackupDtos);
	}

	@Override
	public List<HwDrives> getDrives(final String backupId) throws ServiceException {
		// The backup id goes through the Get list helper under the name "drives", and the reply is
		// typed as HwDrives.
		return callListRestServiceGet("drives", HwDrives.class, (Object)backupId);
	}

	@Override
	public Boolean cancel(final CancelBackupFilter filter) throws ServiceException {
		return callRestService("cancel", Boolean.class, (Object)filter);
	}

	@Override
	public List<BackupType> getAvailableTypes() throws ServiceException {
		// The (Object) cast makes null one argument value rather than the whole variable-length
		// argument array, so exactly one null is sent.
		return callListRestService("types", BackupType.class, (Object)null);
	}

	@Override
	public String deleteByNameOrId(final String nameOrId) throws ServiceException {
		return callRestService("deleteByNameOrId", String.class, (Object)nameOrId);
	}

	@Override
	public List<DependenciesDto> getTaskDependencies(final String name) throws ServiceException {
		// Uses the Get list helper with the task name, and the reply is typed as DependenciesDto.
		return callListRestServiceGet("taskDependencies", DependenciesDto.class, (Object)name);
	}

	@Override
	public RenameResponseDto rename(final String oldName, final String newName) throws ServiceException {
		// The old name goes first and the new name second; swapping them would rename in the
		// opposite direction.
		return callRestService("rename", RenameResponseDto.class, (Object)oldName, (Object)newName);
	}

	@Override
	public int insert(final Tasks entry, final Tasks[] newTasks, final Tasks[] preExistingTasks, final String backup_group,
            final Boolean app_run, final boolean copy_dep, final boolean copy_obj, final VMGroupRetvalDto group_task_added) throws ServiceException {
		// Eight arguments go by position, including two Tasks arrays and the primitive flags
		// copy_dep and copy_obj boxed to Boolean. The reply is decoded as Integer and unboxed to
		// int, so a null reply throws NullPointerException.
		return callRestService("insert", Integer.class, (Object)entry, (Object)newTasks, (Object)preExistingTasks, (Object)backup_group, (Object)app_run, (Object)copy_dep, (Object)copy_obj, (Object)group_task_added);
	}

	@Override
	public VMGroupRetvalDto generate(final TaskGenDto taskGenDto) throws ServiceException {
		// Yields a VMGroupRetvalDto, the same type that insert accepts as its last argument.
		return callRestService("generate", VMGroupRetvalDto.class, (Object)taskGenDto);
	}
}
