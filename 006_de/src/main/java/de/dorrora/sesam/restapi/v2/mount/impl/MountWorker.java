/*
 * Runs one mount, unmount, attach or detach request of a MountSession on its own thread and
 * gathers the remote command's output. run first makes sure the session has a persisted restore
 * result and a log file. It then picks a do* method by action and mount type. Each of these builds
 * arguments from the session's mount DTO and calls executeSMMount with this worker as the output
 * consumer, so consume receives lines while the command runs. consume and the session share the
 * output buffer under the session lock. Afterwards the exit code sets the session state and the
 * restore result state, and for mount and attach the parsed mount points are stored, which the VM
 * unmount and detach calls later pass back.
 */
package de.dorrora.sesam.restapi.v2.mount.impl;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.exec.core.common.StreamOutputConsumer;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException.ONPMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.mount.model.MountState;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.DataStoreTypesDaoServer;
import de.dorrora.sesam.restapi.dao.DataStoresDaoServer;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreResultsDaoServer;
import de.dorrora.sesam.restapi.v2.mount.model.MountAction;
import de.dorrora.sesam.restapi.v2.mount.model.MountSession;
import de.dorrora.sesam.restapi.v2.mount.model.MountType;
import de.dorrora.sesam.restapi.v2.vms.VirtualMachinesServiceServer;
import de.dorrora.sesam.restapi.v2.vms.filter.HostSystemByVirtualMachineFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineFilter;
import de.dorrora.sesam.restapi.v2.vms.utils.PowerStateUtils;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.locks.ReentrantLock;

import net.sf.oval.constraint.Length;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Thread to perform the remote command and handle log output
 */
public class MountWorker extends Thread implements StreamOutputConsumer {
    /**
     * Trim threshold for the session's in-memory output buffer: consume drops the oldest line only
     * when the buffer already holds more than this, so the buffer settles at 501 lines.
     */
    private static int MAX_SIZE_OUTPUT = 500;
    private static final int MAX_RESTORE_TASK_NAME_LENGTH;
    /**
     * Shared with the caller; the worker writes state, errors, output lines, mount points and the
     * restore result into it.
     */
    private final MountSession session;
    private final MountAction action;
    private final DaoAccessor daos;

    static {
        // Default used when the field cannot be found or reflection access is refused; both
        // exceptions are swallowed so class loading still succeeds.
        int length = 128;
        try {
            final Field field = RestoreTasks.class.getDeclaredField("name");
            final Length lengthAnnotation = field.getAnnotation(Length.class);
            length = lengthAnnotation.max();
        } catch (final NoSuchFieldException | SecurityException e) {}
        MAX_RESTORE_TASK_NAME_LENGTH = length;
    }

    /**
     * The asserts only take effect when assertions are enabled; otherwise null arguments surface
     * later as NullPointerExceptions in run.
     */
    public MountWorker(final MountSession session, final MountAction action, final DaoAccessor daos) {
        super();
        assert session != null;
        this.session = session;
        assert action != null;
        this.action = action;
        assert daos != null;
        this.daos = daos;
    }

    /*
     * (non-Javadoc)
     * @see de.dorrora.sesam.exec.core.common.StreamOutputConsumer#consume(java.lang.String)
     */
    @Override
    public void consume(final String line) {
        // Blank lines never reach the buffer or the log file.
        if (StringUtils.isBlank(line)) {
            return;
        }
        // The session lock serialises this append with any other thread reading or changing the
        // session's output list while the command is still producing output.
        final ReentrantLock lock = this.session.getLock();
        assert lock != null;
        try {
            lock.lock();
            // Checking before the add removes one line per call, so the list never grows past
            // MAX_SIZE_OUTPUT + 1 entries.
            if (this.session.getData().size() > MAX_SIZE_OUTPUT) {
                this.session.getData().remove(0);
            }
            // The buffer gets the trimmed line, while the file receives the line exactly as it
            // arrived, without an added line break.
            this.session.getData().add(StringUtils.trim(line));
            writeLogToFile(this.session.getLogFileName(), line);
        } finally {
            // unlock
            lock.unlock();
        }
    }

    @Override
    public void run() {
        final String method = "MountWorker#run";
        ExeInfo info = null;
        try {
            // Each exit path below either logs an error or reaches the success call in finally, so
            // every start entry gets a matching end entry.
            this.session.getLogger().start(method, " (mount action '" + this.action + "', mount type '" + this.session.getMountDto().getType() + "')");
            // A restore result and log file are created only when the session has none yet; if the
            // session already holds one, it is reused and no new header is written.
            if (this.session.getRestoreResult() == null) {
                assert this.session.getResult() != null;
                RestoreResults restoreResult = doCreateRestoreResult();
                assert restoreResult != null;
                // The persisted copy is used from here on because its name is the id that the log
                // file name, the command arguments and later updates depend on.
                restoreResult = this.daos.getService(RestoreResultsDaoServer.class).persist(restoreResult);
                if (restoreResult == null || StringUtils.isBlank(restoreResult.getName())) {
                    this.session.setState(MountState.ERROR);
                    final String message = "Failed to create restore result on mounting saveset '" + this.session.getResult().getName() + "'.";
                    this.session.setLastError(new OperationNotPossibleException(ONPMessage.PASS_THROUGH, message));
                    this.session.getLogger().error(method, LogGroup.ERROR, ONPMessage.PASS_THROUGH, message);
                    return;
                }
                // Needs the persisted name, so it must follow persist; the header is written
                // before any command output reaches consume.
                this.session.setLogFileName(makeLogFileName(restoreResult));
                writeLogHeader(this.session.getLogFileName(), this.action, this.session.getMountDto().getType());
                this.session.setRestoreResult(restoreResult);
            }
            // Cleared again in finally, so the flag is false after every path, including early
            // returns and exceptions.
            this.session.setRemoteCommandRunning(true);
            if (MountAction.MOUNT.equals(this.action)) {
                switch (this.session.getMountDto().getType()) {
                    case SAVESET:
                        info = doMountSaveset(false);
                        break;
                    case EXCHANGE:
                        info = doMountSaveset(true);
                        break;
                    case VM:
                        info = doMountVmdk();
                    default:
                        break;
                }
            } else if (MountAction.UMOUNT.equals(this.action)) {
                switch (this.session.getMountDto().getType()) {
                    case SAVESET:
                        info = doUmountSaveset(false);
                        break;
                    case EXCHANGE:
                        info = doUmountSaveset(true);
                        break;
                    case VM:
                        info = doUmountVmdk();
                        break;
                    default:
                        break;
                }
            } else if (MountAction.ATTACH.equals(this.action)) {
                switch (this.session.getMountDto().getType()) {
                    case VM:
                        info = doAttachVmdk();
                        break;
                    default:
                        break;
                }
            } else if (MountAction.DETACH.equals(this.action)) {
                switch (this.session.getMountDto().getType()) {
                    case VM:
                        info = doDetachVmdk();
                        break;
                    default:
                        break;
                }
            }
            // info stays null when the action has no case for the mount type, for example ATTACH
            // with SAVESET, or when the command call returned null. Exit code 2 is passed so
            // doUpdateRestoreResult marks the restore result ERROR.
            if (info == null) {
                this.session.setState(MountState.ERROR);
                doUpdateRestoreResult(this.session.getRestoreResult().getName(), 2);
                final String message = "mount action '" + this.action + "', mount type '" + this.session.getMountDto().getType() + "'";
                this.session.setLastError(new OperationNotPossibleException(ONPMessage.EXTERNAL_PROCESS_FAILED, message));
                this.session.getLogger().error(method, LogGroup.ERROR, ONPMessage.EXTERNAL_PROCESS_FAILED, message);
                return;
            }
            this.session.setExeInfo(info);
            // Exit codes 0 and 1 both count as completed; any other value, for example 2, puts the
            // session and the restore result into ERROR.
            if (info.getExitCode() != 0 && info.getExitCode() != 1) {
                this.session.setState(MountState.ERROR);
                doUpdateRestoreResult(this.session.getRestoreResult().getName(), info.getExitCode());
                final String message = info.getCommand() + "\n" + info.getRetVal();
                this.session.setLastError(new OperationNotPossibleException(ONPMessage.EXTERNAL_PROCESS_FAILED, message));
                this.session.getLogger().error(method, LogGroup.ERROR, ONPMessage.EXTERNAL_PROCESS_FAILED, message);
                return;
            }
            if (MountAction.MOUNT.equals(this.action) || MountAction.ATTACH.equals(this.action)) {
                // Clearing and refilling keeps the same list object that the session exposes
                // instead of replacing it.
                this.session.getMountPoints().clear();
                this.session.getMountPoints().addAll(parseMountPointsFromOutput(info.getOutputWithError()));
                // With exit code 0 or 1 this only sets the restore result back to ACTIVE when it
                // is in some other non-error state.
                doUpdateRestoreResult(this.session.getRestoreResult().getName(), info.getExitCode());
            }
            // Only a session in MOUNTING becomes MOUNTED; any other state the session holds at
            // this point returns to INITIAL.
            this.session.setState(this.session.getState() == MountState.MOUNTING ? MountState.MOUNTED : MountState.INITIAL);
        } catch (final Exception e) {
            this.session.setLastError(e);
            // Command and output are logged only when a command had already returned before the
            // exception; otherwise the error is just stored on the session.
            if (this.session.getExeInfo() != null) {
                this.session.getLogger().error(method, LogGroup.ERROR, ONPMessage.EXTERNAL_PROCESS_FAILED, e, this.session.getExeInfo().getCommand(), this.session.getExeInfo().getOutputWithError());
            }
            this.session.setState(MountState.ERROR);
            // Exit code 2 marks an already created restore result as ERROR; if the failure came
            // before creation, there is nothing to update.
            if (this.session.getRestoreResult() != null) {
                doUpdateRestoreResult(this.session.getRestoreResult().getName(), 2);
            }
        } finally {
            this.session.setRemoteCommandRunning(false);
            // The early returns above set ERROR first, so they skip the success log entry.
            if (this.session.getState() != MountState.ERROR) {
                this.session.getLogger().success(method);
            }
        }
    }

    /**
     * Builds a new ACTIVE restore result for the session's saveset. Its day comes from the backup
     * server's current date when available and falls back to the local start time, truncated to
     * the start of the day.
     */
    private RestoreResults doCreateRestoreResult() {
        final RestoreResults restoreResult = new RestoreResults();
        restoreResult.setSaveset(this.session.getResult().getName());
        restoreResult.setStartTime(new Date());
        final Date sesamDate = getCurrentSesamDate();
        restoreResult.setSesamDate(HumanDate.getStartOfDay(sesamDate != null ? sesamDate : restoreResult.getStartTime()));
        restoreResult.setState(StateType.ACTIVE);
        if (StringUtils.isBlank(restoreResult.getRestoreTask())) {
            final StringBuilder sb = new StringBuilder();
            // The result's task name is preferred as the prefix, and the saveset name is used when
            // the task is blank.
            if( StringUtils.isNotBlank( this.session.getResult().getTask())) {
                sb.append(this.session.getResult().getTask());
            } else {
                sb.append(restoreResult.getSaveset());
            }
            final String timestamp = DateUtils.dateToTimestampStr(new Date());
            assert StringUtils.isNotBlank(timestamp);
            // The prefix is shortened so that prefix, dash and timestamp fit the limit. With a
            // limit of 128, a 14-character timestamp and a 120-character prefix, the total is 135,
            // cut is |128 - 15 - 120| = 7, the prefix drops to 113, and the final name is 128
            // characters.
            if (sb.length() + timestamp.length() + 1 > MAX_RESTORE_TASK_NAME_LENGTH) {
                final int cut = Math.abs(MAX_RESTORE_TASK_NAME_LENGTH - (timestamp.length() + 1) - sb.length());
                sb.setLength(sb.length() - cut);
            }
            sb.append("-");
            sb.append(timestamp);
            assert sb.length() <= MAX_RESTORE_TASK_NAME_LENGTH;
            restoreResult.setRestoreTask(sb.toString());
        }
        return restoreResult;
    }

    /**
     * Moves a persisted restore result to ACTIVE for exit codes 0 or 1, or to ERROR for codes
     * above 1. Negative codes leave it unchanged. Blank ids, failed lookups and results already in
     * ERROR are ignored, so ERROR is final. Service failures on get or update are swallowed and
     * never reach run.
     */
    private void doUpdateRestoreResult(final String restoreId, final int exitCode) {
        if (StringUtils.isBlank(restoreId)) {
            return;
        }
        RestoreResults restoreResult = null;
        try {
            restoreResult = this.daos.getService(RestoreResultsDaoServer.class).get(restoreId);
        } catch (final ServiceException e) {}
        if (restoreResult == null || StringUtils.isBlank(restoreResult.getName()) || restoreResult.getState() == StateType.ERROR) {
            return;
        }
        boolean doUpdate = false;
        // The ACTIVE update is skipped when the result is already ACTIVE, which avoids a write
        // when nothing changes.
        if ((exitCode == 0 || exitCode == 1) && restoreResult.getState() != StateType.ACTIVE) {
            restoreResult.setState(StateType.ACTIVE);
            doUpdate = true;
        }
        if (exitCode > 1) {
            restoreResult.setState(StateType.ERROR);
            doUpdate = true;
        }
        if (doUpdate) {
            try {
                this.daos.getService(RestoreResultsDaoServer.class).update(restoreResult);
            } catch (final ServiceException e) {}
        }
    }

    /**
     * Builds the protocol file path from the gv_rw_prot entry of the PATHES section, with
     * backslashes turned into slashes and a trailing slash ensured. For example, a base of D:\prot
     * with task T and name 5 gives D:/prot/restore/r_T-5.prt.
     */
    private String makeLogFileName(final RestoreResults result) {
        assert result != null;
        final StringBuilder sb = new StringBuilder();
        sb.append(Strings.CS.replace(SesamIni.getInstance().get("PATHES", "gv_rw_prot"), "\\", "/"));
        if (!Strings.CS.endsWith(sb.toString(), "/")) {
            sb.append("/");
        }
        sb.append("restore/");
        sb.append("r_");
        sb.append(result.getRestoreTask());
        sb.append("-");
        sb.append(result.getName());
        sb.append(".prt");
        final String fileName = sb.toString();
        assert StringUtils.isNotBlank(fileName);
        return fileName;
    }

    /**
     * Writes one banner line framed by 20 dashes on each side, naming the action and, when given,
     * the mount type, followed by a blank line. A blank file name or a null action writes nothing.
     */
    private void writeLogHeader(final String logFileName, final MountAction action, final MountType type) {
        if (StringUtils.isBlank(logFileName) || action == null) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(StringUtils.repeat('-', 20));
        sb.append("  ");
        sb.append("Action: ");
        sb.append(action);
        if (type != null) {
            sb.append(" ----- Type: ");
            sb.append(type);
        }
        sb.append("  ");
        sb.append(StringUtils.repeat('-', 20));
        sb.append("\n\n");
        writeLogToFile(logFileName, sb.toString());
    }

    /**
     * Opens the file in append mode for each call, so header and output lines accumulate across
     * the session. A null payload becomes a single line break. writeBytes keeps only the low-order
     * byte of each char. I/O failures are logged and never thrown.
     */
    private void writeLogToFile(final String logFileName, final String data) {
        if (StringUtils.isBlank(logFileName)) {
            return;
        }
        String content = data;
        if (content == null) {
            content = "\n";
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(logFileName, true));) {
            out.writeBytes(content);
        } catch (final IOException e) {
            this.session.getLogger().error("writeLogToFile", LogGroup.ERROR, new SimpleMessage("Exception: I/O error trying to write {0}. Cause: {1}"), logFileName, e.getMessage());
        }
    }

    /**
     * Reads the gv_date value through the remote SMGlbv call and parses it with HumanDate. A blank
     * reply or a ServiceException yields null, which the caller treats as "use the local date".
     */
    private Date getCurrentSesamDate() {
        Date date = null;
        try {
            assert this.daos != null;
            final ExeInfo info = this.daos.getRemoteAccess().executeSMGlbv(true, "r", "gv_date", null);
            if (info != null && StringUtils.isNotBlank(info.getRetVal())) {
                date = HumanDate.toDate(info.getRetVal());
            }
        } catch (final ServiceException e) {}
        return date;
    }

    /**
     * Scans each output line for a status part of the form STATUS=SUCCESS, WARNING or ERROR
     * followed by MSG=Drives:, and returns the drive tokens of the last matching line. For
     * example, STATUS=SUCCESS MSG="Drives: E:, F:;Info: ready" yields E: and F:, and sets mount
     * info to STATUS=SUCCESS MSG=ready.
     */
    private List<String> parseMountPointsFromOutput(final String output) {
        final List<String> mountPoints = new ArrayList<>();
        if (StringUtils.isNotBlank(output)) {
            final StringTokenizer tokenizer = new StringTokenizer(output, "\n\r");
            while (tokenizer.hasMoreTokens()) {
                final String token = tokenizer.nextToken();
                // The status is the text before the first semicolon, and the info is the text
                // after it with one trailing quote removed. Lines with a semicolon keep leading
                // spaces in the status, so the anchored pattern below rejects them.
                final String status = Strings.CS.contains(token, ";") ? StringUtils.substringBefore(token, ";") : StringUtils.trim(token);
                final String info = Strings.CS.contains(token, ";") ? Strings.CS.removeEnd(StringUtils.trim(StringUtils.substringAfter(token, ";")), "\"") : "";
                if (StringUtils.isBlank(status) || !status.matches("^STATUS=(SUCCESS|WARNING|ERROR) MSG=\"?Drives:.*")) {
                    continue;
                }
                // Takes everything after the first colon in the status, which is the one after
                // "Drives", and splits it on commas, spaces and carriage returns.
                final String drives = StringUtils.trim(StringUtils.substringAfter(status, ":"));
                final StringTokenizer driveTokenizer = new StringTokenizer(drives, ", \r");
                // Clearing for each matching line means only the drives of the last such line are
                // returned.
                mountPoints.clear();
                while (driveTokenizer.hasMoreTokens()) {
                    final String driveToken = driveTokenizer.nextToken();
                    if (StringUtils.isNotBlank(driveToken) && !mountPoints.contains(driveToken)) {
                        // Surrounding quotes are stripped from each drive before it is stored.
                        mountPoints.add(StringUtils.trim(Strings.CS.removeStart(Strings.CS.removeEnd(driveToken, "\""), "\"")));
                    }
                }
                // The stored mount info keeps only the STATUS part before " MSG=" and replaces the
                // message with the info text after its "Info:" prefix, matched case-insensitively.
                if (StringUtils.isNotBlank(info) && Strings.CI.startsWith(info, "Info:")) {
                    this.session.setMountInfo(StringUtils.trim(StringUtils.substringBefore(status, " MSG=")) + " MSG=" + StringUtils.trim(Strings.CI.removeStart(info, "Info:")));
                }
            }
        }
        return mountPoints;
    }

    /**
     * Derives the extra mount parameter from the saveset's storage. It follows the result's drive
     * number to the drive, the drive's data store and the store's type. For the three store types
     * checked below it returns smvfs, or smvfs,gen for DIFF or INCR backups. Otherwise it returns
     * gen for DIFF or INCR and null for anything else. A failed lookup at any step falls through
     * to the second branch.
     */
    private String getVmdkMountParams(final MountSession session) {
        assert session != null;
        final Results result = session.getResult();
        if (result == null || StringUtils.isBlank(result.getName())) {
            return null;
        }
        String params = null;
        final ResultFdiType type = result.getFdiType() != null ? result.getFdiType().getType() : null;
        HwDrives drive = null;
        try {
            drive = this.daos.getService(HwDrivesDaoServer.class).get(result.getDriveNum());
        } catch (final ServiceException e) {}
        DataStores ds = null;
        if (drive != null && StringUtils.isNotBlank(drive.getDataStore())) {
            try {
                ds = this.daos.getService(DataStoresDaoServer.class).get(drive.getDataStore());
            } catch (final ServiceException e) {}
        }
        DataStoreTypes dsType = null;
        if (ds != null && ds.getTypeId() != null) {
            try {
                dsType = this.daos.getService(DataStoreTypesDaoServer.class).get(ds.getTypeId());
            } catch (final ServiceException e) {}
        }
        if (dsType != null && (dsType.isSepSI3() || dsType.isHPEStore() || dsType.isHPECloudBankStore())) {
            params = "smvfs";
            if (ResultFdiType.DIFF.equals(type) || ResultFdiType.INCR.equals(type)) {
                params += ",gen";
            }
        } else if (ResultFdiType.DIFF.equals(type) || ResultFdiType.INCR.equals(type)) {
            params = "gen";
        }
        return params;
    }

    /**
     * Mounts or, for Exchange, mounts a saveset with an rpex= backup type built from the DTO's
     * Exchange mount path instead of its backup type. Passing this as the last argument routes
     * command output to consume.
     */
    private ExeInfo doMountSaveset(final boolean isExchange) throws ServiceException {
        assert this.session.getResult() != null;
        assert this.session.getMountDto() != null;
        assert this.session.getRestoreResult() != null;
        final String command = "mount";
        final String savesetId = this.session.getResult().getName();
        String backupType = this.session.getMountDto().getBackupType();
        final String restoreId = this.session.getRestoreResult().getName();
        final String rdsName = this.session.getMountDto().getRdsName();
        final String mountPath = this.session.getMountDto().getMountPath();
        final String mountOptions = this.session.getMountDto().getMountOptions();
        final boolean genmode = Boolean.TRUE.equals(this.session.getMountDto().getGenmode());
        if (isExchange) {
            backupType = "rpex=" + this.session.getMountDto().getExchangeMountPath();
        }
        return this.daos.getRemoteAccess().executeSMMount(command, rdsName, backupType, mountPath, savesetId, null, null, null, restoreId, null, null, genmode, mountOptions, this);
    }

    /**
     * Mirrors doMountSaveset, but without mount path or options, so the command only identifies
     * the saveset, data store and restore to release.
     */
    private ExeInfo doUmountSaveset(final boolean isExchange) throws ServiceException {
        assert this.session.getResult() != null;
        assert this.session.getMountDto() != null;
        assert this.session.getRestoreResult() != null;
        final String command = "umount";
        final String savesetId = this.session.getResult().getName();
        String backupType = this.session.getMountDto().getBackupType();
        final String restoreId = this.session.getRestoreResult().getName();
        final String rdsName = this.session.getMountDto().getRdsName();
        final boolean genmode = Boolean.TRUE.equals(this.session.getMountDto().getGenmode());
        if (isExchange) {
            backupType = "rpex=" + this.session.getMountDto().getExchangeMountPath();
        }
        return this.daos.getRemoteAccess().executeSMMount(command, rdsName, backupType, null, savesetId, null, null, null, restoreId, null, null, genmode, null, this);
    }

    /**
     * Attaches the saveset read-only to a proxy VM. The proxy URI is split on slashes and colons
     * with empty pieces dropped: the first piece names the server and the third the VM. For
     * example, esx1//dc/vm7 gives esx1 and vm7.
     */
    private ExeInfo doAttachVmdk() throws ServiceException {
        assert this.daos != null;
        assert this.session.getResult() != null;
        assert this.session.getMountDto() != null;
        assert this.session.getRestoreResult() != null;
        final String command = "attach-ro";
        final String savesetId = this.session.getResult().getName();
        final String restoreId = this.session.getRestoreResult().getName();
        final String mount = getVmdkMountParams(this.session);
        final String proxyVmClientName = this.session.getMountDto().getProxyVmClientName();
        final String proxyVmNfsInterface = this.session.getMountDto().getProxyVmNfsInterface();
        final String proxyVmUri = this.session.getMountDto().getProxyVmUri();
        final String[] parts = StringUtils.split(proxyVmUri, "/:");
        assert parts != null;
        assert parts.length >= 3;
        final VirtualMachineFilter filter = VirtualMachineFilter.builder().withServer(parts[0]).withNamePattern(parts[2]).build();
        final IBufferVirtualMachineObject vm = this.daos.getService(VirtualMachinesServiceServer.class).getMachineByName(filter);
        // The ESX host is looked up only for a powered-on VM, with the VM's own host system as
        // fallback. Otherwise the session's existing value, possibly null, is passed on.
        if (vm != null && PowerStateUtils.isPoweredOn(vm)) {
            final HostSystemByVirtualMachineFilter hostFilter = HostSystemByVirtualMachineFilter.builder().withServer(parts[0]).withVm(vm.getId()).build();
            String hostSystem = this.daos.getService(VirtualMachinesServiceServer.class).getHostSystemForMachine(hostFilter);
            if (StringUtils.isBlank(hostSystem)) {
                hostSystem = vm.getHostSystem();
            }
            // Stored on the session so that a later detach sends the same host.
            this.session.setProxyVmEsxServer(hostSystem);
        }
        return this.daos.getRemoteAccess().executeSMMount(command, proxyVmClientName, null, null, savesetId, proxyVmNfsInterface, proxyVmUri, null, restoreId, this.session.getProxyVmEsxServer(), mount, false, null, this);
    }

    /**
     * Detaches using the mount points parsed from the attach output and the ESX host saved by
     * doAttachVmdk, so it depends on that earlier attach having run on the same session.
     */
    private ExeInfo doDetachVmdk() throws ServiceException {
        assert this.daos != null;
        assert this.session.getResult() != null;
        assert this.session.getMountDto() != null;
        assert this.session.getRestoreResult() != null;
        final String command = "detach-ro";
        final String savesetId = this.session.getResult().getName();
        final String restoreId = this.session.getRestoreResult().getName();
        final String mount = getVmdkMountParams(this.session);
        final String proxyVmClientName = this.session.getMountDto().getProxyVmClientName();
        final String proxyVmNfsInterface = this.session.getMountDto().getProxyVmNfsInterface();
        final String proxyVmUri = this.session.getMountDto().getProxyVmUri();
        final List<String> mountPoints = this.session.getMountPoints();
        return this.daos.getRemoteAccess().executeSMMount(command, proxyVmClientName, null, null, savesetId, proxyVmNfsInterface, proxyVmUri, mountPoints, restoreId, this.session.getProxyVmEsxServer(), mount, false, null, this);
    }

    /**
     * Mounts a VM disk image on the data store host; genmode is always false here, and the
     * storage-derived parameter from getVmdkMountParams is passed instead.
     */
    private ExeInfo doMountVmdk() throws ServiceException {
        assert this.daos != null;
        assert this.session.getResult() != null;
        assert this.session.getMountDto() != null;
        assert this.session.getRestoreResult() != null;
        final String command = "mount";
        final String savesetId = this.session.getResult().getName();
        final String restoreId = this.session.getRestoreResult().getName();
        final String rdsName = this.session.getMountDto().getRdsName();
        final String mountPath = this.session.getMountDto().getMountPath();
        final String mountOptions = this.session.getMountDto().getMountOptions();
        final String mount = getVmdkMountParams(this.session);
        return this.daos.getRemoteAccess().executeSMMount(command, rdsName, null, mountPath, savesetId, null, null, null, restoreId, null, mount, false, mountOptions, this);
    }

    /**
     * Unmounts the VM disk image by passing back the mount points stored from the earlier mount's
     * output.
     */
    private ExeInfo doUmountVmdk() throws ServiceException {
        assert this.daos != null;
        assert this.session.getResult() != null;
        assert this.session.getMountDto() != null;
        assert this.session.getRestoreResult() != null;
        final String command = "umount";
        final String savesetId = this.session.getResult().getName();
        final String restoreId = this.session.getRestoreResult().getName();
        final String rdsName = this.session.getMountDto().getRdsName();
        final String mount = getVmdkMountParams(this.session);
        final List<String> mountPoints = this.session.getMountPoints();
        return this.daos.getRemoteAccess().executeSMMount(command, rdsName, null, null, savesetId, null, null, mountPoints, restoreId, null, mount, false, null, this);
    }
}
