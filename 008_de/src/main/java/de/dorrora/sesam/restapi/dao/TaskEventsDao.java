package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.ImmediateBackupDto;
import de.dorrora.sesam.model.dto.RestartDto;
import de.dorrora.sesam.model.dto.TermTaskEventDto;
import de.dorrora.sesam.restapi.dao.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

import java.util.Date;
import java.util.List;

/**
 * Writes here are guarded by BACKUP_* permissions rather than COMMON_*; only filter and getByTerm
 * use COMMON_READ.
 */
@RestService(name = "taskEvents")
public interface TaskEventsDao extends IGenericDao<TaskEvents, Long> {

	/**
	 * immediateBackup is overloaded for a task, a task group or a prepared TaskEvents; every
	 * variant lists both BACKUP_CREATE and BACKUP_EXECUTE.
	 */
	@RestMethod(permissions = { "BACKUP_CREATE", "BACKUP_EXECUTE" })
	TaskEvents immediateBackup(final Tasks task, final MediaPools mediaPool) throws ServiceException;

	/**
	 * Has its own name, so it is not part of the immediateBackup overload set.
	 */
	@RestMethod(permissions = { "BACKUP_CREATE", "BACKUP_EXECUTE" })
	TaskEvents immediateBackupDto(final ImmediateBackupDto backup) throws ServiceException;

	@RestMethod(permissions = { "BACKUP_CREATE", "BACKUP_EXECUTE" })
	TaskEvents immediateBackup(final TaskGroups taskGroup, final MediaPools mediapool) throws ServiceException;

	@RestMethod(permissions = { "BACKUP_CREATE", "BACKUP_EXECUTE" })
	TaskEvents immediateBackup(final TaskEvents task) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<TaskEvents> filter(TaskEventsFilter taskEventsFilter) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<TermTaskEventDto> getByTerm(Date term) throws ServiceException;

	/**
	 * Redeclared to attach BACKUP_DELETE and isGet to the inherited remove.
	 */
	@Override
	@RestMethod(permissions = "BACKUP_DELETE", isGet = true)
	Long remove(Long vorgangID) throws ServiceException;

	@RestMethod(permissions = "BACKUP_DELETE", isGet = true)
	Boolean removeBySchedule(String schedName) throws ServiceException;

	@RestMethod(permissions = { "BACKUP_CREATE", "BACKUP_EXECUTE" })
	TaskEvents start(Long originalId, Date term, Long mediaPoolId, Long drive) throws ServiceException;

	@RestMethod(permissions = { "BACKUP_CREATE", "BACKUP_EXECUTE" })
	TaskEvents createStart(TaskEvents taskEvent) throws ServiceException;

	@RestMethod(permissions = "BACKUP_UPDATE", isGet = true)
	Boolean resetInterfaceByClient(Long mediaPoolId) throws ServiceException;

	@RestMethod(permissions = "BACKUP_UPDATE", isGet = true)
	Boolean resetDriveReferences(Long driveName) throws ServiceException;

	/**
	 * Needs BACKUP_EXECUTE, whereas ResultsDao.immediateRestart takes the same RestartDto and
	 * needs COMMON_EXECUTE.
	 */
	@RestMethod(permissions = "BACKUP_EXECUTE")
	Boolean immediateRestart(final RestartDto restartDto) throws ServiceException;

	@RestMethod(permissions = { "BACKUP_CREATE", "BACKUP_EXECUTE" })
	TaskEvents immediateBackupOnDrive(TaskGroups taskGroup, Long driveId) throws ServiceException;
}
