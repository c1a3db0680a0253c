/*
 * Manages mount sessions for backup savesets and VM backups and runs the external mount, unmount
 * and copy commands in background threads. startSession creates a session keyed by a random id.
 * The mount, attach and Exchange methods check the session state and client ACL, persist the
 * restore task and restore result, then start a thread that runs a remote command with the session
 * as its output consumer. That thread buffers the output lines, sets the session state to MOUNTED
 * or ERROR and parses the mounted drive list. umountSession, copyFiles and startRestore need a
 * session that has reached MOUNTED. getMountLog, status and isRunning are polled by callers while
 * the threads run.
 */
package de.dorrora.sesam.restapi.service.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.ImmediateRestoreDto;
import de.dorrora.sesam.model.dto.MountInfoDto;
import de.dorrora.sesam.model.dto.StartDto;
import de.dorrora.sesam.model.dto.VMDto;
import de.dorrora.sesam.model.dto.VMNetworkDto;
import de.dorrora.sesam.model.dto.VMwithOS;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.MountSessionState;
import de.dorrora.sesam.model.type.RestoreOverwriteMode;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.service.MountService;
import de.dorrora.sesam.restapi.service.VMService;
import de.dorrora.sesam.restapi.util.ContextLoggable;
import de.dorrora.sesam.exec.core.common.StreamOutputConsumer;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Fallback;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * Registered as a fallback candidate, so when injecting by type Spring prefers any other
 * MountService bean that is not marked fallback.
 */
@Service("mount")
@Fallback
public class MountServiceImpl implements ContextLoggable, MountService {

	/**
	 * Gives access to every DAO and to the remote command executor, used both here and by the
	 * inner thread classes.
	 */
	@Autowired
	private DaoAccessor daos;

	/**
	 * Resolved lazily, so the real bean is looked up on first use; only attachVm and
	 * retrieveVMNetworks call it.
	 */
	@Autowired
	@Lazy
	private VMService vmService;
	/**
	 * Bound on buffered output lines: consume drops the oldest line only when the size is already
	 * above 500 and then appends, so the buffer can reach 501 lines (501 -> remove -> 500 -> add
	 * -> 501).
	 */
	private static int MAX_CACHE = 500;
	/**
	 * Maps a session's rwTransactionID to the session; startSession adds entries and cancelSession
	 * removes them, and every public method looks sessions up here.
	 */
	private final Map<String, MountedSavesetSession> sessionMap = Collections.synchronizedMap(new HashMap<>());
	/**
	 * Static and shared by all sessions and threads; logger() exposes it for ContextLoggable.
	 */
	private static ContextLogger logger = new ContextLogger(MountServiceImpl.class, SesamComponent.DATA_ACCESS);

	// Inner classes

    private class MountedSavesetSession implements StreamOutputConsumer {

        /**
         * Random id fixed at construction; it is the sessionMap key and also the value the private
         * mount helpers return.
         */
        public final String rwTransactionID = UUID.randomUUID().toString();
        /**
         * Set true at the start of each thread's run and false at its end; isRunning reports it
         * and copyFiles refuses to start while it is true.
         */
        public boolean commandRunning;
        /**
         * Moves INITIAL -> MOUNTING (set by the mount helpers) -> MOUNTED or ERROR (set by the
         * mount thread), and MOUNTED -> UMOUNTING (umountSession) -> INITIAL (set by the unmount
         * thread).
         */
        public MountSessionState state = MountSessionState.INITIAL;
        /**
         * Non-null after a VM mount or attach; umountSession uses this to choose the VM thread
         * type for unmounting.
         */
        public SMVmdkInterfaceThread vmthread;
        /**
         * Used for saveset and Exchange mounts and for unmounting them when no VM thread was ever
         * set.
         */
        public MountThread thread;
        /**
         * Output buffer shared by the command threads and getMountLog; every access synchronizes
         * on the list itself.
         */
        public final LinkedList<String> data = new LinkedList<>();
        /**
         * Drive or path list parsed from the mount output; it is handed back to the unmount thread
         * as the drives to release.
         */
        public List<String> mountedDrives;
        /**
         * Result of the last finished remote command; getLastExitCode returns -2 while it is null.
         */
        public ExeInfo info;
        /**
         * Last exception thrown inside a thread's run; it is never cleared, so getMountLog appends
         * its stack trace on every call.
         */
        public Exception error;
        /**
         * Command name picked at mount time ("umount", "detach-ro", "umount_saveset" or
         * "umount_exchange") and replayed by umountSession.
         */
        public String umount;
        /**
         * Kept so that startRestore can join the copy before unmounting.
         */
        public CopyFilesCommandThread copyThread;
        public RestoreResults restoreResult;
        /**
         * Full path of the restore protocol file; while it is null or empty, output is only
         * buffered and not written to disk.
         */
        public String logFileName;
        private RestoreTasks task;

        /**
         * Called for each output line of a remote command; it strips CR and LF, evicts the oldest
         * line when over MAX_CACHE, appends, and writes the line to the log file while the buffer
         * lock is held, so the file gets lines in the same order as the buffer.
         */
        @Override
        public void consume(String line) {
            synchronized (data) {
                line = line.replaceAll("[\n\r]", ""); // remove line breaks
                if (data.size() > MAX_CACHE) {
                    data.removeFirst();
                }
                data.addLast(line);
                writeLogToFile(logFileName, line);
            }
        }

        /**
         * Entry point used by startSession and updateSession; it goes through update so that the
         * restore result exists right after the session is created.
         */
        public void setTask(RestoreTasks task) throws ServiceException {
            this.update(task);
        }

        /**
         * Fills the task through the DAO and makes it the session task, then creates the restore
         * result on first use and refreshes its run fields. If the new task has an empty name, the
         * previous task's name is kept: a session task "A" followed by an unnamed task leaves the
         * name "A".
         */
        public RestoreTasks update(RestoreTasks restoreTask) throws ServiceException {
            daos.getRestoreTasksDao().fill(restoreTask);

            String origTaskName = null;
            if (this.task != null) {
                origTaskName = this.task.getName();
            }

            this.task = restoreTask;

            if (StringUtils.isEmpty(this.task.getName())) {
                this.task.setName(origTaskName);
            }

            /*
             * Creating temporarily restore results cause it's needed to pass restore id (restore results objekt's name) on parameter.
             */
            if (restoreResult == null) {
                restoreResult = new RestoreResults();

                // The result name is made from the text before the first '@' of the DAO's unique
                // id, so the restore id exists before anything is persisted.
                String id = daos.getRestoreResultsDao().getUniqueId();

                if (id != null) {
                    id = id.substring(0, id.indexOf("@"));
                    restoreResult.setName(id);
                }

                String uuid = UUID.randomUUID().toString();
                restoreResult.setUuid(uuid);
            }
            // These fields are overwritten on every call, so start and stop time both become the
            // time of the latest update.
            restoreResult.setMode(restoreTask.getMode());
            restoreResult.setDataMover(restoreTask.getDataMover());
            restoreResult.setStartTime(new Date());
            restoreResult.setStopTime(restoreResult.getStartTime());
            restoreResult.setSesamDate(HumanDate.getStartOfDay(new Date()));
            restoreResult.setOverwrite(RestoreOverwriteMode.NO_OVERWRITE);
            // A state set earlier, for example CANCELLED or ERROR, is kept; ACTIVE is only a
            // default for a new result.
            if (restoreResult.getState() == null) {
                restoreResult.setState(StateType.ACTIVE);
            }

            return task;
        }

        /**
         * Persists the session task and then the restore result linked to it, and returns the
         * object the DAO hands back; the task must already have a result, because its name becomes
         * the saveset.
         */
        public RestoreResults createResult() throws ServiceException {
            // a write-only drive is switched to read-write
            HwDrives drives = daos.getHwDrivesDao().get(task.getDriveNum());
            // The access mode is changed on the loaded drive object; only the drive id is copied
            // back into the task before it is persisted.
            if (drives != null && HwDriveAccessMode.WRITE.equals(drives.getAccessMode())) {
                drives.setAccessMode(HwDriveAccessMode.READWRITE);
                task.setDriveNum(drives.getId());
            }
            
            // The task is persisted first so that the restore result persisted below refers to a
            // stored task.
            daos.getRestoreTasksDao().persist(task);

            if (restoreResult == null) {
                update(task);
            }

            // The task link and the backup task name are filled only when missing, so values set
            // earlier, such as by attachVm, stay as they are.
            if (restoreResult.getrTask() == null || StringUtils.isEmpty(restoreResult.getrTask().getName())) {
                restoreResult.setrTask(task);
            }
            if (restoreResult.getTask() == null || StringUtils.isEmpty(restoreResult.getTask())) {
                restoreResult.setTask(task.getResult().getTask());
            }
            restoreResult.setSaveset(task.getResult().getName());
            return daos.getRestoreResultsDao().persist(restoreResult);
        }
    }
    /**
     * Runs one VM-related remote mount command (mount, mount_saveset, attach-ro or the matching
     * unmount) for a session. Its constructor resets the session output state and writes the
     * protocol header on the calling thread, and run records the outcome in the session.
     */
    private class SMVmdkInterfaceThread extends Thread {

        private final String action;
        private final String client;
        private final String saveset;
        private final String nfsInterface;
        private final String vCenter;
        private Collection<String> vmdkMountedDrives;
        private final String restoreId;
        private final String esxServer;
        private final String mount;

        private MountedSavesetSession session;

        /**
         * Also persists the restore result via createResult to get its final name for the log
         * file; a ServiceException is only printed, and the thread can still be started with the
         * log file name it had before.
         */
        public SMVmdkInterfaceThread(MountedSavesetSession session, String action, String client, String resultName, String nfsInterface, String vCenter, String restoreId, String esxServer, String mount) {
            this.action = action;
            this.client = client;
            this.saveset = resultName;
            this.nfsInterface = nfsInterface;
            this.vCenter = vCenter;
            this.restoreId = restoreId;
            this.esxServer = esxServer;
            this.mount = mount;
            this.session = session;

            // The reset happens before start(), so a caller that polls right after the mount call
            // sees a cleared buffer, no error and no exit code instead of those of the previous
            // command.
            session.commandRunning = false;
            session.info = null;
            session.error = null;
            synchronized (session.data) {
                session.data.clear();
            }

            try {
                Results result = daos.getResultsDao().get(resultName);
                if (result != null) {
                    session.logFileName = getVMLogFileName(result.getTask(), session.createResult());
                }
                logHeader(session, action);

            } catch (ServiceException e) {
                e.printStackTrace();
            }

        }

        /**
         * Builds the unmount thread from the mount thread: every connection parameter is reused,
         * the command is replaced, and the drive list parsed at mount time is passed on to the
         * remote command.
         */
        public SMVmdkInterfaceThread(String command, Collection<String> vmdkMountedDrives, SMVmdkInterfaceThread t) {
            this(t.session, command, t.client, t.saveset, t.nfsInterface, t.vCenter, t.restoreId, t.esxServer, t.mount);
            this.vmdkMountedDrives = vmdkMountedDrives;
        }

        /**
         * The remote call blocks until the command ends and streams output into session.consume;
         * state changes depend on the state that was current before the call.
         */
        @Override
        public void run() {
            session.commandRunning = true;

            try {
                session.info = daos.getRemoteAccess().executeSMMount(action, client, null, null, saveset, nfsInterface, vCenter, vmdkMountedDrives, restoreId, esxServer, mount, false, null, session);

                // Exit codes 0 and 1 (warnings) count as mounted through checkSuccess; the restore
                // result state is then updated with isStateActive true, so a clean mount leaves an
                // ACTIVE result as ACTIVE.
                if (session.state == MountSessionState.MOUNTING) {
                    if (checkSuccess(session.info)) {
                        session.mountedDrives = createParameterRForUMountCommand(session.info.getOutputWithError());
                        session.state = MountSessionState.MOUNTED;
                    } else {
                        session.state = MountSessionState.ERROR;
                    }
                    updateRestoreResultState(session.restoreResult, action, session.info.getExitCode(), true);
                }
                // The unmount ends in INITIAL whatever its exit code was, so the session can be
                // mounted again.
                if (session.state == MountSessionState.UMOUNTING) {
                    session.state = MountSessionState.INITIAL;
                }

            } catch (Exception e) {
                session.error = e;
                ExeInfo info = session.info;
                logger.error("MountThread#run", LogGroup.ABORT, OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e, info == null ? null : info.getCommand(), info == null ? null : info.getOutputWithError());
                if (session.state == MountSessionState.MOUNTING) {
                    session.state = MountSessionState.ERROR;
                }
            }
            // Reached after both success and a caught exception, so isRunning turns false either
            // way.
            session.commandRunning = false;
        }
    }
    /**
     * Runs a saveset or Exchange mount or unmount as a remote datastore command for a session,
     * handling state the same way as the VM thread.
     */
    private class MountThread extends Thread {

        private final String action;
        private final String ssid;
        private boolean genMode = false;
        private final String backupType;
        private MountedSavesetSession session;
        private String restoreId;

        /**
         * The log file name comes from the stored restore result, so session.restoreResult must be
         * set. Unlike the VM thread, it does not clear the buffer, info or error, so values from
         * earlier commands stay until they are read or replaced.
         */
        public MountThread(MountedSavesetSession session, String action, String ssid, boolean genMode, String backupType, String restoreId) {
            this.session = session;
            this.action = action;
            this.ssid = ssid;
            this.genMode = genMode;
            this.backupType = backupType;
            this.restoreId = restoreId;

            try {
                RestoreResults restoreResult = daos.getRestoreResultsDao().get(session.restoreResult.getName());
                if (restoreResult != null) {
                    session.logFileName = getVMLogFileName(restoreResult.getTask(), restoreResult);
                }
                logHeader(session, action);
            } catch (ServiceException e) {
                e.printStackTrace();
            }
        }

        /**
         * Unmount variant: ssid, backup type and restore id are taken from the mount thread,
         * genMode is false, and only the command changes.
         */
        public MountThread(String command, Collection<String> vmdkMountedDrives, MountThread t) {
            this(t.session, command, t.ssid, false, t.backupType, t.restoreId);
        }

        @Override
        public void run() {
            session.commandRunning = true;

            try {
                // genMode, backupType and the restore id are passed to the command, with the
                // session receiving the output lines.
                session.info = daos.getRemoteAccess().executeSMDatastore(action, ssid, null, null, null, null, null, genMode, backupType, session, null, restoreId, null, null, null);

                // Same outcome handling as the VM thread: exit 0 or 1 gives MOUNTED with the
                // parsed drive list, any other exit code gives ERROR, and the restore result state
                // is then updated.
                if (session.state == MountSessionState.MOUNTING) {
                    if (checkSuccess(session.info)) {
                        session.mountedDrives = createParameterRForUMountCommand(session.info.getOutputWithError());
                        session.state = MountSessionState.MOUNTED;
                    } else {
                        session.state = MountSessionState.ERROR;
                    }
                    updateRestoreResultState(session.restoreResult, action, session.info.getExitCode(), true);
                }
                if (session.state == MountSessionState.UMOUNTING) {
                    session.state = MountSessionState.INITIAL;
                }

            } catch (Exception e) {
                session.error = e;
                ExeInfo info = session.info;
                logger.error("MountThread#run", LogGroup.ABORT, OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e, info == null ? null : info.getCommand(), info == null ? null : info.getOutputWithError());
                if (session.state == MountSessionState.MOUNTING) {
                    session.state = MountSessionState.ERROR;
                }
            }
            session.commandRunning = false;
        }
    }
    /**
     * Runs the remote copy command against an already mounted session and stores the final state
     * on the session's restore result; the session state is left unchanged.
     */
    private class CopyFilesCommandThread extends Thread {

        private final String restoreTask;
        private final String proxy;
        private final String client;
        private final String restoreTarget;
        private final String mode;
        private final String restoreId;
        private final String saveset;
        private final String iFace;
        private final String mountDir;
        private MountedSavesetSession session;

        /**
         * Looks up the restore result by restoreId only to name the log file and writes a "copy"
         * header; the output buffer is not cleared here.
         */
        public CopyFilesCommandThread(MountedSavesetSession session, String restoreTask, String proxy, String client, String restoreTarget, String mode, String restoreId, String saveset, String iFace, String mountDir) {
            this.session = session;
            this.restoreTask = restoreTask;
            this.proxy = proxy;
            this.client = client;
            this.restoreTarget = restoreTarget;
            this.mode = mode;
            this.restoreId = restoreId;
            this.saveset = saveset;
            this.iFace = iFace;
            this.mountDir = mountDir;

            String action = "copy";
            try {
                RestoreResults result = daos.getRestoreResultsDao().get(restoreId);
                if (result != null) {
                    session.logFileName = getVMLogFileName(result.getTask(), result);
                }
                logHeader(session, action);
            } catch (ServiceException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void run() {
            session.commandRunning = true;

            try {
                // Blocks until the copy ends, streaming output into the session buffer and log
                // file.
                session.info = daos.getRemoteAccess().executeSMCopyFiles(
                        "copy",
                        restoreTask,
                        proxy,
                        client,
                        restoreTarget,
                        mode,
                        restoreId,
                        saveset,
                        iFace,
                        mountDir,
                        null,
                        session);
                int exitCode = session.info.getExitCode();
                String command = "copy";
                StateType resultState = null;
                // Exit code mapping: 0 -> SUCCESSFUL, 1 -> INFO with a warning, and any other
                // value, for example 2 -> ERROR with an error log entry.
                if (exitCode == 0) {
                    resultState = StateType.SUCCESSFUL;
                } else if (exitCode == 1) {
                    logger.warn("copyFiles", LogGroup.ERROR, OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "VM action '" + command + "' successfully with warnings");
                    resultState = StateType.INFO;
                } else {
                    logger.error("copyFiles", LogGroup.ERROR, OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "VM action '" + command + "' failed with exitcode '" + exitCode
							+ "'");
					resultState = StateType.ERROR;
				}
				RestoreResults restoreResult = session.restoreResult;
				restoreResult.setState(resultState);
				// The persisted object replaces the session's result, so later reads see the
				// stored copy.
				session.restoreResult = daos.getRestoreResultsDao().persist(restoreResult);
			} catch (Exception e) {
				// The exception is only stored; the restore result keeps its earlier state.
				session.error = e;

			}
			session.commandRunning = false;
		}
	}

	// Methods

	@Override
	public ContextLogger logger() {
		return logger;
	}

	/**
	 * Exit code 0 returns true without logging; any other code logs the command and output, and
	 * only 1 still returns true. Example: exit 2 is logged and gives false, so the mount thread
	 * sets ERROR.
	 */
	private boolean checkSuccess(ExeInfo info) {
        if (info.getExitCode() == 0) {
            return true;
        }
        logger.error("checkSuccess", LogGroup.ERROR, OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, info.getCommand() + "\nRetVal:\n" + info.getRetVal() + "\nOutputWithError:" + info.getOutputWithError());

        // exit code 1 means the action finished with warnings
        return info.getExitCode() == 1;
    }

	@Override
	public RestoreResults mountVmSaveset(String sessionId, RestoreTasks restoreTask) throws ServiceException {
        // From here, each mount method repeats the same guards: an unknown session throws, a
        // session already MOUNTED is rejected (a session in MOUNTING is not), and unless the
        // clients DAO bypasses ACLs the task's client must be executable; a task without a client
        // skips the ACL check.
        assert sessionId != null;
        assert restoreTask != null;

        MountedSavesetSession session = this.sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }
        if (session.state == MountSessionState.MOUNTED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE, sessionId, session.state);
        }

		assert (daos.getClientsDao() instanceof IAclEnabledDao);
		if (!daos.getClientsDao().isBypassAcl()) {
			Clients c = restoreTask.getClient();
			if (c != null) {
				AclManager manager = AclManager.getInstance();
				if (!manager.canExecute(c, ClientsDao.class.getSimpleName())) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
							c.getPK(), "DB:clients");
				}
			}
		}

        // Update must come before createResult, because createResult persists the session task
        // that update just set.
        session.update(restoreTask);

        RestoreResults restoreResults = session.createResult();

        // Starts the VM thread with "mount_saveset" and returns the persisted result at once;
        // callers follow progress through status, isRunning and getMountLog.
        mountSMVmdkInterface(sessionId, "mount_saveset", null, restoreResults.getrTask().getResult().getName(), null, null, restoreResults, null);

        return restoreResults;
    }
	
	/**
	 * Builds the restore task from the mount info and mounts the VM.
	 */
	@Override
	public RestoreResults mountVm2(String sessionId, MountInfoDto mountInfoDto) throws ServiceException {
		
		// Loads the stored task named in the DTO, applies the mode and the data mover's name (null
		// if the mover id is not found), keeps the original name if the stored one is empty, and
		// then goes through mountVm with all its checks.
		MountedSavesetSession session = this.sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }
        RestoreTasks restoreTask = daos.getRestoreTasksDao().get(mountInfoDto.getRestoreTaskName());
        if(StringUtils.isEmpty(restoreTask.getName())){
        	restoreTask.setName(mountInfoDto.getOrigTaskName());
        }
        restoreTask.setMode(mountInfoDto.getRestoreModeType());
        
        Clients dataMover = daos.getClientsDao().get(mountInfoDto.getDataMoverId());
        
        restoreTask.setDataMover(dataMover != null ? dataMover.getName() : null);
        
        return mountVm(sessionId, restoreTask);       
	}


	@Override
	public RestoreResults mountVm(String sessionId, RestoreTasks restoreTask) throws ServiceException {
        // Same flow as mountVmSaveset, but the VM command is "mount" and the saveset is the name
        // of the persisted task's result.
        assert sessionId != null;
        assert restoreTask != null;

        MountedSavesetSession session = this.sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }
        if (session.state == MountSessionState.MOUNTED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE, sessionId, session.state);
        }

		assert (daos.getClientsDao() instanceof IAclEnabledDao);
		if (!daos.getClientsDao().isBypassAcl()) {
			Clients c = restoreTask.getClient();
			if (c != null) {
				AclManager manager = AclManager.getInstance();
				if (!manager.canExecute(c, ClientsDao.class.getSimpleName())) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
							c.getPK(), "DB:clients");
				}
			}
		}

        session.update(restoreTask);

        RestoreResults restoreResults = session.createResult();
        String saveset = restoreResults.getrTask().getResult().getName();

        mountSMVmdkInterface(sessionId, "mount", null, saveset, null, null, restoreResults, null);

        return restoreResults;
    }

    /**
     * Attaches the VM saveset (attach-ro) to the given VM of the vCenter.
     *
     * @param sessionId
     * @param restoreTask
     */
	@Override
	public RestoreResults attachVm(String sessionId, RestoreTasks restoreTask, VMwithOS vmWithOs, String client, String nfsInterface, boolean attachRO, String vCenter) throws ServiceException {
        // Attach flow: the action "attach" is mapped by mountSMVmdkInterface to "attach-ro", with
        // "detach-ro" recorded for unmounting; the target is built from the vCenter, datacenter
        // and VM.
        assert sessionId != null;
        assert restoreTask != null;

        MountedSavesetSession session = this.sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }
        if (session.state == MountSessionState.MOUNTED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE, sessionId, session.state);
        }

		assert (daos.getClientsDao() instanceof IAclEnabledDao);
		if (!daos.getClientsDao().isBypassAcl()) {
			Clients c = restoreTask.getClient();
			if (c != null) {
				AclManager manager = AclManager.getInstance();
				if (!manager.canExecute(c, ClientsDao.class.getSimpleName())) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
							c.getPK(), "DB:clients");
				}
			}
		}

        // Links the existing restore result to the current session task before update swaps in the
        // new one; this relies on the result created when the session was started.
        session.restoreResult.setrTask(session.task);
        session.update(restoreTask);

        RestoreResults restoreResults = session.createResult();

        // Make mounting target from vCenter

        String vm = vmWithOs.getVm();
        String datacenter = vmWithOs.getDataCenter();
        String esxServer = null;

        // Try to find out if the VM is running and if true choose its ESXserver
        // as the name needs to be provided as parameter
        if (vmService.isVMRunning(new VMDto(this.daos.getClientsDao().getByName(vCenter), vm, datacenter))) {
            // The ESX server is passed only for a running VM; otherwise it stays null.
            esxServer = vmWithOs.getEsxServer();
        }
        // Target form "vCenter:datacenter/vm"; for example vCenter "vc1", datacenter "dc" and VM
        // "web" give "vc1:dc/web".
        String vCenterUri = vCenter + ":" + datacenter + "/" + vm;
        String saveset = restoreResults.getrTask().getResult().getName();

        mountSMVmdkInterface(sessionId, "attach", client, saveset, nfsInterface, vCenterUri, restoreResults, esxServer);

        return restoreResults;
    }




    // "smvfs"  for sepSI3 disks
    // "gen"    for inc and diff backup
    // "smvfs,gen" for both
    private String getMountParam(MountedSavesetSession session) throws ServiceException {
        // Resolves the task result's drive, then its data store and data store type; the result,
        // its type and that drive must exist. Example: a FULL result on a store that is not sepSI3
        // gives null, and the thread passes no mount option.
        String diffInc = "gen";
        String si3 = "smvfs";
		String diffIncSi3 = "smvfs,gen";
		Results results = session.task.getResult();
		ResultFdiType type = session.task.getResult().getFdiType().getType();
		DataStores ds = daos.getDataStoresDao().get(daos.getHwDrivesDao().get(results.getDriveNum()).getDataStore());
		DataStoreTypes dsType = (ds != null && ds.getTypeId() != null) ? daos.getDataStoreTypesDao().get(ds.getTypeId()) : null ;

		if (dsType != null && dsType.isSepSI3()) {
			if (type == ResultFdiType.DIFF || type == ResultFdiType.INCR) {
				return diffIncSi3;
			} else {
				return si3;
			}
		} else if (type == ResultFdiType.DIFF || type == ResultFdiType.INCR) {
			return diffInc;
		} else {
			return null;
		}
	}

	/**
	 * Non-VM saveset mount with the same guards; it runs "mount_saveset" through MountThread with
	 * the task's genmode and no backup type.
	 */
	@Override
	public RestoreResults mountSaveset(String sessionId, RestoreTasks restoreTask) throws ServiceException {
        assert sessionId != null;
        assert restoreTask != null;

        MountedSavesetSession session = this.sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }
        if (session.state == MountSessionState.MOUNTED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE, sessionId, session.state);
        }

		assert (daos.getClientsDao() instanceof IAclEnabledDao);
		if (!daos.getClientsDao().isBypassAcl()) {
			Clients c = restoreTask.getClient();
			if (c != null) {
				AclManager manager = AclManager.getInstance();
				if (!manager.canExecute(c, ClientsDao.class.getSimpleName())) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
							c.getPK(), "DB:clients");
				}
			}
		}

        session.update(restoreTask);
        RestoreResults restoreResults = session.createResult();
        // The restore result name becomes the restore id of the datastore command.
        mountSaveset("mount_saveset", restoreTask.getResult().getName(), restoreTask.getGenmode(), null, restoreResults, session);

        return restoreResults;
    }

	/**
	 * Same as mountSaveset but passes backupType; the action is still "mount_saveset", so the
	 * recorded unmount command is "umount_saveset".
	 */
	@Override
	public RestoreResults mountExchange(String sessionId, RestoreTasks restoreTask, String backupType) throws ServiceException {
        assert sessionId != null;
        assert restoreTask != null;

        MountedSavesetSession session = this.sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }
        if (session.state == MountSessionState.MOUNTED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE, sessionId, session.state);
        }

		assert (daos.getClientsDao() instanceof IAclEnabledDao);
		if (!daos.getClientsDao().isBypassAcl()) {
			Clients c = restoreTask.getClient();
			if (c != null) {
				AclManager manager = AclManager.getInstance();
				if (!manager.canExecute(c, ClientsDao.class.getSimpleName())) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
							c.getPK(), "DB:clients");
				}
			}
		}

        session.update(restoreTask);

        RestoreResults restoreResults = session.createResult();

        mountSaveset("mount_saveset", restoreTask.getResult().getName(), restoreTask.getGenmode(), backupType, restoreResults, session);

        return restoreResults;
    }
	/**
	 * Returns false for an unknown session and throws unless the session is MOUNTED; otherwise it
	 * starts the unmount thread and returns true before the unmount finishes.
	 */
	@Override
	public Boolean umountSession(String id) throws ServiceException {
        MountedSavesetSession session = this.sessionMap.get(id);

        if (session == null) {
            return false;
        }
        if (session.state != MountSessionState.MOUNTED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE, id, session.state);
        }

        session.state = MountSessionState.UMOUNTING;
        // A session mounted through the VM path has vmthread set and is unmounted with the VM
        // command; otherwise the datastore thread is rebuilt from the previous one.
        if (session.vmthread != null) {
            session.vmthread = new SMVmdkInterfaceThread(session.umount, session.mountedDrives, session.vmthread);
            session.vmthread.start();
        } else {
            session.thread = new MountThread(session.umount, session.mountedDrives, session.thread);
            session.thread.start();
        }
        return true;
    }

	/**
	 * Reading is destructive: all buffered lines are removed, so a second call returns only lines
	 * produced since. The stored error's stack trace lines are appended on every call.
	 */
	@Override
	public List<String> getMountLog(String sessionId) throws ServiceException {
        MountedSavesetSession session = this.sessionMap.get(sessionId);
        if (session == null) {
            return null;
        }
        ArrayList<String> result = new ArrayList<>();
        synchronized (session.data) {
            try {
                while (!session.data.isEmpty()) {
                    result.add(session.data.removeFirst());
                }
            } catch (NoSuchElementException ex) {
            }
        }
        if (session.error != null) {

            session.error.printStackTrace();

            StringWriter sw = new StringWriter();
            session.error.printStackTrace(new PrintWriter(sw));
            // StringUtils.split treats CR and LF as separators and drops empty tokens, so each
            // stack frame becomes one entry.
            result.addAll(Arrays.asList(StringUtils.split(sw.toString(), "\r\n")));
        }
        return result;
    }

	/**
	 * Throws for an unknown session. The VM thread clears info when it is built, so -2 means no VM
	 * command has finished yet; the datastore and copy threads do not clear it, so their earlier
	 * exit code stays visible until they finish.
	 */
	@Override
	public int getLastExitCode(String sessionId) throws ServiceException {
        MountedSavesetSession session = this.sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }
        if (session.info == null) {
            return -2;
        }
        return session.info.getExitCode();
    }

	/**
	 * Unknown session gives null and any state other than MOUNTED throws; the returned list is the
	 * session's own instance.
	 */
	@Override
	public List<String> getMountedDrives(String sessionId) throws ServiceException {
        MountedSavesetSession session = this.sessionMap.get(sessionId);
        if (session == null) {
            return null;
        }
        if (session.state != MountSessionState.MOUNTED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE, sessionId, session.state);
        }
        return session.mountedDrives;
    }

	/**
	 * Null means no such session; otherwise this is the current state written by the threads.
	 */
	@Override
	public MountSessionState status(String sessionId) throws ServiceException {
        MountedSavesetSession session = this.sessionMap.get(sessionId);
        if (session == null) {
            return null;
        }
        return session.state;
    }

	/**
	 * An unknown session counts as not running.
	 */
	@Override
	public Boolean isRunning(String sessionId) throws ServiceException {
        MountedSavesetSession session = this.sessionMap.get(sessionId);
        if (session == null) {
            return false;
        }
        return session.commandRunning;
    }

	/**
	 * Needs a MOUNTED session with no command running and an existing, ACL-executable client. It
	 * writes the selection file first if one is given, then starts the copy thread and returns
	 * true before the copy ends.
	 */
	@Override
	public boolean copyFiles(String sessionId, String restoreTask, String proxy, Long clientId, String restoreTarget, String mode, String restoreResult, String iFace, String mountDir, String selFiles)
			throws ServiceException {
        MountedSavesetSession session = this.sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }
        if (session.state != MountSessionState.MOUNTED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE, sessionId, session.state);
        }
        if (session.commandRunning) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE, sessionId, "command is running");
        }

        Clients client = this.daos.getClientsDao().get(clientId);
        if (client == null) {
            throw new ObjectNotFoundException("client", clientId);

        }
		assert (this.daos.getClientsDao() instanceof IAclEnabledDao);
		if (!daos.getClientsDao().isBypassAcl()) {
			AclManager manager = AclManager.getInstance();
			if (!manager.canExecute(client, ClientsDao.class.getSimpleName())) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
						client.getPK(), "DB:clients");
			}
		}

        if (selFiles != null) {
            this.daos.getRestoreTasksDao().createSelFile(restoreTask, selFiles);
        }

        // Saveset and restore id are read from the session's restore result, which the mount step
        // persisted.
        String saveset = session.restoreResult.getrTask().getResult().getName();
        String restoreId = session.restoreResult.getName(); // 'restore_id' is set to 'restore_result.name'

        CopyFilesCommandThread copyThread = new CopyFilesCommandThread(session, restoreTask, proxy, client.getName(), restoreTarget, mode, restoreId, saveset, iFace, mountDir);
        session.copyThread = copyThread;
        session.copyThread.start();
        return true;
    }

    /**
     * Reloads the result by name and applies the exit code. With 0: SUCCESSFUL stays; ACTIVE
     * becomes SUCCESSFUL only when isStateActive is false, otherwise stays ACTIVE; other states
     * fall through. With 1: INFO is stored, then the fall-through sets ACTIVE and stores again.
     * Any other code: an ERROR result is only logged, anything else is set to ERROR and stored.
     */
    private void updateRestoreResultState(RestoreResults restoreResult, String command, Integer exitCode, boolean isStateActive) throws ServiceException {
        if (restoreResult == null) {
            return;
        }

        final String method = "updateRestoreResultState";
        logger.start("updateRestoreResultState", restoreResult, command, exitCode, isStateActive);

        restoreResult = daos.getRestoreResultsDao().get(restoreResult.getName());

        if (exitCode == 0) {
            if (restoreResult.getState() == StateType.SUCCESSFUL && exitCode == 0) {
                return;
            }
            if (!isStateActive && restoreResult.getState() == StateType.ACTIVE) {
                restoreResult.setState(StateType.SUCCESSFUL);
                daos.getRestoreResultsDao().update(restoreResult);
                return;
            }
            if (restoreResult.getState() == StateType.ACTIVE) {
                return;
            }
        } else if (exitCode == 1) {
            restoreResult.setState(StateType.INFO);
            logger.warn(method, LogGroup.ERROR, "VM action '" + command + "' successfully with warnings");
            daos.getRestoreResultsDao().update(restoreResult);
        }

        // An earlier ERROR state is kept, even when this exit code is 0.
        if (restoreResult.getState() == StateType.ERROR) {
            logger.error(method, LogGroup.ABORT, new SimpleMessage("VM action '" + command + "' failed with exitcode '" + exitCode + "'"));
            return;
        }

        if (exitCode != 0 && exitCode != 1) { // != 'ok'
            restoreResult.setState(StateType.ERROR);
        } else {
            restoreResult.setState(StateType.ACTIVE);
        }

        daos.getRestoreResultsDao().update(restoreResult);
    }

    /**
     * Scans the output for lines of the form "STATUS=<SUCCESS|WARNING|ERROR> MSG=Drives:..." and
     * splits the text after the first colon on commas, spaces and CR. Example: "STATUS=SUCCESS
     * MSG=Drives: /a, /b, /a" gives [/a, /b]. Each matching line clears the list, so only the last
     * match counts; with no match the list is empty and a warning is logged.
     */
    private List<String> createParameterRForUMountCommand(String data) {
        final String method = "createParameterRForUMountCommand";
        logger.start(method);
        java.util.StringTokenizer st = new java.util.StringTokenizer(data, "\n\r");
        java.util.Vector<String> vRetVal = new java.util.Vector<>();
        String elem;
        while (st.hasMoreTokens()) {
            elem = st.nextToken();
            if (elem.matches("^STATUS=(SUCCESS|WARNING|ERROR) MSG=Drives:.*")) {
                String drives = elem.substring(elem.indexOf(":") + 1);
                java.util.StringTokenizer stInner = new java.util.StringTokenizer(drives, ", \r");
                vRetVal.clear();
                while (stInner.hasMoreTokens()) {
                    String token = stInner.nextToken();
                    if (StringUtils.isNotBlank(token) && !vRetVal.contains(token)) {
                        vRetVal.addElement(token);
                    }
                }
            }
        }
        if (vRetVal.size() == 0) {
            logger.warn(method, LogGroup.ERROR, "No path found for browser as root path");
        }

        return vRetVal;
    }

    /**
     * Sets MOUNTING before starting the thread so status reflects it at once; a null session
     * returns null without doing anything.
     */
    private String mountSaveset(String action, String ssid, boolean genMode, String backupType, RestoreResults restoreResults, MountedSavesetSession session) {

        if (session == null) {
            return null;
        }
        session.state = MountSessionState.MOUNTING;

        // Any action other than "mount_saveset" records "umount_exchange" as the unmount command.
        if (action.equals("mount_saveset")) {
            session.umount = "umount_saveset";
        } else {
            session.umount = "umount_exchange";
        }

        session.thread = new MountThread(session, action, ssid, genMode, backupType, restoreResults.getName());
        session.thread.start();

        return session.rwTransactionID;

    }

    /**
     * Callers have already checked that the session exists. The session state and restore result
     * are set before the thread is built, because the thread's constructor and its run read them.
     */
    private String mountSMVmdkInterface(String sessionId, String action, String client, String saveset, String nfsInterface, String vCenter, RestoreResults result, String esxServer) throws ServiceException {
        MountedSavesetSession session = this.sessionMap.get(sessionId);

        session.state = MountSessionState.MOUNTING;
        session.restoreResult = result;

        // "attach" becomes "attach-ro" with "detach-ro" to undo it; "mount" and "mount_saveset"
        // both record "umount".
        if (action.equals("attach")) {
            action = "attach-ro";
            session.umount = "detach-ro";
        } else {
            session.umount = "umount";
        }

        String resultName = (result == null) ? null : result.getName();
        // Computed on the calling thread, so DAO errors from getMountParam reach the caller of the
        // mount method.
        String mount = getMountParam(session);
        session.vmthread = new SMVmdkInterfaceThread(session, action, client, saveset, nfsInterface, vCenter, resultName, esxServer, mount);
        session.vmthread.start();

        return session.rwTransactionID;
    }

	/**
	 * Produces "r_<restore task>-<result name>.prt" under the restore protocol directory; for
	 * example restore task "rt1" and name "42" give "r_rt1-42.prt".
	 */
	private String getVMLogFileName(String tasks, RestoreResults result) {
		StringBuilder sb = new StringBuilder();
		sb.append("r_");
		sb.append(result.getRestoreTask());
		sb.append("-");
		sb.append(result.getName());
		sb.append(".prt");
		return makeFullLogName(sb.toString());
	}

    /**
     * Creates default restore name.
     *
     * @param tasks
     * @return
     */
    @Deprecated
    public String makeRestoreName(String tasks) {
        // Still used by startSession and updateSession for new tasks. The name is "<task or
        // unknown>-<timestamp>" cut to 49 characters, so a long task name can lose part or all of
        // the timestamp.
        String generatedName = null;
        StringBuilder sb = new StringBuilder();
        if (tasks != null) {
            sb.append(tasks);
        } else {
            sb.append("unknown");
        }
        sb.append("-");
        sb.append(DateUtils.dateToTimestampStr(new Date()));
        generatedName = sb.toString();
        final int max = 49;
        if (generatedName.length() > max) {
            generatedName = generatedName.substring(0, max);
        }
        return generatedName;
    }

    /**
     * concat logfile name with the restore log path.
     *
     * @param fileName
     * @return
     */
    private String makeFullLogName(String fileName) {
        StringBuilder urlBuf = new StringBuilder();
        String selDir = "";
        // The configured path is used as given and nothing is added before "restore", so for
        // example "/var/prot/" gives "/var/prot/restore/r_x.prt".
        selDir = SesamIni.getInstance().get("PATHES", "gv_rw_prot");
        urlBuf.append(selDir);
        String separator = "/";
        // Any backslash in the configured directory switches the separator to a backslash.
        if (selDir.contains("\\")) {
            separator = "\\";
        }
        urlBuf.append("restore" + separator);
        urlBuf.append(fileName);

        return urlBuf.toString();
    }

    /**
     * Log header.
     *
     * @param session
     * @param action
     */
    private void logHeader(MountedSavesetSession session, String action) {
        // Writes "=====  Action: <action>  =====" followed by a newline; writeLogToFile adds a
        // second newline, so a blank line follows the header.
        StringBuilder sbLog = new StringBuilder();
        sbLog.append("=====  ");
        sbLog.append("Action: " + action);
        sbLog.append("  =====");
        sbLog.append("\n");

        writeLogToFile(session.logFileName, sbLog.toString());
    }

    /**
     * Write log to file.
     *
     * @param fullFileName
     * @param log
     */
    private void writeLogToFile(String fullFileName, String log) {

        // Without a log file name, output is only kept in memory.
        if (StringUtils.isEmpty(fullFileName)) {
            return;
        }
        // The file is opened in append mode for each line; DataOutputStream.writeBytes keeps only
        // the low eight bits of each char.
        try (DataOutputStream o = new DataOutputStream(new FileOutputStream(fullFileName, true))) {
            o.writeBytes(log + "\n");
        } catch (IOException e) {
            // I/O errors are logged and not thrown, so a failing protocol file never stops a mount
            // or copy.
            logger().error("writeLogToFile", LogGroup.ERROR, new SimpleMessage("Exception: I/O error trying to write {0}. Cause: {1}"), fullFileName, e.getMessage());
        }
    }

    /**
     * Builds the session task from an existing task name or from the given results, resolves the
     * task's result from the database or rebuilds it, and registers a new session. The returned id
     * must be passed to every other method.
     */
    @Override
	public String startSession(String existingRestoreTask, Results results) throws ServiceException {
        if (results != null) {
            try {
                results = daos.getResultsDao().find(results);
            } catch (ObjectNotFoundException ex) {
            } // everything is ok, continue
        }

        RestoreTasks task = null;
        if (StringUtils.isNotBlank(existingRestoreTask)) {
            task = daos.getRestoreTasksDao().get(existingRestoreTask);
            // An unknown task name still gives a task with that name, which update fills through
            // the DAO.
            if (task == null) {
                task = new RestoreTasks();
                task.setName(existingRestoreTask);
            }
        } else {
            task = new RestoreTasks();
            task.setName(makeRestoreName(results != null ? results.getTask() : null));
            if (results != null) {
                task.setResult(daos.getResultsDao().get(results.getName()));
            }
        }

        // Reloads the result by name; when the database has no such result, a replacement is built
        // from the values the task already holds.
        if (task.getResult() != null && task.getResult().getName() != null) {
            Results taskResult = task.getResult();
            task.setResult(daos.getResultsDao().get(taskResult.getName()));
            if (task.getResult() == null) {
                task.setResult(taskResult);
                task.setResult(recoverResult(task));
            }
        } else if (task.getResult() != null) {
            task.setResult(recoverResult(task));
        }

        MountedSavesetSession session = new MountedSavesetSession();
        // setTask runs update, which creates the session's restore result, so the mount methods
        // can rely on it.
        session.setTask(task);

        // The session becomes visible to other callers only after it is fully set up.
        synchronized (this.sessionMap) {
            this.sessionMap.put(session.rwTransactionID, session);
        }

        return session.rwTransactionID;
    }

    /**
     * Copies the task and saveset fields onto the restore result and persists it. It sets a new
     * UUID on each call and uses the last result date as the Sesam date, unlike update, which uses
     * the start of today; a missing state defaults to ACTIVE.
     */
    private RestoreResults commit(RestoreTasks restoreTask, RestoreResults restoreResult) throws ServiceException {
        final Results result = restoreTask.getResult();
        restoreResult.setrTask(restoreTask);
        restoreResult.setSaveset(result.getName());
        restoreResult.setDataMover(restoreTask.getDataMover());
        restoreResult.setIfaceName(restoreTask.getIfaceName());
        restoreResult.setAttachClient(restoreTask.getAttachClient());
        restoreResult.setCnt(result.getCnt());
        restoreResult.setTask(result.getTask());
        restoreResult.setSavesetDate(result.getSesamDate());
        restoreResult.setClient(restoreTask.getClient() != null ? restoreTask.getClient().getName() : null);
        restoreResult.setClientId(restoreTask.getClientId());
        restoreResult.setRestoreType(restoreTask.getType());
        restoreResult.setGenmode(restoreTask.getGenmode());
        restoreResult.setListmode(restoreTask.getListmode());
        restoreResult.setFilter(restoreTask.getFilter());
        restoreResult.setTreeType(restoreTask.getTreeType());
        restoreResult.setRecover(restoreTask.getRecover());
        restoreResult.setOnlinemode(restoreTask.getOnlinemode());
        restoreResult.setTarget(restoreTask.getTargetPath());
        restoreResult.setUserName(restoreTask.getUserName());
        restoreResult.setParent(null);
        restoreResult.setRelocSource(restoreTask.getRelocSource());
        restoreResult.setOptions(restoreTask.getOptions());
        restoreResult.setMode(restoreTask.getMode());
        Date startTime = new Date();
        restoreResult.setStartTime(startTime);
        restoreResult.setStopTime(startTime);
        restoreResult.setSesamDate(daos.getResultsDao().getLastResultDate());
        if (restoreResult.getState() == null) {
            restoreResult.setState(StateType.ACTIVE);
        }
        String uuid = UUID.randomUUID().toString();
        restoreResult.setUuid(uuid);
        restoreResult.setOverwrite(RestoreOverwriteMode.NO_OVERWRITE);
        restoreResult.setDriveNum(result.getDriveNum());
        return daos.getRestoreResultsDao().persist(restoreResult);
    }

    /**
     * Builds a replacement result object from the result of the given restore task.
     *
     * @param restoreTask
     * @return
     * @throws ServiceException
     */
    private Results recoverResult(RestoreTasks restoreTask) throws ServiceException {
        // Builds a Results with the task, start time, count and state of the task's result; no
        // name is set. Missing values get defaults: FULL type, label count 1, blocks 1.0, backup
        // type PATH for null or NONE, and an empty original saveset.
        Results result = new Results(); // non-null result object
        result.setTask(restoreTask.getResult().getTask());
        result.setStartTime(restoreTask.getResult().getStartTime());
        result.setCnt(restoreTask.getResult().getCnt());
        EventFlag fdiType = restoreTask.getResult().getFdiType();
        if (fdiType == null) {
            fdiType = new EventFlag();
            fdiType.setType(ResultFdiType.FULL);
        }
        result.setFdiType(fdiType);
        Long lblCnt = restoreTask.getResult().getLblCnt();
        if (lblCnt == null) {
            lblCnt = 1L;
        }
        result.setLblCnt(lblCnt);
        Double blocks = restoreTask.getResult().getBlocks();
        if (blocks == null) {
            blocks = 1.0;
        }
        result.setBlocks(blocks);
        result.setClient(restoreTask.getClient() != null ? restoreTask.getClient().getName() : null);
        // A remote command is run to get the current Sesam day.
        Date glbvDay = getCurrentGLBVDay();
        result.setSesamDate(glbvDay);
        result.setState(restoreTask.getResult().getState());
        // protect null of result properties
        result.setClient(restoreTask.getClient() != null ? restoreTask.getClient().getName() : null);
        BackupType backupType = restoreTask.getResult().getBackupType();
        if (backupType == null || backupType == BackupType.NONE) {
            backupType = BackupType.PATH;
        }
        result.setBackupType(backupType);
        String originalSaveset = restoreTask.getResult().getOriginalSaveset();
        if (originalSaveset == null) {
            originalSaveset = "";
        }
        result.setOriginalSaveset(originalSaveset);
        result.setLive(false);

        return result;
    }

    private Date getCurrentGLBVDay() throws ServiceException {
        // Reads the variable "gv_date" through a remote call and parses its return value with
        // HumanDate.
        ExeInfo info = daos.getRemoteAccess().executeSMGlbv(true, "r", "gv_date", null);
        return HumanDate.toDate(info.getRetVal());
    }

    /**
     * Unknown session gives FALSE. A MOUNTED session gets an unmount started that is not awaited,
     * and the session is removed from the map at once, so that thread finishes on a session that
     * can no longer be queried. The result is marked CANCELLED and stored only if it already
     * exists in the database.
     */
    @Override
    public Boolean cancelSession(String sessionId) throws ServiceException {
        MountedSavesetSession session = this.sessionMap.get(sessionId);
        if (session == null) {
            return Boolean.FALSE;
        }

        if (session.state == MountSessionState.MOUNTED) {
            umountSession(sessionId);
        }

        sessionMap.remove(sessionId);
        session.restoreResult.setState(StateType.CANCELLED);
        // the restore result may not exist in the database
        if (daos.getRestoreResultsDao().get(session.restoreResult.getName()) == null) {
            return true;
        }

        return (daos.getRestoreResultsDao().update(session.restoreResult) != null);
    }

    /**
     * Returns the live task object shared with the session, not a copy.
     */
    @Override
    public RestoreTasks getTask(String sessionId) throws ServiceException {

        MountedSavesetSession session = this.sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }

        return session.task;
    }

    /**
     * Returns the live restore result, which the threads may replace or change later.
     */
    @Override
    public RestoreResults getRestoreResult(String sessionId) throws ServiceException {
        MountedSavesetSession session = this.sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }

        return session.restoreResult;
    }

    /**
     * Refreshes the session task and, for a mounted session, fully commits the restore result
     * before building the restore request. It then either stores the task with its results
     * (mounted) or starts it immediately, optionally starts a copy, and optionally unmounts after
     * that copy.
     */
    @Override
    public RestoreResults startRestore(String sessionId, RestoreTasks restoreTask, String restoreTaskName, String selFiles, Boolean start, String owner, Clients proxy,
            MediaPools mediaPool, String copyMode, String mountDir, Boolean umount, Boolean isMounted, StartDto startDto) throws ServiceException {
		MountedSavesetSession session = this.sessionMap.get(sessionId);
		if (session == null) {
			throw new ObjectNotFoundException("session", sessionId);
		}

        session.update(restoreTask);
        session.restoreResult.setrTask(session.task);
        if (isMounted) {
            commit(restoreTask, session.createResult());
        }
        ImmediateRestoreDto restore = new ImmediateRestoreDto();

        RestoreEvents restoreEvent = new RestoreEvents();
        // Media pool, follow-up and timing values are optional; absent inputs leave the event and
        // DTO defaults.
        if(mediaPool!=null){
        	restoreEvent.setMediaPool(mediaPool.getName());
        }
        if (startDto != null) {
            restoreEvent.setFollowUp(startDto.getFollowUp());
            restore.setLifeTime(startDto.getLifeTime());
            restore.setStartTime(startDto.getStartTime());
            restore.setDuration(startDto.getDuration());
        }
        restore.setRestoreEvent(restoreEvent);
        if (isMounted) {
            restore.setRestoreResult(session.restoreResult);
        }

        // The request uses the task linked on the session's result, which was set to the refreshed
        // session task just above.
        restore.setRestoreTask(session.restoreResult.getrTask());
        restore.setSelectedFiles(selFiles);
        restore.setStart(start);

        try {
            if(isMounted){
                daos.getRestoreTasksDao().insertRestoreTaskWithResults(restore);
            }else{
                daos.getRestoreTasksDao().immediateStart(restore);
            }
        } catch (ObjectNotFoundException ex) {
            // rethrow only if the restore task has no result
            if (restore.getRestoreTask().getResult() == null) {
                throw ex;
            }
            // The outcome of this lookup is discarded and a missing result is ignored, so the
            // method carries on with the copy and unmount steps.
            try {
                daos.getResultsDao().find(restoreTask.getResult());
            }
            catch (ObjectNotFoundException e1) {
            }
        }

        if (copyMode != null) {
            // copyFiles applies its own guards, so this throws unless the session is MOUNTED and
            // idle; the task's client must be set.
            copyFiles(sessionId, restoreTask.getName(), proxy == null ? null : proxy.getName(), restoreTask.getClient().getId(), restoreTask.getTargetPath(), copyMode, session.restoreResult.getName(), restoreTask.getIfaceName(), mountDir, null);
        }

        if (umount) {
            try {
                // Waits for the copy so that the unmount does not start while files are still
                // being read; if the wait is interrupted, the interrupt flag is restored and the
                // unmount is skipped.
                if (copyMode != null && session.copyThread != null) {
                    session.copyThread.join();
                }
                umountSession(sessionId);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return session.restoreResult;
    }

    /**
     * Delegates to the DAO with the name of the session's current task.
     */
    @Override
    public Boolean checkSelectionFile(String sessionId) throws ServiceException {
        MountedSavesetSession session = this.sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }

        return daos.getRestoreTasksDao().checkSelectionFile(session.task.getName());
    }

    /**
     * Replaces the session task with a new task named from the results' backup task; the result is
     * reloaded by name and rebuilt if it is missing. setTask keeps the existing restore result and
     * refreshes its fields.
     */
    @Override
    public RestoreTasks updateSession(String sessionId, Results results) throws ServiceException {
        MountedSavesetSession session = this.sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }

        results = daos.getResultsDao().get(results.getName());

        RestoreTasks task = new RestoreTasks();
        task.setName(makeRestoreName(results.getTask()));
        task.setResult(results);

        Results taskResult = task.getResult();
        task.setResult(daos.getResultsDao().get(taskResult.getName()));
        if (task.getResult() == null) {
            task.setResult(taskResult);
            task.setResult(recoverResult(task));
        }

        session.setTask(task);

        return task;
    }

    @Override
    public ExeInfo retrieveSavesetData(String sessionId, Boolean searchFlag, String genFlag, String mailFlag, String saveset, String searchOption, String searchPattern, String dir) throws ServiceException
	{
		// Forwards the flags, saveset, search pattern, directory and search option to the remote
		// listing command, with true as its first argument; no session lookup is made.
		return daos.getRemoteAccess().executeSMLisItems(true, genFlag, mailFlag, saveset,
				searchPattern, dir, searchOption);
	}

    @Override
    public List<VMNetworkDto> retrieveVMNetworks(String sessionId, String server, String hostSystem) throws ServiceException {
        // Delegates to the VM service for the given server and host system; no session lookup is
        // made.
        List<VMNetworkDto> retVal = vmService.getNetworks(server, hostSystem);
        return retVal;
	}

}
