/*
 * Wraps one mount session on the server: the constructor starts the session and keeps its id, and
 * every later call passes that id to the mount service through the connection's access object.
 * waitForCommand polls the service on a background thread until the session stops running. It
 * streams log lines into an optional dialog, then stores the final MountState that getStatus
 * reads. Most session operations report a ServiceException through doHandleException and return
 * null. selFileExists and cancel return false instead, and the four VM listing methods return null
 * without any report.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppSummaryObject;
import de.dorrora.sesam.buffer.core.model.objects.DefaultBufferNetworkSummaryObject;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.dto.StartDto;
import de.dorrora.sesam.model.vms.dto.VMwithOS;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.mount.model.MountState;
import de.dorrora.sesam.restapi.v2.vms.filter.FolderFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.NetworkFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.ResourcePoolFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualAppFilter;
import de.dorrora.swing.JXOptionPane;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Mount worker.
 * <p>
 * Encapsulates mount operations of a mount session on the server.
 * </p>
 *
 *
 */
public class RestoreWizardMountWorker {

    /**
     * Server-assigned session id, set once in the constructor and sent with every mount service
     * call.
     */
    private final String sessionId;
    private LocalDBConns conn;
    /**
     * Starts as INITIAL and is overwritten only by the polling thread in waitForCommand once the
     * command ends, so getStatus returns INITIAL until then.
     */
    private MountState status = MountState.INITIAL;
    /**
     * Holds the last drive list fetched, so getDrives returns the previous value (null at first)
     * when a fetch fails.
     */
    private List<String> drives;

    /**
     * Create a new mount worker.
     * <p>
     * This starts a mount session on the server.
     * </p>
     *
     * @throws ServiceException
     */
    RestoreWizardMountWorker(final String restoreTask, final Results results, final LocalDBConns conn) throws ServiceException {
        String curSessionId = null;
        // A ServiceException from startSession leaves the constructor, so no worker is created
        // without a running session.
        curSessionId = conn.getAccess().getMountServiceV1().startSession(restoreTask, results);
        this.sessionId = curSessionId;
        this.conn = conn;
    }

    void copyFiles(final String restoreTaskName, final Clients proxy, final Clients client, final String restoreTarget,
            final String mode, final String ifaceName, final String mountDir, final String selFiles) {
        // A missing proxy is sent as a null name, while client must not be null because its id is
        // read directly.
        conn.getAccess().mountCopyFiles(sessionId, restoreTaskName, proxy != null ? proxy.getName() : null, client.getId(), restoreTarget,
                mode, ifaceName, mountDir, selFiles);
    }

    void umount() {
        conn.getAccess().mountSessionUmount(sessionId);
    }

    /**
     * Wait for the restore or mount command in the server to finish.
     *
     *
     * @param streamCommandOutput
     *            The dialog to show the ongoing status of the command, if any.
     * @param wait
     *            {@code true} if the worker must wait for the thread to finish.
     * @param finished
     *            Executed after the command has finished.
     */
            void waitForCommand(final TextAreaSplitDialog streamCommandOutput, final boolean wait, final Runnable finished) {
                if (streamCommandOutput != null) {
                    // The OK button stays disabled while the command runs; commandFinished enables
                    // it again when the command is done.
                    streamCommandOutput.getButtonOk().setEnabled(false);
                }
                // The thread sleeps one second before the first poll, then checks isRunning once a
                // second and appends new log text after each check.
                final Thread t = new Thread(() -> {
                    try {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            // keep silent
                        }
                        // An interrupt during a sleep ends the polling loop early. A
                        // ServiceException from isRunning also ends it and is reported, and the
                        // final log fetch, status read and callbacks below still run.
                        while (conn.getAccess().getMountServiceV1().isRunning(sessionId)) {
                            retrieveLog(streamCommandOutput);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e1) {
                                // keep silent
                                break;
                            }
                        }
                    } catch (final ServiceException e2) {
                        ExceptionHandler.handleException(e2);
                    }
                    // One more log fetch picks up lines written between the last poll and the end
                    // of the command.
                    retrieveLog(streamCommandOutput);
                    try {
                        // If reading the status fails, the error is reported and status keeps its
                        // previous value.
                        status = conn.getAccess().getMountServiceV1().status(sessionId);
                    } catch (final ServiceException e3) {
                        ExceptionHandler.handleException(e3);
                    }
                    commandFinished(streamCommandOutput);
                    // finished runs on this background thread, not on the Swing event thread, and
                    // must not be null.
                    finished.run();
                });
                t.start();
                if (streamCommandOutput != null) {
                    // The dialog is shown only after the thread has started, so the thread may
                    // already be writing log text into it.
                    streamCommandOutput.setVisible(true);
                }
                // With wait set, the calling thread blocks until the polling thread ends, which is
                // after finished has run. An interrupt ends this wait early without any other
                // effect.
                if (wait) {
                    try {
                        t.join();
                    } catch (final InterruptedException e) {
                        // nothing to do
            }
        }
    }

    /**
     * Fetch the new log data from the server and write it to the dialog.
     *
     * @param streamCommandOutput
     *            The dialog to execute the thread for, if any.
     */
    private void retrieveLog(final TextAreaSplitDialog streamCommandOutput) {
        // Without a dialog, no log is fetched at all.
        if (streamCommandOutput != null) {
            final List<String> log = conn.getAccess().getMountLog(sessionId);
            if ((log != null) && !log.isEmpty()) {
                // New lines are appended to the dialog's current text, adding a newline where a
                // line lacks one. For example, text "a\n" plus lines "b" and "c\n" becomes
                // "a\nb\nc\n".
                final StringBuilder db = new
                        StringBuilder(streamCommandOutput.getJTextAreaTraceLog().getText());
                for (final String s : log) {
                    db.append(s);
                    if (!s.endsWith("\n")) {
                        db.append('\n');
                    }
                }
                // When reached from waitForCommand, this runs on the polling thread.
                streamCommandOutput.setMessage(db.toString());
            }
        }
    }

    /**
     * Reset the dialog's UI after the mount or restore command is finished.
     *
     * @param streamCommandOutput
     *            The dialog to execute the thread for, if any.
     */
    private void commandFinished(final TextAreaSplitDialog streamCommandOutput) {
        if (streamCommandOutput != null) {
            // The button is enabled through invokeLater because this runs on the polling thread.
            SwingUtilities.invokeLater(() -> streamCommandOutput.getButtonOk().setEnabled(true));
        }
    }

    MountState getStatus() {
        return status;
    }

    private void doHandleException(final ServiceException e) {
        assert e != null;
        // The ERROR_WHILE_SAVING and INVALID_STATE keys show the exception message in a plain
        // error dialog with no parent. All other keys go to the general exception handler.
        if (OperationNotPossibleException.ONPMessage.ERROR_WHILE_SAVING.key().equals(e.getKey()) ||
                OperationNotPossibleException.ONPMessage.INVALID_STATE.key().equals(e.getKey())) {
            JXOptionPane.showMessageDialog(null, e.getMessage(), I18n.get("Common.Title.Error"), JXOptionPane.ERROR_MESSAGE);
        } else {
            ExceptionHandler.handleException(e);
        }
    }

    /**
     * Return the drives mounted in this session.
     *
     * @return The list of drives.
     */
    List<String> getDrives() {
        try {
            // On success the cached list is replaced; on failure the error is reported and the old
            // list is returned.
            drives = conn.getAccess().getMountServiceV1().getMountedDrives(sessionId);
        } catch (final ServiceException e) {
            doHandleException(e);
        }
        return drives;
    }

    RestoreTasks getRestoreTask() {
        try {
            return conn.getAccess().getMountServiceV1().getTask(sessionId);
        } catch (final ServiceException e) {
            doHandleException(e);
            return null;
        }
    }

    RestoreResults getRestoreResult() {
        try {
            return conn.getAccess().getMountServiceV1().getRestoreResult(sessionId);
        } catch (final ServiceException e) {
            doHandleException(e);
            return null;
        }
    }

    RestoreResults attachVm(final RestoreTasks restoreTask, final VMwithOS vmWithOs, final String client, final String mountPath,
            final String nfsInterface,
            final boolean attachRO, final String vCenter, final String options) {
        try {
            return conn.getAccess().getMountServiceV1().attachVm(sessionId, restoreTask, vmWithOs, client, mountPath, nfsInterface, attachRO,
                    vCenter, options);
        } catch (final ServiceException e) {
            doHandleException(e);
            return null;
        }
    }

    RestoreResults mountVm(final RestoreTasks restoreTask, final String client, final String mountPath, final String options) {
        try {
            return conn.getAccess().getMountServiceV1().mountVm(sessionId, restoreTask, client, mountPath, options);
        } catch (final ServiceException e) {
            doHandleException(e);
            return null;
        }
    }

    RestoreResults mountSaveset(final RestoreTasks restoreTask, final String client, final String mountPath, final String options) {
        try {
            return conn.getAccess().getMountServiceV1().mountSaveset(sessionId, restoreTask, client, mountPath, options);
        } catch (final ServiceException e) {
            doHandleException(e);
            return null;
        }
    }

    RestoreResults mountExchange(final RestoreTasks restoreTask, final String backupType, final String client, final String options) {
        try {
            return conn.getAccess().getMountServiceV1().mountExchange(sessionId, restoreTask, backupType, client, options);
        } catch (final ServiceException e) {
            doHandleException(e);
            return null;
        }
    }

    RestoreTasks update(final Results result) {
        try {
            return conn.getAccess().getMountServiceV1().updateSession(sessionId, result);
        } catch (final ServiceException e) {
            doHandleException(e);
            return null;
        }
    }

    RestoreResults startRestore(final RestoreTasks restoreTask, final String restoreTaskName, final String selFiles, final boolean start,
            final String owner, final Clients proxy,
            final MediaPools mediaPool, final String copyMode, final String mountDir, final boolean umount, final boolean isMounted, final StartDto startDto) {
        try {
            return conn.getAccess().getMountServiceV1().startRestore(sessionId, restoreTask, restoreTaskName, selFiles, start, owner, proxy,
                    mediaPool, copyMode, mountDir, umount, isMounted, startDto);
        } catch (final ServiceException e) {
            // After reporting the error, execution falls through to the null return.
            doHandleException(e);
        }
        return null;
    }

    boolean selFileExists() {
        try {
            return conn.getAccess().getMountServiceV1().checkSelectionFile(sessionId);
        } catch (final ServiceException e) {
            // A failed check counts as no selection file and is not reported.
            return false;
        }
    }

    boolean cancel() {
        try {
            return conn.getAccess().getMountServiceV1().cancelSession(sessionId);
        } catch (final ServiceException e) {
            // A failed cancel returns false without reporting the error.
            return false;
        }
    }

    public ExeInfo retrieveSavesetData(String genFlag, String mailFlag, String saveset, String searchPattern, String dir) {
        try {
            // Returns null when the service call fails, after the error has been reported.
            return conn.getAccess().getMountServiceV1().retrieveSavesetData(sessionId, genFlag, mailFlag, saveset, searchPattern, dir);
        } catch(ServiceException e) {
            doHandleException(e);
        }
        return null;
    }

    public List<DefaultBufferNetworkSummaryObject> retrieveVMNetworks(String server, String host) {
        try {
            NetworkFilter filter = NetworkFilter.builder()
                    .withServer(server)
                    .withHostSystemName(host)
                    .build();
            List<IBufferNetworkSummaryObject> networks = conn.getAccess().getVirtualMachinesService().listNetworks(filter);
            List<DefaultBufferNetworkSummaryObject> result = null;
            // A null or empty network list gives null rather than an empty list. Otherwise only
            // DefaultBufferNetworkSummaryObject elements are kept, so three networks of which one
            // has another type give a list of two.
            if (CollectionUtils.isNotEmpty(networks)) {
                result = networks.stream().filter(n -> n instanceof DefaultBufferNetworkSummaryObject).map(n -> (DefaultBufferNetworkSummaryObject) n).collect(Collectors.toList());
            }
            return result;
        } catch (ServiceException e) {
        }
        // A ServiceException is dropped without a report and also yields null, so callers cannot
        // tell a failure from an empty result.
        return null;
    }

    public List<IBufferFolderSummaryObject> retrieveVMFolders(String server, String datacenter) {
        try {
            FolderFilter filter = FolderFilter.builder()
                    .withServer(server)
                    .withDatacenterName(datacenter)
                    .build();
            // The listing is returned unchanged, and a failure gives null without a report.
            return conn.getAccess().getVirtualMachinesService().listFolders(filter);
        } catch (ServiceException e) {
        }
        return null;
    }

    public List<IBufferResourcePoolSummaryObject> retrieveVMResourcePools(String server, String host) {
        try {
            ResourcePoolFilter filter = ResourcePoolFilter.builder()
                    .withServer(server)
                    .withHostSystemName(host)
                    .build();
            // As with folders, the listing is returned unchanged and a failure gives null
            // silently.
            return conn.getAccess().getVirtualMachinesService().listResourcePools(filter);
        } catch (ServiceException e) {
        }
        return null;
    }

    public List<IBufferVirtualAppSummaryObject> retrieveVMVApps(String server, String host) {
        try {
            VirtualAppFilter filter = VirtualAppFilter.builder()
                    .withServer(server)
                    .withHostSystemName(host)
                    .build();
            // The listing is returned as the service gives it, and a failed call yields null with
            // no report.
            return conn.getAccess().getVirtualMachinesService().listVirtualApps(filter);
        } catch(ServiceException e) {
        }
        return null;
    }

}
