package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.dto.StartDto;
import de.dorrora.sesam.model.vms.dto.VMwithOS;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;
import de.dorrora.sesam.restapi.core.mount.model.MountState;

import java.util.List;

/**
 * Each method states the permission it needs in its RestMethod annotation.
 */
@RestService(name = "mountService")
public interface MountServiceV1 extends IRestService {

	/**
	 *
	 * @param mountType
	 * @return session id
	 */
	@RestMethod(permissions = "RESTORE_EXECUTE")
	public String startSession(
			String mountType,
			Results additionals
			) throws ServiceException
			;

	/**
	 * Updates the session task.
	 *
	 * @param vmName
	 * @param additionals
	 * @throws ServiceException
	 */
	@RestMethod(permissions = "RESTORE_EXECUTE")
	public RestoreTasks updateSession(String vmName, Results additionals) throws ServiceException;

	/**
	 * Lookups marked isGet mostly need only RESTORE_READ.
	 */
	@RestMethod(isGet = true, permissions = "RESTORE_READ")
	public RestoreTasks getTask(String sessionTaskId) throws ServiceException;

	@RestMethod(isGet = true, permissions = "RESTORE_READ")
	public RestoreResults getRestoreResult(String sessionTaskId) throws ServiceException;

	/**
	 * Mounts a saveset of a VM to a client.
	 *
	 * @return restore result
	 */
	@RestMethod(permissions = "RESTORE_EXECUTE")
	public RestoreResults mountVm(String vmName, RestoreTasks restoreTask, String client, String backupClient, String option)
			throws ServiceException;

	/**
	 * Attaches a saveset of a VM to a vmWare host network layer.
	 *
	 * @return restore result
	 */
	@RestMethod(permissions = "RESTORE_EXECUTE")
	public RestoreResults attachVm(String vmName, RestoreTasks restoreTask, VMwithOS vmWithOS, String client, String backupClient, String option, boolean create, String backupClient2, String option2)
			throws ServiceException;

	/**
	 * Mounts a disk saveset to a client.
	 *
	 * @return restore result
	 */
	@RestMethod(permissions = "RESTORE_EXECUTE")
	public RestoreResults mountSaveset(String saveSetName, RestoreTasks restoreTask, String client, String backupClient, String option)
			throws ServiceException;

	/**
	 * Mounts a MS Exchange saveset to a client.
	 *
	 * @param saveSetName
	 * @param restoreTask
	 * @param client
	 * @param backupClient
	 * @param option
	 * @throws ServiceException
	 */
	@RestMethod(permissions = "RESTORE_EXECUTE")
	public RestoreResults mountExchange(String saveSetName, RestoreTasks restoreTask, String client, String backupClient, String option)
			throws ServiceException;

	/**
	 * Marked isGet, yet requires RESTORE_EXECUTE, as do cancelSession and checkSelectionFile.
	 */
	@RestMethod(isGet = true, permissions = "RESTORE_EXECUTE")
	public Boolean umountSession(String sessionId) throws ServiceException;

	/**
	 * Returns 'mount' log.
	 *
	 * @param cql
	 *            optional query
	 * @return stringList
	 */
	@RestMethod(isGet = true, permissions = "RESTORE_READ")
	List<String> getMountLog(String cql) throws ServiceException;

	/**
	 * Returns list of drive letters of drives mounted by sesam client or
	 * 'drivemountmanager.exe -i' due to new mount.exe.
	 *
	 * @param cql
	 *            optional query
	 * @return stringList
	 */
	@RestMethod(isGet = true, permissions = "RESTORE_READ")
	List<String> getMountedDrives(String cql) throws ServiceException;

	@RestMethod(isGet = true, permissions = "RESTORE_READ")
	public MountState status(String mountState) throws ServiceException;

	@RestMethod(isGet = true, permissions = "RESTORE_READ")
	public Boolean isRunning(String mountState) throws ServiceException;

	/**
	 * sizeLimit is a boxed Long, so null can reach the implementation.
	 */
	@RestMethod(permissions = "RESTORE_EXECUTE")
	public boolean copyFiles (String source, String target, String path, Long sizeLimit
							, String fileFilter, String dirFilter, String option1, String option2, String option3
							, String option4) throws ServiceException;

	/**
	 * Mount tasks only!
	 * @param mountState
	 * @throws ServiceException
	 */
	@RestMethod(isGet = true, permissions = "RESTORE_EXECUTE")
	public Boolean cancelSession(String mountState) throws ServiceException;

	/**
	 * The Boolean flags are boxed and can arrive as null.
	 */
	@RestMethod(permissions = "RESTORE_EXECUTE")
	public RestoreResults startRestore (String sessionId, RestoreTasks sessionTask, String client, String saveset, Boolean auxiliaryCopyType,
										String stringToFind, Clients ownerClient, MediaPools rightToUse,
										String user, String password, Boolean renameLikeSesam, Boolean restoreToTapes, StartDto startDto) throws ServiceException;

	@RestMethod(isGet = true, permissions = "RESTORE_EXECUTE")
	public Boolean checkSelectionFile (String sessionId) throws ServiceException;

	/**
	 * Not marked isGet, yet needs only RESTORE_READ while taking user and password.
	 */
	@RestMethod(permissions = "RESTORE_READ")
	public ExeInfo retrieveSavesetData(String saveset, String client, String task,
			String user, String password, String option) throws ServiceException;

}
