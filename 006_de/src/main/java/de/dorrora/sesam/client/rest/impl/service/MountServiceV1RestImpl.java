/*
 * Client for the "mountService" remote service, which drives a mount-based restore. It can start
 * or update a session, mount a VM, saveset or Exchange label on a target client, attach a VM, copy
 * files and start a restore. It can then poll state, logs and drives, and unmount or cancel. Every
 * method forwards its arguments unchanged and in declared order to an inherited call helper, using
 * a remote operation name equal to the Java method name. Calls that take a single id or file name
 * use the Get helpers. Calls that take several values use callRestService.
 */
package de.dorrora.sesam.client.rest.impl.service;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.dto.StartDto;
import de.dorrora.sesam.model.vms.dto.VMwithOS;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.mount.model.MountState;
import de.dorrora.sesam.restapi.service.MountServiceV1;

import java.util.List;

public class MountServiceV1RestImpl extends AbstractRestClient implements MountServiceV1 {

	public MountServiceV1RestImpl(final RMIDataAccess parent, final RestSession session) {
		super("mountService", session);
	}

	/**
	 * mountVm, mountSaveset and mountExchange share the same five-slot shape. Only the first
	 * identifier differs: a mount session id here, a backup id or a label in the other two.
	 */
	@Override
	public RestoreResults mountVm(final String mountSessionId, final RestoreTasks restoreTask, final String mountTargetClient,
            final String linuxMountDir, final String iFace) throws ServiceException {
		return callRestService("mountVm",RestoreResults.class,mountSessionId,restoreTask,mountTargetClient,linuxMountDir,iFace);
	}

	/**
	 * Nine values go by position, including the selected VMwithOS object. The primitive force flag
	 * is boxed on the way into the argument list.
	 */
	@Override
	public RestoreResults attachVm(final String attachSessionId, final RestoreTasks restoreTask, final VMwithOS selVM,
            final String vCenterDataStore, final String restoreHost, final String esxHost, final boolean force,
            final String vmwareFiles, final String iFace) throws ServiceException {
		return callRestService("attachVm",RestoreResults.class,attachSessionId,restoreTask,selVM,vCenterDataStore,restoreHost,esxHost,force,vmwareFiles,iFace);
	}

	@Override
	public RestoreResults mountSaveset(final String backupId, final RestoreTasks restoreTask, final String mountTargetClient,
            final String linuxMountDir, final String iFace) throws ServiceException {
		return callRestService("mountSaveset",RestoreResults.class,backupId,restoreTask,mountTargetClient,linuxMountDir,iFace);
	}

	@Override
	public RestoreResults mountExchange(final String label, final RestoreTasks restoreTask, final String mountTargetClient,
            final String linuxMountDir, final String iFace) throws ServiceException {
		return callRestService("mountExchange",RestoreResults.class,label,restoreTask,mountTargetClient,linuxMountDir,iFace);
	}

	/**
	 * boolean.class has the type Class<Boolean>, so the decoded value comes back boxed and is
	 * returned as a Boolean without conversion.
	 */
	@Override
	public Boolean umountSession(final String id) throws ServiceException {
		return callRestServiceGet("umountSession",boolean.class,id);
	}

	/**
	 * The list helper is given the element class String, so the reply is typed as List<String>
	 * rather than a single value.
	 */
	@Override
	public List<String> getMountLog(final String id) throws ServiceException {
		return callListRestServiceGet("getMountLog",String.class,id);
	}

	@Override
	public List<String> getMountedDrives(final String mountSessionId) throws ServiceException {
		return callListRestServiceGet("getMountedDrives",String.class,mountSessionId);
	}

	@Override
	public MountState status(final String sessionId) throws ServiceException {
		return callRestServiceGet("status",MountState.class,sessionId);
	}

	/**
	 * isRunning and status both poll by session id; isRunning yields only a Boolean, while status
	 * decodes a full MountState.
	 */
	@Override
	public Boolean isRunning(final String id) throws ServiceException {
		return callRestServiceGet("isRunning",Boolean.class,id);
	}

	/**
	 * clientId is the only Long among nine string slots, so its position must match the remote
	 * signature exactly.
	 */
	@Override
	public boolean copyFiles(final String sessionId, final String restoreTask, final String proxy,
            final Long clientId, final String restoreTarget, final String mode, final String restoreResult,
            final String iFace, final String mountDir, final String selFiles) throws ServiceException {
		// The reply is decoded as Boolean and unboxed with booleanValue() to fit the primitive
		// return type. A null reply would therefore throw NullPointerException here instead of
		// returning false.
		return callRestService("copyFiles",boolean.class,sessionId,restoreTask,proxy,clientId,restoreTarget,mode,restoreResult,iFace,mountDir,selFiles).booleanValue();
	}

	@Override
	public Boolean cancelSession(final String sessionId) throws ServiceException {
		return callRestServiceGet("cancelSession",Boolean.class,sessionId);
	}

	/**
	 * Returns the String the remote side produces for the named restore task and its Results.
	 */
	@Override
	public String startSession(final String restoreTaskName, final Results completeRestoreTask) throws ServiceException {
		return callRestService("startSession",String.class,restoreTaskName,completeRestoreTask);
	}

	@Override
	public RestoreTasks getTask(final String mountSessionId) throws ServiceException {
		return callRestServiceGet("getTask",RestoreTasks.class,mountSessionId);
	}

	@Override
	public RestoreResults getRestoreResult(final String sessionId) throws ServiceException {
		return callRestServiceGet("getRestoreResult",RestoreResults.class,sessionId);
	}

	/**
	 * Thirteen arguments are each cast to Object and passed positionally. The Boolean flags
	 * startWithData, retainArch and dearchive are objects, so null is passed along as is, without
	 * being turned into false.
	 */
	@Override
	public RestoreResults startRestore(final String mountSessionId, final RestoreTasks mounttask,
            final String restoreTaskName, final String centralSelectionFile, final Boolean startWithData, final String owner,
            final Clients tgtIsProxy, final MediaPools restorePool, final String tapeServer, final String recallTimeout,
            final Boolean retainArch, final Boolean dearchive, final StartDto options) throws ServiceException {
		return callRestService("startRestore",RestoreResults.class,(Object)mountSessionId,(Object)mounttask,(Object)restoreTaskName,(Object)centralSelectionFile,(Object)startWithData,(Object)owner,(Object)tgtIsProxy,(Object)restorePool,(Object)tapeServer,(Object)recallTimeout,(Object)retainArch,(Object)dearchive,(Object)options);
	}

	@Override
	public Boolean checkSelectionFile(final String filename) throws ServiceException {
		return callRestServiceGet("checkSelectionFile",Boolean.class,filename);
	}

	/**
	 * The input and reply types differ: a Results object goes out and a RestoreTasks is decoded.
	 */
	@Override
	public RestoreTasks updateSession(final String sessionId, final Results completeRestoreTask) throws ServiceException {
		return callRestService("updateSession",RestoreTasks.class,sessionId,completeRestoreTask);
	}

	/**
	 * Six string arguments are sent in order. The reply is an ExeInfo, the same type
	 * InfoServiceRestImpl.browsePathMore returns.
	 */
	@Override
	public ExeInfo retrieveSavesetData(final String sessionId, final String genFlag, final String mailFlag,
            final String serverCmd, final String pattern, final String pattern2) throws ServiceException {
		return callRestService("retrieveSavesetData",ExeInfo.class,sessionId,genFlag,mailFlag,serverCmd,pattern,pattern2);
	}

}
