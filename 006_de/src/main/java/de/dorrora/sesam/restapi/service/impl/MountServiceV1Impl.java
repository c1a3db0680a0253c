/*
 * Keeps an in-memory registry of restore sessions, keyed by a generated ID. Each session can mount
 * a backup saveset or mount or attach a VM disk image, copy files out of the mount, start a
 * restore, and unmount again. A caller first calls startSession for the ID, then a mount method,
 * which checks the client ACL, persists the restore task and restore result through the DAOs, and
 * starts a worker thread. status, isRunning, getMountLog, getMountedDrives and getLastExitCode
 * read the state that the worker writes into the session while it streams the external command's
 * output into a bounded buffer and a log file. umountSession and cancelSession rebuild the
 * mounting thread with the session's unmount action and start it asynchronously.
 */
package de.dorrora.sesam.restapi.service.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.interfaces.IContextLoggerProvider;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.uuid.UuidUtils;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.exec.core.common.StreamOutputConsumer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.dto.ImmediateRestoreDto;
import de.dorrora.sesam.model.dto.StartDto;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.RestoreOptions;
import de.dorrora.sesam.model.type.RestoreOverwriteMode;
import de.dorrora.sesam.model.type.RestoreTransaction;
import de.dorrora.sesam.model.type.RestoreType;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.vms.dto.VMwithOS;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.core.mount.model.MountState;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.DataStoreTypesDaoServer;
import de.dorrora.sesam.restapi.dao.DataStoresDaoServer;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreResultsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer;
import de.dorrora.sesam.restapi.dao.ResultsDaoServer;
import de.dorrora.sesam.restapi.service.MountServiceV1Server;
import de.dorrora.sesam.restapi.v2.vms.VirtualMachinesServiceServer;
import de.dorrora.sesam.restapi.v2.vms.filter.HostSystemByVirtualMachineFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineFilter;
import de.dorrora.sesam.restapi.v2.vms.utils.PowerStateUtils;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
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
import java.util.Vector;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

/**
 * Manage the mounted saveset sessions.
 *
 */
@Service("mountService")
public class MountServiceV1Impl implements IContextLoggerProvider, MountServiceV1Server {
    /**
     * Single gateway to every DAO service and to remote command execution used below. Spring
     * injects it, so none of the inner threads work on an instance built outside the container.
     */
    @Autowired private DaoAccessor daos;

    /**
     * Limit for the output line buffer. consume removes the oldest line only when the size is
     * already above 500 and then appends, so the buffer holds at most 501 lines: at 500 it grows
     * to 501, and at 501 it drops one and adds one.
     */
    private static final int MAX_CACHE = 500;

    /** Map all open mounted savesets with there rw-transaction ID. */
    private final Map<String, MountedSavesetSession> sessionMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * Holds all state of one session: the current task, the restore result record, the worker
     * threads, the mount state and the captured output. As a StreamOutputConsumer it is handed to
     * the remote execution calls, so each output line of a running command arrives in consume.
     */
    private class MountedSavesetSession implements StreamOutputConsumer {
        /** Unique rw-transaction ID / internal saveset number. */
        public final String rwTransactionID = UuidUtils.generate().toString();

        /**
         * Set to true at the start of every worker run and to false at its end. isRunning reports
         * it, and copyFiles refuses to start while it is true.
         */
        public boolean commandRunning;

        /**
         * Starts at INITIAL. The mount methods set MOUNTING, the worker moves it to MOUNTED or
         * ERROR, umountSession sets UMOUNTING, and the worker returns it to INITIAL after the
         * unmount command. Only MOUNTED blocks a new mount request.
         */
        public MountState state = MountState.INITIAL;

        /**
         * umountSession checks this field first: when a VM thread was ever set, the unmount runs
         * as a VM thread built from its parameters; otherwise the saveset thread below is reused.
         */
        public SMVmdkInterfaceThread vmthread;
        public MountThread thread;
        /**
         * Bounded output buffer, guarded by its own monitor in consume and getMountLog.
         * getMountLog drains it, so each line is handed out once.
         */
        public final LinkedList<String> data = new LinkedList<>();
        /**
         * Drive or path tokens parsed from the mount output by createParameterRForUMountCommand.
         * They are passed on to the VM unmount thread, and getMountedDrives returns this very
         * list.
         */
        public List<String> mountedDrives;
        /**
         * Result of the most recent remote command. getLastExitCode reads its exit code. The VM
         * thread constructor clears it, so it is null again between the construction of a new VM
         * command and that command's end.
         */
        public ExeInfo info;
        /**
         * Exception from the last failed worker run. getMountLog appends its stack trace on every
         * call while it is set; only the VM thread constructor resets it to null.
         */
        public Exception error;

        /**
         * Action name that umountSession uses for the unmount command: "detach-ro" after a VM
         * attach, "umount" after every other mount.
         */
        public String umount;
        /**
         * Kept so that startRestore can join the copy before it unmounts.
         */
        public CopyFilesCommandThread copyThread;
        /**
         * Created in memory by update on first use and written to the database by createResult.
         * mountSMVmdkInterface and the copy thread replace it with the object the DAO returns.
         */
        public RestoreResults restoreResult;
        /**
         * Full path from getVMLogFileName. When it is null or empty, writeLogToFile writes
         * nothing, so output then lands only in the in-memory buffer.
         */
        public String logFileName;

        /** The corresponding restore task. */
        private RestoreTasks task;

        /**
         * Removes every CR and LF inside the line, trims the buffer, appends the line and mirrors
         * it to the log file. The file write happens inside the same lock, so the file receives
         * lines in the same order as the buffer.
         */
        @Override
        public void consume(String line) {
            synchronized (data) {
                line = line.replaceAll("[\n\r]", "");
                if (data.size() > MAX_CACHE) {
                    data.removeFirst();
                }
                data.addLast(line);
                writeLogToFile(logFileName, line);
            }
        }

        /**
         * Sets the restore task. Prefilled in it's meaning of the parent result of
         * the selected saveset (which is already set).
         */
        public void setTask(final RestoreTasks task) throws ServiceException {
            // Delegates to update, so setting the first task also creates the in-memory restore
            // result with its name and UUID.
            update(task);
        }

        /**
         * Swaps in the new task and refreshes the restore result from it. Nothing is persisted
         * here; createResult does that. restoreTask must not be null, since its name is read at
         * once.
         */
        public RestoreTasks update(final RestoreTasks restoreTask) throws ServiceException {
            // The previous task name is carried over when the new task has an empty name. For
            // example, an old task "r1" followed by a new task without a name leaves the new task
            // named "r1".
            String origTaskName = null;
            if (task != null) {
                origTaskName = task.getName();
            }
            task = restoreTask;
            if (StringUtils.isEmpty(task.getName())) {
                task.setName(origTaskName);
            }
            // Only the first call builds the record, so its name and UUID stay the same across
            // later updates of the task.
            if (restoreResult == null) {
                restoreResult = new RestoreResults();
                String id = daos.getService(RestoreResultsDaoServer.class).
                        getUniqueId();
                // Falls back to a locally generated numeric ID when the DAO returns a blank one.
                if (StringUtils.isBlank(id)) {
                    id = String.valueOf(DateUtils.getUniqueId().longValue());
                }
                // Everything from the first '@' on is dropped from the ID; an ID without '@' is
                // used whole as the record name.
                restoreResult.setName(StringUtils.substringBefore(id, "@"));
                String uuid = UuidUtils.generate().toString();
                restoreResult.setUuid(uuid);
            }
            restoreResult.setMode(restoreTask.getMode());
            restoreResult.setDataMover(restoreTask.getDataMover());
            // Start and stop time are set to the same instant on each update, and the sesam date
            // to the start of the current day.
            restoreResult.setStartTime(new Date());
            restoreResult.setStopTime(restoreResult.getStartTime());
            restoreResult.setSesamDate(HumanDate.getStartOfDay(new Date()));
            restoreResult.setOverwrite(RestoreOverwriteMode.NO_OVERWRITE);
            // The state is only set when none is present, so a state that a worker already
            // recorded is not reset to ACTIVE.
            if (restoreResult.getState() == null) {
                restoreResult.setState(StateType.ACTIVE);
            }
            return task;
        }

        /**
         * Creates a new restore result entry.
         *
         * @return the created restore result object.
         */
        public RestoreResults createResult() throws ServiceException {
            // Persists the task and then the restore result, and returns what the result DAO hands
            // back. If the task's drive is in WRITE access mode, the task is first moved to
            // another drive of the same drive group. The first READWRITE drive found wins;
            // otherwise the last READ drive in the list wins. For example, the group [READ #1,
            // READ #2, WRITE #3] gives #2, and [READ #1, READWRITE #2, READ #4] gives #2.
            HwDrives drive = daos.getService(HwDrivesDaoServer.class).get(task.getDriveNum());
            if (drive != null && HwDriveAccessMode.WRITE.equals(drive.getAccessMode())) {
                List<HwDrives> drives = daos.getService(HwDrivesDaoServer.class).getByGroup(drive.getDriveGroupId());
                if (CollectionUtils.isNotEmpty(drives)) {
                    HwDrives d = null;
                    for (HwDrives candidate : drives) {
                        if (HwDriveAccessMode.READWRITE.equals(candidate.getAccessMode())) {
                            d = candidate;
                            break;
                        } else if (HwDriveAccessMode.READ.equals(candidate.getAccessMode())) {
                            d = candidate;
                        }
                    }
                    if (d != null && d.getId() != null) {
                        task.setDriveNum(d.getId());
                    }
                }
            }
            // The task is stored before the result, so the restore task name written into the
            // result refers to a stored task.
            daos.getService(RestoreTasksDaoServer.class).persist(task);

            if (restoreResult == null) {
                update(task);
            }
            // The restore task name and the backup task name are filled only when blank, so a
            // value set earlier survives (attachVm relies on this). The saveset name, by contrast,
            // is overwritten on every call.
            if (task != null && StringUtils.isBlank(restoreResult.getRestoreTask())) {
                restoreResult.setRestoreTask(task.getName());
            }

            if (task != null && task.getResult() != null && StringUtils.isBlank(restoreResult.getTask())) {
                restoreResult.setTask(task.getResult().getTask());
            }

            if (task != null && task.getResult() != null && StringUtils.isNotBlank(task.getResult().getName())) {
                restoreResult.setSaveset(task.getResult().getName());
            }

            // The session keeps its own reference here; callers that need the stored copy use the
            // return value.
            return daos.getService(RestoreResultsDaoServer.class).persist(restoreResult);
        }

    }

    /**
     * Worker for VM disk commands: mount or read-only attach, and their unmount or detach
     * counterparts. It passes vCenter, NFS interface, ESX host, drive list and mount parameter to
     * executeSMMount.
     */
    private class SMVmdkInterfaceThread extends Thread {

        private final String action;
        private final String client;
        private final String mountPath;
        private final String saveset;
        private final String nfsInterface;
        private final String vCenter;
        private Collection<String> vmdkMountedDrives;
        private final String restoreId;
        private final String esxServer;
        private final String mount;
        private final String options;
        private final MountedSavesetSession session;

        /**
         * Runs in the calling request thread before start. It resets the session's running flag,
         * last result, error and output buffer, so pollers see a fresh run. When the saveset
         * exists as a backup result, it calls createResult, which persists the task and restore
         * result again, and derives the log file name from the result before writing the action
         * header. A ServiceException is printed and swallowed, so the thread is still built.
         */
        public SMVmdkInterfaceThread(final MountedSavesetSession session, final String action, final String client,
                final String mountPath, final String resultName, final String nfsInterface, final String vCenter,
                final String restoreId, final String esxServer, final String mount, final String options) {
            this.action = action;
            this.client = client;
            this.mountPath = mountPath;
            this.saveset = resultName;
            this.nfsInterface = nfsInterface;
            this.vCenter = vCenter;
            this.restoreId = restoreId;
            this.esxServer = esxServer;
            this.mount = mount;
            this.options = options;
            this.session = session;
            session.commandRunning = false;
            session.info = null;
            session.error = null;
            synchronized (session.data) {
                session.data.clear();
            }
            try {
                // The parameter named resultName receives the saveset name from
                // mountSMVmdkInterface, and restoreId receives the restore result name, so this
                // lookup checks the saveset among the backup results.
                Results result = daos.getService(ResultsDaoServer.class).get(resultName);
                if (result != null) {
                    session.logFileName = getVMLogFileName(session.createResult());
                }
                logHeader(session, action);
            } catch (ServiceException e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds the unmount or detach thread from the thread that mounted, keeping all of its
         * connection parameters and adding the drives parsed from the mount output. Because it
         * chains to the main constructor, the session output is cleared and a new header is
         * written.
         */
        public SMVmdkInterfaceThread(final String command, final Collection<String> vmdkMountedDrives,
                final SMVmdkInterfaceThread thread) {
            this(thread.session, command, thread.client, thread.mountPath, thread.saveset, thread.nfsInterface,
                    thread.vCenter, thread.restoreId, thread.esxServer, thread.mount, thread.options);
            this.vmdkMountedDrives = vmdkMountedDrives;
        }

        /**
         * Blocks on the remote command while its output streams into the session through consume.
         * The state only changes from MOUNTING or UMOUNTING. Exit codes 0 and 1 count as a
         * successful mount, and any other code gives ERROR. An unmount always returns to INITIAL,
         * whatever its exit code. On an exception the error is stored; a mount in progress becomes
         * ERROR, while an unmount stays UMOUNTING.
         */
        @Override
        public void run() {
            session.commandRunning = true;
            try {
                session.info = daos.getRemoteAccess().executeSMMount(
                        action, client, null, mountPath, saveset, nfsInterface,
                        vCenter,
                        vmdkMountedDrives,
                        restoreId, esxServer, mount, false, options,
                        session);
                if (session.state == MountState.MOUNTING) {
                    if (checkSuccess(session.info)) {
                        // The drive list is parsed from the combined standard and error output and
                        // later handed to the detach or unmount command.
                        session.mountedDrives = createParameterRForUMountCommand(session.info.getOutputWithError());
                        session.state = MountState.MOUNTED;
                    } else {
                        session.state = MountState.ERROR;
                    }
                    // Passing true means a successful mount leaves the restore result ACTIVE,
                    // because the saveset stays open until it is unmounted.
                    updateRestoreResultState(session.restoreResult, action, session.info.getExitCode(), true);
                }
                if (session.state == MountState.UMOUNTING) {
                    session.state = MountState.INITIAL;
                }

            } catch (Exception e) {
                session.error = e;
                logger.error("MountThread#run", LogGroup.ABORT,
                        OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e,
                        session.info != null ? session.info.getCommand() : null,
                        session.info != null ? session.info.getOutputWithError() : null);
                if (session.state == MountState.MOUNTING) {
                    session.state = MountState.ERROR;
                }
            }
            session.commandRunning = false;
        }

    }

    /**
     * Runs a mount or umount command of a saveset for a session.
     *
     */
    private class MountThread extends Thread {
        private final String action;
        private final String ssid;
        /**
         * Forwarded to executeSMMount. The unmount copy constructor always passes false.
         */
        private boolean genMode = false;
        private final String backupType;
        private final MountedSavesetSession session;
        private final String restoreId;
        private final String client;
        private final String mountPath;
        private final String options;

        /**
         * Looks up the persisted restore result by the session's record name to build the log file
         * name, so session.restoreResult must already be set, which setTask ensures. Unlike the VM
         * thread constructor, it does not clear the session's last result, error or output buffer,
         * so earlier lines stay available. A ServiceException is printed and swallowed.
         */
        public MountThread(final MountedSavesetSession session, final String action, final String ssid,
                final boolean genMode, final String backupType, final String restoreId, final String client,
                final String mountPath, final String options) {
            this.session = session;
            this.action = action;
            this.ssid = ssid;
            this.genMode = genMode;
            this.backupType = backupType;
            this.restoreId = restoreId;
            this.client = client;
            this.mountPath = mountPath;
            this.options = options;
            try {
                RestoreResults restoreResult =
                        daos.getService(RestoreResultsDaoServer.class).get(session.restoreResult.getName());
                if (restoreResult != null) {
                    session.logFileName = getVMLogFileName(restoreResult);
                }
                logHeader(session, action);
            } catch (ServiceException e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds the unmount thread with the same saveset, backup type, restore ID, client, mount
         * path and options as the mounting thread, and with the session's unmount action.
         */
        public MountThread(
                final String command,
                final Collection<String> vmdkMountedDrives,
                final MountThread thread) {
            this(thread.session,
                    command, thread.ssid, false, thread.backupType, thread.restoreId, thread.client, thread.mountPath,
                    thread.options);
        }

        /**
         * Same state handling as the VM worker, but executeSMMount receives the backup type and
         * generation flag, and null for the NFS interface, vCenter, drive list, ESX host and mount
         * parameter.
         */
        @Override
        public void run() {
            session.commandRunning = true;
            try {
                session.info = daos.getRemoteAccess().executeSMMount(
                        action, client, backupType, mountPath, ssid, null, null, null,
                        restoreId, null, null, genMode, options,
                        session);
                if (session.state == MountState.MOUNTING) {
                    if (checkSuccess(session.info)) {
                        session.mountedDrives = createParameterRForUMountCommand(session.info.getOutputWithError());
                        session.state = MountState.MOUNTED;
                    } else {
                        session.state = MountState.ERROR;
                    }
                    updateRestoreResultState(session.restoreResult, action, session.info.getExitCode(), true);
                }
                if (session.state == MountState.UMOUNTING) {
                    session.state = MountState.INITIAL;
                }

            } catch (Exception e) {
                session.error = e;
                logger.error("MountThread#run", LogGroup.ABORT,
                        OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e,
                        session.info != null ? session.info.getCommand() : null,
                        session.info != null ? session.info.getOutputWithError() : null);
                if (session.state == MountState.MOUNTING) {
                    session.state = MountState.ERROR;
                }
            }
            session.commandRunning = false;
        }
    }

    /**
     * Worker that copies files from the mounted saveset to a restore target and records the
     * outcome in the session's restore result. It leaves the mount state untouched.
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
        private final MountedSavesetSession session;

        /**
         * Looks up the restore result by restoreId to derive the log file name and writes a "copy"
         * header. The session's buffer, last result and error are not reset here, so they still
         * hold data from the mount.
         */
        public CopyFilesCommandThread(final MountedSavesetSession session, final String restoreTask, final String proxy,
                final String client,
                final String restoreTarget,
                final String mode,
                final String restoreId, final String saveset, final String iFace, final String mountDir) {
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
                RestoreResults result =
                        daos.getService(RestoreResultsDaoServer.class).get(restoreId);
                if (result != null) {
                    session.logFileName = getVMLogFileName(result);
                }
                logHeader(session, "copy");
            } catch (ServiceException e) {
                e.printStackTrace();
            }
        }

        /**
         * Maps the copy exit code onto the result state: 0 gives SUCCESSFUL, 1 gives INFO with a
         * warning logged, and any other code gives ERROR. The record is then persisted, and the
         * session takes the stored copy. Any exception only goes to session.error, and the result
         * state stays as it was.
         */
        @Override
        public void run() {
            session.commandRunning = true;
            try {
                session.info = daos.getRemoteAccess().executeSMCopyFiles("copy", restoreTask, proxy, client,
                        restoreTarget,
                        mode, restoreId, saveset, iFace, mountDir, null,
                        session);
                // The exit code is unboxed here; a null code would throw and end in the catch
                // block, leaving the result state unchanged.
                int exitCode = session.info.getExitCode();
                String command = "copy";

                StateType resultState = null;
                if (exitCode == 0) {
                    resultState = StateType.SUCCESSFUL;
                }
                else if (exitCode == 1) {
                    // Saveset has state WARNING
                    logger.warn("copyFiles", LogGroup.ERROR,
                            OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED,
                            "VM action '" + command +
                                    "' successfully with warnings");
                    resultState = StateType.INFO;
                }
                else {
                    logger.error("copyFiles", LogGroup.ERROR,
                            OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED,
                            "VM action '" + command + "' failed with exitcode '" + exitCode + "'");
                    resultState = StateType.ERROR;
                }
                RestoreResults restoreResult = session.restoreResult;
                restoreResult.setState(resultState);
                session.restoreResult = daos.getService(RestoreResultsDaoServer.class).persist(restoreResult);

            } catch (Exception e) {
                session.error = e;
            }
            session.commandRunning = false;
        }
    }

    /**
     * Supplies the shared static logger to IContextLoggerProvider users.
     */
    @Override
    public ContextLogger getLogger() {
        return logger;
    }

    private final static ContextLogger logger = new ContextLogger(MountServiceV1Impl.class);

    /**
     * Returns the authentication of the current thread's security context, cast to SessionContext;
     * a request with no authentication gives null. The ACL checks pass this value to canExecute.
     */
    private final SessionContext getSession() {
        if (SecurityContextHolder.getContext() == null) {
            return null;
        }
        return (SessionContext) SecurityContextHolder.getContext().getAuthentication();
    }

    /**
     * Check, if an operation was successful and create a correponding log entry.
     *
     * @param info the mount info
     * @return true, on success
     */
    private boolean checkSuccess(final ExeInfo info) {
        // Exit codes 0 and 1 count as success. Any other code, for example 2, is logged together
        // with the command, its return value and its output, and gives false. The exit code is
        // unboxed, so info must carry one.
        if (info.getExitCode().intValue() != 0 && info.getExitCode().intValue() != 1) {
            logger.error("checkSuccess", LogGroup.ERROR,
                    OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED,
                    info.getCommand() + "\nRetVal:\n" + info.getRetVal() + "\nOutputWithError:" +
                            info.getOutputWithError());
            return false;
        }
        return true;
    }

    /**
     * Mounts a VM backup through the VM worker. The method rejects an unknown session and a
     * session that is already MOUNTED; a session still MOUNTING is not rejected. It then checks
     * the ACL, updates and persists task and result, and starts the thread with "mount". It
     * returns the persisted result right after starting, so callers must poll status until MOUNTED
     * or ERROR.
     */
    @Override
    public RestoreResults mountVm(String sessionId, RestoreTasks restoreTask, String client, String mountPath,
            String options)
            throws ServiceException {
        // These asserts are only evaluated when the JVM runs with assertions enabled; otherwise a
        // null argument fails later.
        assert sessionId != null;
        assert restoreTask != null;
        MountedSavesetSession session = sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }
        if (session.state == MountState.MOUNTED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE,
                    "mount session " + sessionId,
                    session.state);
        }

        assert daos.getService(ClientsDaoServer.class) instanceof IAclEnabledDao;
        // The ACL check is skipped when the clients DAO bypasses ACLs or the task has no client.
        // Otherwise the current user needs execute rights on that client, or the request fails
        // with NOT_EXECUTABLE.
        if (!daos.getService(ClientsDaoServer.class).isBypassAcl()) {
            Clients c = restoreTask.getClient();
            if (c != null) {
                AclManager manager = AclManager.getInstance();
                if (!manager.canExecute(getSession(), c, ClientsDao.class.getSimpleName())) {
                    throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
                            c.getPK(),
                            "DB:clients");
                }
            }
        }

        session.update(restoreTask);
        RestoreResults restoreResults = session.createResult();

        // The task is read back by the name stored in the persisted result, so the saveset name
        // comes from stored data. It is an empty string when no such task or backup result exists.
        RestoreTasks rTask =
                restoreResults != null ? daos.getService(RestoreTasksDaoServer.class).get(
                        restoreResults.getRestoreTask()) : null;
        String saveset = rTask != null && rTask.getResult() != null ? rTask.getResult().getName() : "";
        mountSMVmdkInterface(sessionId, "mount", client, mountPath, saveset, null,
                null, restoreResults, null, options);
        return restoreResults;
    }

    /**
     * Attaches a VM backup read-only to a VM in vCenter. The checks and persisting match mountVm;
     * in addition, the method finds the ESX host running the target VM and passes a combined
     * vCenter address to the worker.
     */
    @Override
    public RestoreResults attachVm(String sessionId, RestoreTasks restoreTask, VMwithOS vmWithOs, String client,
            String mountPath, String nfsInterface, boolean attachRO, String vCenter, String options)
            throws ServiceException {
        assert sessionId != null;
        assert restoreTask != null;
        MountedSavesetSession session = sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }
        if (session.state == MountState.MOUNTED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE,
                    "mount session " + sessionId,
                    session.state);
        }

        assert daos.getService(ClientsDaoServer.class) instanceof IAclEnabledDao;
        if (!daos.getService(ClientsDaoServer.class).isBypassAcl()) {
            Clients c = restoreTask.getClient();
            if (c != null) {
                AclManager manager = AclManager.getInstance();
                if (!manager.canExecute(getSession(), c, ClientsDao.class.getSimpleName())) {
                    throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
                            c.getPK(),
                            "DB:clients");
                }
            }
        }

        // Copies the current task name into the record before update swaps in the new task. Since
        // createResult only fills a blank restore task name, the record keeps the previous task's
        // name, and the task lookup further down uses that name. session.restoreResult is expected
        // to exist from startSession.
        session.restoreResult.setRestoreTask(session.task != null ? session.task.getName() : null);
        session.update(restoreTask);
        RestoreResults restoreResults = session.createResult();

        String vmName = vmWithOs.getVm();
        String datacenter = vmWithOs.getDataCenter();
        String esxServer = null;

        // The VM is looked up by vCenter server and by the VM name used as a name pattern.
        VirtualMachineFilter filter = VirtualMachineFilter.builder().withServer(vCenter).withNamePattern(vmName)
                .build();
        IBufferVirtualMachineObject vm = daos.getService(VirtualMachinesServiceServer.class).getMachineByName(filter);
        // An ESX host is only resolved for a powered-on VM; otherwise null is passed to the
        // worker. When the host lookup is blank, the host system recorded on the VM object is
        // used.
        if (vm != null && PowerStateUtils.isPoweredOn(vm)) {
            HostSystemByVirtualMachineFilter filter2 =
                    HostSystemByVirtualMachineFilter.builder().withServer(vCenter).withVm(vm.getId()).build();
            esxServer = daos.getService(VirtualMachinesServiceServer.class).getHostSystemForMachine(filter2);
            if (StringUtils.isBlank(esxServer)) {
                esxServer = vm.getHostSystem();
            }
        }
        // For example, vCenter "vc1", datacenter "dc1" and VM "web" give "vc1:dc1/web". A null
        // part appears as "null" in the string.
        String vCenterUri = vCenter + ":" + datacenter + "/" + vmName;

        RestoreTasks rTask =
                restoreResults != null ? daos.getService(RestoreTasksDaoServer.class).get(
                        restoreResults.getRestoreTask()) : null;
        String saveset = rTask != null && rTask.getResult() != null ? rTask.getResult().getName() : "";

        mountSMVmdkInterface(sessionId, "attach", client, mountPath, saveset, nfsInterface,
                vCenterUri, restoreResults, esxServer,
                options);
        return restoreResults;
    }

    /**
     * Chooses the mount parameter from the backup result's type and the type of the data store
     * behind that result's drive. An SI3 data store gives "smvfs,gen" for DIFF or INCR and "smvfs"
     * otherwise. Any other store, or an unknown drive or data store, gives "gen" for DIFF or INCR
     * and null otherwise. The session task, its result and the result's FDI type must be set.
     */
    private String getMountParam(MountedSavesetSession session) throws ServiceException {
        String diffInc = "gen";
        String si3 = "smvfs";
        String diffIncSi3 = "smvfs,gen";
        Results results = session.task.getResult();
        ResultFdiType type = session.task.getResult().getFdiType().getType();
        HwDrives drive = daos.getService(HwDrivesDaoServer.class).get(results.getDriveNum());
        DataStores ds = drive != null ? daos.getService(DataStoresDaoServer.class).get(drive.getDataStore()) : null;
        DataStoreTypes dsType =
                ds != null && ds.getTypeId() != null ? daos.getService(DataStoreTypesDaoServer.class).get(
                        ds.getTypeId()) : null;

        if (dsType != null && dsType.isSepSI3()) {
            if (type == ResultFdiType.DIFF || type == ResultFdiType.INCR) {
                return diffIncSi3;
            } else {
                return si3;
            }
        }
        else {
            if (type == ResultFdiType.DIFF || type == ResultFdiType.INCR) {
                return diffInc;
            }
            else {
                return null;
            }
        }
    }

    /**
     * Mounts a file saveset through MountThread after the same session, state and ACL checks as
     * mountVm. The saveset ID is the task's backup result name, and the generation mode comes from
     * the task. The method returns as soon as the thread is started.
     */
    @Override
    public RestoreResults mountSaveset(String sessionId, RestoreTasks restoreTask, String client,
            String mountPath, String options) throws ServiceException {
        assert sessionId != null;
        assert restoreTask != null;

        MountedSavesetSession session = sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }
        if (session.state == MountState.MOUNTED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE,
                    "mount session " + sessionId,
                    session.state);
        }

        assert daos.getService(ClientsDaoServer.class) instanceof IAclEnabledDao;
        if (!daos.getService(ClientsDaoServer.class).isBypassAcl()) {
            Clients c = restoreTask.getClient();
            if (c != null) {
                AclManager manager = AclManager.getInstance();
                if (!manager.canExecute(getSession(), c, ClientsDao.class.getSimpleName())) {
                    throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
                            c.getPK(),
                            "DB:clients");
                }
            }
        }

        session.update(restoreTask);
        RestoreResults restoreResults = session.createResult();
        // The task must carry a backup result, because its name is read directly here.
        mountSaveset("mount", restoreTask.getResult().getName(), restoreTask.getGenmode(), null, restoreResults,
                session, client, mountPath, options);
        return restoreResults;
    }

    /**
     * Same flow as mountSaveset, but the backup type is passed to the mount command and no mount
     * path is given.
     */
    @Override
    public RestoreResults mountExchange(String sessionId, RestoreTasks restoreTask, String backupType, String client,
            String options) throws ServiceException {
        assert sessionId != null;
        assert restoreTask != null;

        MountedSavesetSession session = sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }
        if (session.state == MountState.MOUNTED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE,
                    "mount session " + sessionId,
                    session.state);
        }
        assert daos.getService(ClientsDaoServer.class) instanceof IAclEnabledDao;
        if (!daos.getService(ClientsDaoServer.class).isBypassAcl()) {
            Clients c = restoreTask.getClient();
            if (c != null) {
                AclManager manager = AclManager.getInstance();
                if (!manager.canExecute(getSession(), c, ClientsDao.class.getSimpleName())) {
                    throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
                            c.getPK(),
                            "DB:clients");
                }
            }
        }

        session.update(restoreTask);
        RestoreResults restoreResults = session.createResult();
        mountSaveset("mount", restoreTask.getResult().getName(), restoreTask.getGenmode(), backupType, restoreResults,
                session, client, null, options);
        return restoreResults;
    }

    /**
     * Returns FALSE for an unknown session and throws unless the state is MOUNTED. The state is
     * set to UMOUNTING before the thread starts, so pollers immediately see the change. true is
     * returned at once; the worker later sets INITIAL.
     */
    @Override
    public Boolean umountSession(final String id) throws ServiceException {
        MountedSavesetSession session = sessionMap.get(id);
        if (session == null) {
            return Boolean.FALSE;
        }

        if (session.state != MountState.MOUNTED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE, id,
                    session.state);
        }
        session.state = MountState.UMOUNTING;
        if (session.vmthread != null) {
            // The replacement thread is built from the old one's parameters, so the mount thread
            // must still be the session's thread at this point.
            session.vmthread = new SMVmdkInterfaceThread(session.umount, session.mountedDrives, session.vmthread);
            session.vmthread.start();
        }
        else {
            session.thread = new MountThread(session.umount, session.mountedDrives, session.thread);
            session.thread.start();
        }

        return true;
    }

    /**
     * Drains the buffer, so a second call returns only lines that arrived since the first; an
     * unknown session gives null. While an error is stored, its stack trace is also printed and
     * appended on every call.
     */
    @Override
    public List<String> getMountLog(String sessionId) throws ServiceException {
        MountedSavesetSession session = sessionMap.get(sessionId);
        if (session == null) {
            return null;
        }

        ArrayList<String> result = new ArrayList<>();
        synchronized (session.data) {
            try {
                while (!session.data.isEmpty()) {
                    result.add(session.data.removeFirst());
                }
            } catch (NoSuchElementException e) { // just in case the data
                // synchronization does not work
                // correct.
            }
        }
        if (session.error != null) {
            session.error.printStackTrace();
            StringWriter sw = new StringWriter();
            session.error.printStackTrace(new PrintWriter(sw));
            // StringUtils.split treats CR and LF as separate delimiters and drops empty tokens, so
            // the trace arrives without blank lines.
            result.addAll(Arrays.asList(StringUtils.split(sw.toString(), "\r\n")));
        }
        return result;
    }

    /**
     * Returns the exit code of the last finished command, or -2 when the session is unknown or has
     * no command result.
     */
    public int getLastExitCode(final String sessionId) throws ServiceException {
        MountedSavesetSession session = sessionMap.get(sessionId);
        if (session != null) {
            if (session.info != null) {
                return session.info.getExitCode();
            }
        }
        return -2;
    }

    /**
     * Returns null for an unknown session and throws unless it is MOUNTED. The session's own list
     * is returned, not a copy.
     */
    @Override
    public List<String> getMountedDrives(final String sessionId) throws ServiceException {
        MountedSavesetSession session = sessionMap.get(sessionId);
        if (session == null) {
            return null;
        }

        if (session.state != MountState.MOUNTED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE,
                    "mount session " + sessionId,
                    session.state);
        }
        return session.mountedDrives;
    }

    /**
     * Returns null for an unknown session, otherwise the state the worker threads maintain.
     */
    @Override
    public MountState status(String sessionId) throws ServiceException {
        MountedSavesetSession session = sessionMap.get(sessionId);
        if (session == null) {
            return null;
        }
        return session.state;
    }

    /**
     * Returns FALSE for an unknown session, otherwise whether a worker is running a command.
     */
    @Override
    public Boolean isRunning(String sessionId) throws ServiceException {
        MountedSavesetSession session = sessionMap.get(sessionId);
        if (session == null) {
            return Boolean.FALSE;
        }
        return session.commandRunning;
    }

    /**
     * Starts a copy from a mounted session. It needs the state MOUNTED, no running command, an
     * existing client for clientId and, unless ACLs are bypassed, execute rights on that client. A
     * selection file is written only when both the task name and the selection are non-blank. The
     * restore ID is the session record's name, and the method returns true once the thread is
     * started.
     */
    @Override
    public boolean copyFiles(String sessionId, String restoreTask, String proxy, Long clientId, String restoreTarget,
            String mode, String restoreResult, String iFace,
            String mountDir, String selFiles)
            throws ServiceException {
        MountedSavesetSession session = sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }
        if (session.state != MountState.MOUNTED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE,
                    "mount session " + sessionId,
                    session.state);
        }
        if (session.commandRunning) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE,
                    "mount session " + sessionId,
                    "command is running");
        }

        Clients client = daos.getService(ClientsDaoServer.class).get(clientId);
        if (client == null) {
            throw new ObjectNotFoundException("client", clientId);
        }
        assert daos.getService(ClientsDaoServer.class) instanceof IAclEnabledDao;
        if (!daos.getService(ClientsDaoServer.class).isBypassAcl()) {
            AclManager manager = AclManager.getInstance();
            if (!manager.canExecute(getSession(), client, ClientsDao.class.getSimpleName())) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE,
                        client.getPK(),
                        "DB:clients");
            }
        }

        if (StringUtils.isNotBlank(restoreTask) && StringUtils.isNotBlank(selFiles)) {
            daos.getService(RestoreTasksDaoServer.class).createSelFile(restoreTask, selFiles);
        }

        // The saveset name comes from the stored task named in the session's restore result, or is
        // an empty string when none is found.
        RestoreTasks rTask =
                daos.getService(RestoreTasksDaoServer.class).get(session.restoreResult.getRestoreTask());

        String saveset = rTask != null && rTask.getResult() != null ? rTask.getResult().getName() : "";
        String restoreId = session.restoreResult.getName();
        CopyFilesCommandThread copyThread =
                new CopyFilesCommandThread(session, restoreTask, proxy, client.getName(), restoreTarget, mode,
                        restoreId, saveset, iFace, mountDir);
        session.copyThread = copyThread;
        session.copyThread.start();
        return true;
    }

    /**
     * Reloads the record by name and decides its state from the exit code. With code 0: SUCCESSFUL
     * or ACTIVE stays unchanged (both callers pass true), and ERROR is logged and kept; any other
     * state becomes ACTIVE. With code 1, INFO is saved first and, unless the record is ERROR,
     * replaced by ACTIVE and saved again. Any other code logs and keeps ERROR, or else sets ERROR.
     */
    private void updateRestoreResultState(RestoreResults restoreResult, final String command, final Integer exitCode,
            final boolean isStateActive) throws ServiceException {
        if (restoreResult == null) {
            return;
        }

        String method = "updateRestoreResultState";
        logger.start("updateRestoreResultState", restoreResult, command, exitCode, isStateActive);
        restoreResult = daos.getService(RestoreResultsDaoServer.class).get(restoreResult.getName());

        if (exitCode == 0) {
            if (restoreResult.getState() == StateType.SUCCESSFUL && exitCode == 0) {
                return;
            }
            if (!isStateActive && restoreResult.getState() == StateType.ACTIVE) {
                restoreResult.setState(StateType.SUCCESSFUL);
                daos.getService(RestoreResultsDaoServer.class).update(restoreResult);
                return;
            }
            if (restoreResult.getState() == StateType.ACTIVE) {
                return;
            }
        }
        else if (exitCode == 1) {
            restoreResult.setState(StateType.INFO);
            // Saveset has state WARNING
            logger.warn(method, LogGroup.ERROR, "VM action '" + command +
                    "' successfully with warnings");
            daos.getService(RestoreResultsDaoServer.class).update(restoreResult);
        }
        if (restoreResult.getState() == StateType.ERROR) {
            logger.error(method, LogGroup.ABORT,
                    new SimpleMessage("VM action '" + command +
                            "' failed with exitcode '" + exitCode + "'"));
            return;
        }
        if (exitCode != 0 && exitCode != 1) {
            restoreResult.setState(StateType.ERROR);
        }
        else {
            restoreResult.setState(StateType.ACTIVE);
        }
        daos.getService(RestoreResultsDaoServer.class).update(restoreResult);
    }

    /**
     * Scans the command output for lines of the form "STATUS=SUCCESS|WARNING|ERROR MSG=Drives:..."
     * after cutting each line at its first ';'. Each match clears the list, so only the last
     * matching line counts. For example, "STATUS=SUCCESS MSG=Drives: E:, F:;x" yields [E:, F:],
     * because the split is on commas, spaces and CR, and duplicates are skipped. No match gives an
     * empty list and a warning.
     */
    private List<String> createParameterRForUMountCommand(final String data) {
        String method = "createParameterRForUMountCommand";
        logger.start(method);
        StringTokenizer st = new StringTokenizer(data, "\n\r");
        Vector<String> vRetVal = new Vector<>();
        while (st.hasMoreTokens()) {
            String elem = StringUtils.substringBefore(st.nextToken(), ";");
            if (StringUtils.isNotBlank(elem) && elem.matches("^STATUS=(SUCCESS|WARNING|ERROR) MSG=Drives:.*")) {
                // The first ':' in a matching line is the one after "Drives", because the prefix
                // the pattern requires contains no colon.
                String drives = elem.substring(elem.indexOf(":") + 1);
                // drives is now a String, separated with commas
                StringTokenizer stInner = new StringTokenizer(drives, ", \r");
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
     * Sets MOUNTING and the "umount" unmount action before starting the thread, so a status poll
     * never sees INITIAL for a started mount. Returns null for a null session, otherwise the
     * session ID. restoreResults must not be null.
     */
    private String mountSaveset(String action, String ssid, boolean genMode,
            String backupType, RestoreResults restoreResults,
            MountedSavesetSession session,
            String client,
            String mountPath, String options) {
        if (session == null) {
            return null;
        }
        session.state = MountState.MOUNTING;
        session.umount = "umount";
        session.thread = new MountThread(session, action, ssid,
                genMode, backupType, restoreResults.getName(), client, mountPath, options);
        session.thread.start();
        return session.rwTransactionID;
    }

    /**
     * The session must already be in the map; the public callers check this. The persisted result
     * replaces the session record. "attach" becomes the "attach-ro" action with "detach-ro" for
     * the unmount, and any other action keeps its name with "umount".
     */
    private String mountSMVmdkInterface(final String sessionId, String action, final String client,
            final String mountPath, final String saveset, final String nfsInterface, final String vCenter,
            final RestoreResults result, final String esxServer, final String options) throws ServiceException {
        MountedSavesetSession session = sessionMap.get(sessionId);
        session.state = MountState.MOUNTING;
        session.restoreResult = result;
        if (action.equals("attach")) {
            action = "attach-ro";
            session.umount = "detach-ro";
        }
        else {
            session.umount = "umount";
        }

        String resultName = result == null ? null : result.getName();
        String mount = getMountParam(session);
        session.vmthread = new SMVmdkInterfaceThread(session, action, client, mountPath,
                saveset, nfsInterface, vCenter, resultName, esxServer, mount, options);
        session.vmthread.start();
        return session.rwTransactionID;
    }

    /**
     * Builds "r_<restore task>-<result name>.prt" in the restore log directory; for example, task
     * "t1" and name "42" give "r_t1-42.prt". It returns null when makeFullLogName rejects the
     * path.
     */
    private String getVMLogFileName(final RestoreResults result) {
        StringBuilder sb = new StringBuilder();
        sb.append("r_");
        sb.append(result.getRestoreTask());
        sb.append("-");
        sb.append(result.getName());
        sb.append(".prt");
        return makeFullLogName(sb.toString());
    }

    /**
     * Builds a restore name from the given task name and the current timestamp.
     *
     * @param taskName the task name.
     * @return the restore name.
     */
    @Deprecated
    public String makeRestoreName(final String taskName) {
        String generatedName = null;

        StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotBlank(taskName)) {
            sb.append(taskName);
        }
        else {
            sb.append("unknown");
        }
        sb.append("-");
        sb.append(DateUtils.dateToTimestampStr(new Date()));
        generatedName = sb.toString();

        // avoid too long restore result names
        int max = 49;
        if (generatedName.length() > max) {
            generatedName = generatedName.substring(0, max);
        }

        return generatedName;
    }

    /**
     * Builds the full path of a restore log file.
     *
     * @param fileName the restore file as string, without path
     * @return the restore file including path, or null if the name does not
     *         denote a file inside the restore log directory
     */
    private String makeFullLogName(final String fileName) {
        // The directory comes from the gv_rw_prot key in the PATHES section, followed by "restore"
        // and a separator. A backslash anywhere in the configured directory selects a backslash
        // separator.
        StringBuilder urlBuf = new StringBuilder();
        String selDir = "";
        selDir = SesamIni.getInstance().get("PATHES", "gv_rw_prot");
        urlBuf.append(selDir);
        String separator = "/";
        if (selDir.contains("\\")) {
            separator = "\\";
        }
        urlBuf.append("restore" + separator);
        String restoreDir = urlBuf.toString();
        urlBuf.append(fileName);
        String fullName = urlBuf.toString();
        // Both paths are made absolute and normalized, and the file must lie strictly inside the
        // restore directory. A name that climbs out through "..", for example a task named
        // "a/../../x", or one that resolves to the directory itself gives null. An invalid path
        // also gives null, and logging to file is then off.
        try {
            Path base = Paths.get(restoreDir).toAbsolutePath().normalize();
            Path target = Paths.get(fullName).toAbsolutePath().normalize();
            if (!target.startsWith(base) || target.equals(base)) {
                return null;
            }
        } catch (InvalidPathException e) {
            return null;
        }
        return fullName;
    }

    /**
     * Writes "=====  Action: <action>  =====" with a newline, and writeLogToFile adds another, so
     * a blank line follows the header.
     */
    private void logHeader(MountedSavesetSession session, final String action) {
        StringBuilder sbLog = new StringBuilder();
        sbLog.append("=====  ");
        sbLog.append("Action: " + action);
        sbLog.append("  =====");
        sbLog.append("\n");
        writeLogToFile(session.logFileName, sbLog.toString());
    }

    /**
     * Opens the file in append mode for each line and closes it again, so lines from several
     * threads of one session go to the same file one at a time. writeBytes keeps only the low
     * eight bits of each char. I/O errors are logged and not thrown.
     */
    private void writeLogToFile(final String fullFileName, final String log) {
        if (StringUtils.isEmpty(fullFileName)) {
            return;
        }
        try (DataOutputStream o = new DataOutputStream(new FileOutputStream(fullFileName, true))) {
            o.writeBytes(log + "\n");
        } catch (IOException e) {
            getLogger().error("writeLogToFile", LogGroup.ERROR,
                    new SimpleMessage("Exception: I/O error trying to write {0}. Cause: {1}"),
                    fullFileName, e.getMessage());
        }
    }

    /**
     * Creates a session and returns its ID. The task is either the named existing task, a new FULL
     * task with that name, or, without a name, a new task named from the backup's task and the
     * current time that points at the backup result. The task's result is reloaded by name and
     * rebuilt by recoverResult when it is not stored. If a named result was given and the task
     * still has no result name, the call fails. setTask builds the in-memory restore result, and
     * nothing else is persisted here.
     */
    @Override
    public String startSession(String existingRestoreTask, Results result) throws ServiceException {
        Results backupResult = result;
        if (backupResult != null) {
            // A result that find cannot locate is kept as passed in; the later checks decide
            // whether the session can start.
            try {
                backupResult = daos.getService(ResultsDaoServer.class).find(backupResult);
            } catch (ObjectNotFoundException e) {
            }
        }
        RestoreTasks task = null;
        if (StringUtils.isNotBlank(existingRestoreTask)) {
            task = daos.getService(RestoreTasksDaoServer.class).get(
                    existingRestoreTask);
            if (task == null) {
                task = new RestoreTasks();
                task.setType(new RestoreOptions(RestoreType.FULL, RestoreTransaction.NONE));
                task.setName(existingRestoreTask);
            }
        }
        else {
            task = new RestoreTasks();
            task.setName(makeRestoreName(backupResult != null ? backupResult.getTask() : null));
            task.setResult(daos.getService(ResultsDaoServer.class).get(
                    backupResult != null ? backupResult.getName() : (result != null ? result.getName() : null)));
        }
        // Reloads the result by name so the task holds the stored record. When none is stored, the
        // original object is used as the source for recoverResult.
        if ((task.getResult() != null) && (StringUtils.isNotBlank(task.getResult().getName()))) {
            Results taskResult = task.getResult();
            task.setResult(daos.getService(ResultsDaoServer.class).get(taskResult.getName()));
            if (task.getResult() == null) {
                task.setResult(taskResult);
                task.setResult(recoverResult(task));
            }
        }

        if ((result != null) && (StringUtils.isNotBlank(result.getName())) &&
                ((task.getResult() == null) || (StringUtils.isBlank(task.getResult().getName())))) {
            throw new ObjectNotFoundException("Results", result != null ? result.getName() : "N/A");
        }

        MountedSavesetSession session = new MountedSavesetSession();
        session.setTask(task);

        synchronized (sessionMap) {
            sessionMap.put(session.rwTransactionID, session);
        }
        return session.rwTransactionID;
    }

    /**
     * Copies the task settings and the backup result's counters, task and dates into the restore
     * result. It then gives the record new start and stop times, the sesam date of the last backup
     * result, ACTIVE unless a state is set, a fresh UUID and the backup result's drive, and
     * persists it. The task must carry a backup result.
     */
    private RestoreResults commit(final RestoreTasks restoreTask,
            final RestoreResults restoreResult) throws ServiceException {
        assert restoreTask != null;
        Results result = restoreTask.getResult();
        restoreResult.setRestoreTask(restoreTask.getName());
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
        // use the sesam date of the last result in the database
        restoreResult.setSesamDate(daos.getService(ResultsDaoServer.class).getLastResultDate());
        if (restoreResult.getState() == null) {
            restoreResult.setState(StateType.ACTIVE);
        }
        String uuid = UuidUtils.generate().toString();
        restoreResult.setUuid(uuid);
        restoreResult.setOverwrite(RestoreOverwriteMode.NO_OVERWRITE);
        restoreResult.setDriveNum(result.getDriveNum());
        return daos.getService(RestoreResultsDaoServer.class).persist(restoreResult);
    }

    /**
     * Builds a replacement backup result from the partial one on the task, filling defaults for
     * missing fields: FULL type, label count 1, block count 1, backup type PATH for null or NONE,
     * and an empty original saveset. Only these listed fields are copied, and the saveset name is
     * not among them. The sesam date comes from a remote call.
     */
    private Results recoverResult(final RestoreTasks restoreTask) throws ServiceException {
        // Recover the missing saveset records from task result
        Results result = new Results();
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
            lblCnt = Long.valueOf(1);
        }
        result.setLblCnt(lblCnt);
        Double blocks = restoreTask.getResult().getBlocks();
        if (blocks == null) {
            blocks = Double.valueOf(1);
        }
        result.setBlocks(blocks);
        result.setClient(restoreTask.getClient() != null ? restoreTask.getClient().getName() : null);
        Date glbvDay = getCurrentGLBVDay();
        result.setSesamDate(glbvDay);
        result.setState(restoreTask.getResult().getState());
        BackupType backupType = restoreTask.getResult().getBackupType();
        if ((backupType == null) || (backupType == BackupType.NONE)) {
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

    /**
     * Reads gv_date through the remote glbv command and parses its return value with HumanDate.
     */
    private Date getCurrentGLBVDay() throws ServiceException {
        ExeInfo info = daos.getRemoteAccess().
                executeSMGlbv(true, "r", "gv_date", null);
        return HumanDate.toDate(info.getRetVal());
    }

    /**
     * Returns FALSE for an unknown session. A mounted session gets an unmount started, but the
     * session is removed from the map at once, so that unmount can no longer be polled. The record
     * is marked CANCELLED and only written when it exists in the database; TRUE is returned when
     * it does not exist, otherwise whether the update returned an object.
     */
    @Override
    public Boolean cancelSession(final String sessionId) throws ServiceException {
        MountedSavesetSession session = sessionMap.get(sessionId);
        if (session == null) {
            return Boolean.FALSE;
        }
        // When the session is still mounted, try to unmount this corresponding tape
        if (session.state == MountState.MOUNTED) {
            umountSession(sessionId);
        }
        sessionMap.remove(sessionId);
        session.restoreResult.setState(StateType.CANCELLED);
        if (daos.getService(RestoreResultsDaoServer.class).get(
                session.restoreResult.getName()) == null) {
            return Boolean.TRUE;
        }
        else {
            return daos.getService(RestoreResultsDaoServer.class).update(session.restoreResult) != null;
        }
    }

    /**
     * Throws for an unknown session rather than returning null.
     */
    @Override
    public RestoreTasks getTask(String sessionId) throws ServiceException {
        MountedSavesetSession session = sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }
        return session.task;
    }

    /**
     * Throws for an unknown session; the returned record is the session's live object, which
     * workers keep updating.
     */
    @Override
    public RestoreResults getRestoreResult(String sessionId) throws ServiceException {
        MountedSavesetSession session = sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }
        return session.restoreResult;
    }

    /**
     * Updates the session task and names the record after it. For a mounted session, the record is
     * persisted by createResult and commit, and then stored with the task through
     * insertRestoreTaskWithResults; otherwise the task goes to immediateStart. Optionally it
     * copies files and then unmounts. isMounted and umount are unboxed, so they must not be null.
     */
    @Override
    public RestoreResults startRestore(String sessionId, RestoreTasks restoreTask, String restoreTaskName, String selFiles, Boolean start, String owner, Clients proxy, MediaPools mediaPool, String copyMode, String mountDir, Boolean umount, Boolean isMounted, StartDto startDto) throws ServiceException {
        MountedSavesetSession session = sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }

        session.update(restoreTask);
        session.restoreResult.setRestoreTask(session.task != null ? session.task.getName() : null);
        if (isMounted) {
            commit(restoreTask, session.createResult());
        }

        ImmediateRestoreDto restore = new ImmediateRestoreDto();
        restore.setRestoreTask(session.task);
        RestoreEvents restoreEvent = new RestoreEvents();
        restore.setRestoreEvent(restoreEvent);

        restoreEvent.setMediaPool(mediaPool != null ? mediaPool.getName() : null);
        if (restore.getRestoreTask() != null) {
            restoreEvent.setRestoreTask(restore.getRestoreTask().getName());
        }
        if (startDto != null) {
            restoreEvent.setFollowUp(startDto.getFollowUp());
            restore.setLifeTime(startDto.getLifeTime());
            restore.setStartTime(startDto.getStartTime());
            restore.setDuration(startDto.getDuration());
        }

        if (isMounted) {
            restore.setRestoreResult(session.restoreResult);
        }
        restore.setSelectedFiles(selFiles);
        restore.setStart(start);

        try {
            if (isMounted) {
                daos.getService(RestoreTasksDaoServer.class).insertRestoreTaskWithResults(restore);
            } else {
                daos.getService(RestoreTasksDaoServer.class).immediateStart(restore);
            }
        } catch (ObjectNotFoundException e) {
            // A missing object is only tolerated when the task and its backup result are present.
            // In that case only a find on the result is attempted, and its own not-found error is
            // ignored.
            if (restore.getRestoreTask() == null
                    || restore.getRestoreTask().getResult() == null) {
                throw e;
            }
            try {
                daos.getService(ResultsDaoServer.class).find(restore.getRestoreTask().getResult());
            } catch (ObjectNotFoundException e2) {
            }
        }
        if (copyMode != null) {
            // copyFiles requires the session to be MOUNTED with no running command, and the task
            // must have a client.
            copyFiles(sessionId, restoreTask.getName(), proxy == null ? null : proxy.getName(), restoreTask.getClient().getId(),
                    restoreTask.getTargetPath(), copyMode, session.restoreResult.getName(),
                    restoreTask.getIfaceName(), mountDir, null);
        }
        if (umount) {
            try {
                // Joining the copy thread first makes sure the copy finishes before the unmount
                // starts. On interruption the flag is restored and no unmount happens.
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
     * Checks the selection file by the name of the session's current task.
     */
    @Override
    public Boolean checkSelectionFile(final String sessionId) throws ServiceException{
        MountedSavesetSession session = sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }
        return daos.getService(RestoreTasksDaoServer.class).checkSelectionFile(session.task.getName());
    }

    /**
     * The given results only supply a name; the stored record is loaded and put on a new FULL task
     * named from its backup task and the current time. setTask keeps the session's existing
     * restore result, so only its task-related fields are refreshed.
     */
    @Override
    public RestoreTasks updateSession(String sessionId, Results results) throws ServiceException {
        MountedSavesetSession session = sessionMap.get(sessionId);
        if (session == null) {
            throw new ObjectNotFoundException("session", sessionId);
        }
        // Results is just a identification
        results = daos.getService(ResultsDaoServer.class).get(results.getName());
        RestoreTasks task = new RestoreTasks();
        task.setType(new RestoreOptions(RestoreType.FULL, RestoreTransaction.NONE));
        task.setName(makeRestoreName(results.getTask()));
        task.setResult(results);
        Results taskResult = task.getResult();
        task.setResult(daos.getService(ResultsDaoServer.class).get(taskResult.getName()));
        if (task.getResult() == null) {
            task.setResult(taskResult);
            task.setResult(recoverResult(task));
        }
        session.setTask(task);
        return task;
    }

    /**
     * Passes the listing request straight to the remote executeSMLisItems call and returns its
     * result.
     */
    @Override
    public ExeInfo retrieveSavesetData(final String sessionId, String genFlag, String mailFlag,
            String saveset,
            String searchPattern, String dir) throws ServiceException {
        return daos.getRemoteAccess().executeSMLisItems(true, genFlag, mailFlag, saveset, searchPattern, dir, null);
    }

}
