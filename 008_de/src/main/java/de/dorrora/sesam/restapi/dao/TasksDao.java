/*
 * Declares task operations as the "tasks" service, keyed by task name. It covers lookups by
 * client, data mover, group, filter or unstarted state, plus renaming, immediate backup,
 * generation from a TaskGenDto, relation management, an insert with clone flags and two delete
 * variants. Reads are gated on COMMON_READ and writes on BACKUP_ permissions; immediateBackup
 * lists both BACKUP_CREATE and BACKUP_EXECUTE.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.TaskGenDto;
import de.dorrora.sesam.model.dto.TaskReferenceDto;
import de.dorrora.sesam.model.dto.VMGroupRetvalDto;
import de.dorrora.sesam.restapi.dao.filter.TasksFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

import java.util.List;

@RestService(name = "tasks")
public interface TasksDao extends IGenericDao<Tasks, String> {

	/**
	 * Takes only the two names and returns a Boolean. updateRename below takes the Tasks entity
	 * and returns a Tasks.
	 */
	@RestMethod(permissions = "BACKUP_UPDATE")
	Boolean rename(String oldName, String newName) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Tasks> getByClient(Long clientid) throws ServiceException;

	@RestMethod(permissions = { "BACKUP_CREATE", "BACKUP_EXECUTE" })
	Boolean immediateBackup(final Tasks task, final Long mediaPoolId)
			throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	TaskReferenceDto getReferences(String taskName) throws ServiceException;

	@RestMethod(permissions = { "BACKUP_CREATE", "BACKUP_UPDATE" })
	VMGroupRetvalDto generate(TaskGenDto parameters) throws ServiceException;

	@Override
	@RestMethod(permissions = "BACKUP_DELETE", isGet = true)
	String remove(final String taskName) throws ServiceException;

	@RestMethod(permissions = "BACKUP_DELETE", isGet = true)
	String forceRemove(final String taskName) throws ServiceException;

	/**
	 * Takes a whole Clients entity, whereas getByClient takes a Long client id.
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<Tasks> getByDataMover(Clients client) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Tasks> getByGroup(String taskGroupName) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Tasks> filter(
			TasksFilter filter) throws ServiceException;

    /**
     * The only read method in this interface marked isGet; it takes no arguments.
     */
    @RestMethod(permissions = "COMMON_READ", isGet = true)
    public List<Tasks> getAllUnstarted() throws ServiceException;
	
	@RestMethod(permissions = "BACKUP_UPDATE")
	Boolean setRelations(String taskId, List<String> relatededTaskId) throws ServiceException;

	/**
	 * Takes separate add and remove lists of ids, whereas setRelations takes one task id and a
	 * single list of related ids.
	 */
	@RestMethod(permissions = "BACKUP_UPDATE")
	Boolean updateRelations(Tasks group, List<String> adds, List<String> removes) throws ServiceException;
	
	@RestMethod(permissions = "BACKUP_UPDATE")
	Tasks updateRename(Tasks task, String newName) throws ServiceException;
	
	@RestMethod(permissions = { "BACKUP_CREATE", "BACKUP_UPDATE" })
	String generateName(Tasks task, String schedName) throws ServiceException;
	
	/**
	 * Returns a primitive int and takes primitive clone and cloneEntries flags beside a boxed
	 * Boolean contTasks, so of the three flags only contTasks can arrive as null. The include and
	 * exclude arrays hold Tasks entities.
	 */
	@RestMethod(permissions = { "BACKUP_CREATE", "BACKUP_UPDATE" })
	int insert(Tasks task, Tasks[] inclTasks, Tasks[] exclTasks, String newTaskName, Boolean contTasks,
			boolean clone, boolean cloneEntries) throws ServiceException;
}
