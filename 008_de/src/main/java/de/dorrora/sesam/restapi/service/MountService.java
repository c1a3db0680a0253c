/*
 * Declares the REST service registered as "mountService", covering mount sessions and restores.
 * Most calls take a String value as their first argument. They start or update a session, mount a
 * saveset, VM or Exchange mailbox, and query state, log, exit code and mounted drives, then
 * unmount or cancel. Further calls copy files, start a restore and read saveset or VM network
 * data. None of the RestMethod annotations here name permissions.
 */
package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.dto.MountInfoDto;
import de.dorrora.sesam.model.dto.StartDto;
import de.dorrora.sesam.model.dto.VMNetworkDto;
import de.dorrora.sesam.model.dto.VMwithOS;
import de.dorrora.sesam.model.type.MountSessionState;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;

import java.util.List;

@RestService(name = "mountService")
public interface MountService extends IRestService {

	@RestMethod
	String startSession(String value, Results result) throws ServiceException;

	@RestMethod
	RestoreTasks updateSession(String value, Results result) throws ServiceException;

	/**
	 * Flagged isGet, as are the other calls below that take a single String; every call without
	 * the flag takes several arguments.
	 */
	@RestMethod(isGet = true)
	RestoreTasks getTask(String value) throws ServiceException;

	@RestMethod(isGet = true)
	RestoreResults getRestoreResult(String value) throws ServiceException;

	@RestMethod
	RestoreResults mountVmSaveset(String value, RestoreTasks restoreTask) throws ServiceException;

	/**
	 * Takes a MountInfoDto instead of the RestoreTasks that mountVm and mountVmSaveset take.
	 */
	@RestMethod
	RestoreResults mountVm2(String value, MountInfoDto mnt) throws ServiceException;

	@RestMethod
	RestoreResults mountVm(String value, RestoreTasks restoreTask) throws ServiceException;

	/**
	 * Besides the restore task, it takes the VM with its operating system, a volume and its path,
	 * a big-file flag and a selected host.
	 */
	@RestMethod
	RestoreResults attachVm(String value, RestoreTasks restoreTask, VMwithOS vmWithOS, String volume, String volumePath, boolean isBigFile, String selectedHost) throws ServiceException;

	@RestMethod
	RestoreResults mountSaveset(String value, RestoreTasks restoreTask) throws ServiceException;

	@RestMethod
	RestoreResults mountExchange(String value, RestoreTasks restoreTask, String mbname) throws ServiceException;

	@RestMethod(isGet = true)
	Boolean umountSession(String value) throws ServiceException;

	@RestMethod(isGet = true)
	List<String> getMountLog(String value) throws ServiceException;

	/**
	 * Returns a primitive int, so the result can never be null, unlike the Boolean results of
	 * isRunning and cancelSession.
	 */
	@RestMethod(isGet = true)
	int getLastExitCode(String value) throws ServiceException;

	@RestMethod(isGet = true)
	List<String> getMountedDrives(String value) throws ServiceException;

	@RestMethod(isGet = true)
	MountSessionState status(String value) throws ServiceException;

	@RestMethod(isGet = true)
	Boolean isRunning(String value) throws ServiceException;

	@RestMethod()
	boolean copyFiles(String startTime, String path, String sourceClient, Long recoveryTaskId, String targetClient, String restoreMode, String user, String domain, String password, String parallel) throws ServiceException;

	@RestMethod(isGet = true)
	Boolean cancelSession(String value) throws ServiceException;

	/**
	 * Receives the client and media pool as full Clients and MediaPools objects, along with a
	 * StartDto.
	 */
	@RestMethod()
	RestoreResults startRestore(String savesetName, RestoreTasks restoreTask, String strBak, String location, Boolean promptNextVolume, String user, Clients clientByID, MediaPools mediapoolByID, String domain, String masterServerName, Boolean promptNextVolume2, Boolean overwriteExisting, StartDto startDto) throws ServiceException;

	@RestMethod(isGet = true)
	Boolean checkSelectionFile(String cmdValue) throws ServiceException;

	@RestMethod()
	ExeInfo retrieveSavesetData(String cmdValue, Boolean isDVD, String user, String domain, String password, String tempDir, String accessVmBy, String accessProxyBy) throws ServiceException;

	@RestMethod()
	List<VMNetworkDto> retrieveVMNetworks(String vmName, String remoteFile, String hostIP) throws ServiceException;

}
