/*
 * Runs saveset, VMDK and file-copy commands asynchronously and lets callers follow them by a
 * session id. mountSaveset and mountSMVmdkInterface create a session, store it in sessionMap under
 * a random UUID, start a worker thread and return the id at once. The worker streams command
 * output into the session through consume and stores the ExeInfo or the exception. On a successful
 * mount it parses the drive list and moves the state from MOUNTING to MOUNTED. Callers then poll
 * commandRunning, retrieveLog and getStatus, and use getMountedDrives, copyFiles and umount.
 * checkSessions sweeps sessions idle longer than ten minutes on the next mount request.
 */
package de.dorrora.sesam.gui.server.vm;

import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.server.RemoteAccessNew;
import de.dorrora.sesam.gui.server.StreamOutputConsumer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.type.MountSessionState;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class MountedSavesetWorker {

    private static ContextLogger sesamLogger = new ContextLogger(MountedSavesetWorker.class, SesamComponent.DATA_ACCESS);
    /**
     * Output lines kept per session; consume checks the size before adding, so the buffer can hold
     * 501 lines: at 501 it drops the oldest and then adds one.
     */
    private static int MAX_CACHE = 500;
    /**
     * Idle timeout: 10 * 60 * 1000 = 600000 ms, ten minutes since the last touch.
     */
    private static long MAX_VALID = 10 * 60 * 1000;

    /**
     * Per-mount state shared between the request methods and the worker threads; as a
     * StreamOutputConsumer it is handed to each remote command to receive its output lines.
     */
    private class MountedSavesetSession implements StreamOutputConsumer {
        public final String rwTransactionID = UUID.randomUUID().toString();
        /**
         * Set true at the start of each worker's run and false at its end, also after an
         * exception.
         */
        public boolean commandRunning;
        public MountSessionState state = MountSessionState.INITIAL;
        /**
         * A session has exactly one of vmthread or thread set, depending on the mount method, and
         * umount picks the command type from the one that is non-null.
         */
        public SMVmdkInterfaceThread vmthread;
        public MountThread thread;
        /**
         * Guarded by locking on itself: consume appends from the worker, and retrieveLog drains
         * it.
         */
        public final LinkedList<String> data = new LinkedList<>();
        /**
         * Compared with MAX_VALID in checkSessions; only touch updates it.
         */
        public long lastAccess = System.currentTimeMillis();
        /**
         * Drive list parsed from the mount output, passed back to the unmount command.
         */
        public List<String> mountedDrives;
        public ExeInfo info;
        /**
         * Exception from the last worker run; retrieveLog reports it on every call while it is
         * set.
         */
        public Exception error;
        public String umount;
        /**
         * Client that performed a VMDK mount and the default proxy for copyFiles; saveset mounts
         * leave it null.
         */
        public String proxy;
        public CopyFilesCommandThread copyThread;

        @Override
        public void consume(String line) {
            // The worker thread appends while request threads drain, so both sides lock the list.
            synchronized (data) {
                if (data.size() > MAX_CACHE) {
                    data.removeFirst();
                }
                data.addLast(line);
            }
        }

        public void touch() {
            lastAccess = System.currentTimeMillis();
        }
    }

    private HashMap<String, MountedSavesetSession> sessionMap = new HashMap<String, MountedSavesetSession>();

    private RemoteAccessNew remoteAccess;

    public MountedSavesetWorker(RemoteAccessNew remoteAccess) {
        this.remoteAccess = remoteAccess;
    }

    private class SMVmdkInterfaceThread extends Thread {
        private final String action;
        private final String client;
        private final String saveset;
        private final String nfsInterface;
        private final String vCenter;
        private Collection<String> vmdkMountedDrives;
        private final String restoreId;
        private final String esxServer;
        private MountedSavesetSession session;

        /**
         * Runs on the caller's thread and resets the session's result, error and buffered output,
         * so each new command starts with an empty log.
         */
        public SMVmdkInterfaceThread(MountedSavesetSession session, String action, String client, String saveset, String nfsInterface, String vCenter, String restoreId, String esxServer) {
            this.action = action;
            this.client = client;
            this.saveset = saveset;
            this.nfsInterface = nfsInterface;
            this.vCenter = vCenter;
            this.restoreId = restoreId;
            this.esxServer = esxServer;
            this.session = session;
            session.commandRunning = false;
            session.info = null;
            session.error = null;
            session.data.clear();
        }

        /**
         * Builds the follow-up command used by umount: the same session and target parameters as
         * the earlier thread, a new action and the mounted drive list.
         */
        public SMVmdkInterfaceThread(String command, Collection<String> vmdkMountedDrives, SMVmdkInterfaceThread thread) {
            this(thread.session, command, thread.client, thread.saveset, thread.nfsInterface, thread.vCenter, thread.restoreId, thread.esxServer);
            this.vmdkMountedDrives = vmdkMountedDrives;
        }

        @Override
        public void run() {
            session.commandRunning = true;
            try {
                session.info = remoteAccess.executeSMVMDKInterface(action, client, saveset,
                                                                       nfsInterface, vCenter, vmdkMountedDrives, restoreId, esxServer,
                                                                       session);

                // The unmount run finds the state already MOUNTED, so only the mount run parses
                // drives and sets the proxy.
                if (session.state == MountSessionState.MOUNTING) {
                    session.mountedDrives = createParameterRForUMountCommand(session.info.getOutputWithError());
                    session.proxy = client;
                    session.state = MountSessionState.MOUNTED;
                }
            }
            catch (Exception e) {
                // Kept for retrieveLog; the state is left as it was, so a failed mount never
                // becomes MOUNTED.
                session.error = e;
            }
            session.commandRunning = false;
        }
    }

    /**
     * Runs the datastore command for saveset mounts and their unmounts, writing into the same
     * session fields as SMVmdkInterfaceThread.
     */
    private class MountThread extends Thread {
        private final String action;
        private final String ssid;
        ExeInfo info = null;
        private boolean genMode = false;
        private final String backupType;
        private MountedSavesetSession session;
        private Collection<String> mountedDrives;

        /**
         * Unlike SMVmdkInterfaceThread, this constructor leaves the session's log, result and
         * error untouched.
         */
        public MountThread(MountedSavesetSession session, String action, String ssid, boolean genMode, String backupType) {
            this.session = session;
            this.action = action;
            this.ssid = ssid;
            this.genMode = genMode;
            this.backupType = backupType;
        }

        /**
         * Unmount variant: keeps the ssid and backupType of the mount thread and passes false for
         * genMode.
         */
        public MountThread(String command, Collection<String> vmdkMountedDrives, MountThread thread) {
            this(thread.session, command, thread.ssid, false, thread.backupType);
            mountedDrives = vmdkMountedDrives;
        }

        @Override
        public void run() {
            session.commandRunning = true;
            try {
                session.info = remoteAccess.executeSMDatastore(action, ssid, null, null, null, null, null, genMode, backupType, session);

                if (session.state == MountSessionState.MOUNTING) {
                    session.mountedDrives = createParameterRForUMountCommand(session.info.getOutputWithError());
                    session.state = MountSessionState.MOUNTED;
                }
            }
            catch (Exception e) {
                session.error = e;
            }
            session.commandRunning = false;
        }

        public ExeInfo getRetVal() {
            return info;
        }
    }

    /**
     * Runs the copy command against a mounted session and shares the session's log and result
     * fields with the mount threads.
     */
    private class CopyFilesCommandThread extends Thread {
        private final String restoreTask;
        private final String proxy;
        private final String client;
        private final String restoreTarget;
        private final String mode;
        private final String restoreId;
        private final String iFace;

        private MountedSavesetSession session;

        public CopyFilesCommandThread(MountedSavesetSession session, String restoreTask, String proxy, String client, String restoreTarget, String mode, String restoreId, String iFace) {
            this.session = session;
            this.restoreTask = restoreTask;
            this.proxy = proxy;
            this.client = client;
            this.restoreTarget = restoreTarget;
            this.mode = mode;
            this.restoreId = restoreId;
            this.iFace = iFace;
        }

        @Override
        public void run() {
            session.commandRunning = true;
            try {
                session.info = remoteAccess.executeSMCopyFiles("copy", restoreTask, proxy,
                                                                   client, restoreTarget, mode, restoreId, iFace,
                                                                   null, session);
            }
            catch (Exception e) {
                session.error = e;
            }
            session.commandRunning = false;
        }
    }

    public void setRemoteAccess(RemoteAccessNew remoteAccessNew) {
        this.remoteAccess = remoteAccessNew;
    }

    /**
     * Starts a VMDK mount and returns the session id without waiting; progress is read through
     * commandRunning, retrieveLog and getStatus.
     */
    public String mountSMVmdkInterface(String action, String client, String saveset, String nfsInterface, String vCenter,  String restoreId, String esxServer) {
        MountedSavesetSession session = new MountedSavesetSession();
        session.state = MountSessionState.MOUNTING;
        // action must be non-null. "attach" is sent as "attach-ro" and later undone with
        // "detach-ro"; any other action is sent unchanged and undone with "umount".
        if (action.equals("attach")) {
            action = "attach-ro";
            session.umount = "detach-ro";
        } else  {
            session.umount = "umount";
        }
        session.vmthread = new SMVmdkInterfaceThread(session, action, client, saveset, nfsInterface, vCenter, restoreId, esxServer);
        synchronized (sessionMap) {
            sessionMap.put(session.rwTransactionID, session);
        }
        session.vmthread.start();

        // The idle sweep runs only on new mount requests, here and in mountSaveset.
        checkSessions();

        return session.rwTransactionID;
    }

    /**
     * Same flow as mountSMVmdkInterface for the datastore command: "mount_saveset" is undone by
     * "umount_saveset", and any other action by "umount_exchange".
     */
    public String mountSaveset(String action, String ssid, boolean genMode, String backupType) {
        MountedSavesetSession session = new MountedSavesetSession();
        session.state = MountSessionState.MOUNTING;
        if (action.equals("mount_saveset")) {
            session.umount = "umount_saveset";
        } else  {
            session.umount = "umount_exchange";
        }
        session.thread = new MountThread(session, action, ssid, genMode, backupType);
        synchronized (sessionMap) {
            sessionMap.put(session.rwTransactionID, session);
        }
        session.thread.start();

        checkSessions();

        return session.rwTransactionID;
    }

    /**
     * Sweeps sessions whose lastAccess is older than MAX_VALID. Example: a session touched at T
     * and checked at T + 600001 ms is expired. A running command is interrupted, with thread
     * preferred over vmthread. Expired MOUNTED sessions are unmounted; all others are removed at
     * once.
     */
    private void checkSessions() {
        List<String> deleteSessions = new ArrayList<>();
        List<String> umountSessions = new ArrayList<>();
        synchronized (sessionMap) {
            for (MountedSavesetSession session : sessionMap.values()) {
                if (session.lastAccess + MAX_VALID < System.currentTimeMillis()) {
                    if (session.commandRunning) {
                        if (session.thread != null) {
                            session.thread.interrupt();
                        }
                        else {
                            if (session.vmthread != null) {
                                session.vmthread.interrupt();
                            }
                        }
                    }
                    if (session.state == MountSessionState.MOUNTED) {
                        umountSessions.add(session.rwTransactionID);
                    }
                    else {
                        deleteSessions.add(session.rwTransactionID);
                    }
                }
            }

            // Expired sessions that are not mounted leave the map while the lock is still held.
            for (String sessiond : deleteSessions) {
                sessionMap.remove(sessiond);
            }
        }
        // Unmounts start after the lock is released. umount only starts a thread, and the session
        // is removed right after, whether umount started it or threw.
        for (String sessiond : umountSessions) {
            try {
                umount(sessiond);
            }
            catch (ServiceException e) {
                e.printStackTrace();
            }
            synchronized (sessionMap) {
                sessionMap.remove(sessiond);
            }
        }
    }

    /**
     * Reads the flag without touching the session, so polling only this does not keep the session
     * from expiring.
     */
    public boolean commandRunning(String id) throws ServiceException {
        MountedSavesetSession session = sessionMap.get(id);
        if (session == null) {
            throw new ObjectNotFoundException("session", id);
        }

        return session.commandRunning;
    }

    /**
     * Touches the session, then removes and returns every buffered line, so each line is delivered
     * once. If the last run failed, the stack trace is printed, and its lines, split on "\r\n",
     * are added to every result until a new SMVmdkInterfaceThread clears the error.
     */
    public List<String> retrieveLog(String id) throws ServiceException {
        MountedSavesetSession session = sessionMap.get(id);
        if (session == null) {
            throw new ObjectNotFoundException("session", id);
        }

        session.touch();

        ArrayList<String> result = new ArrayList<>();
        synchronized (session.data) {
            while (!session.data.isEmpty()) {
                result.add(session.data.removeFirst());
            }
        }

        if (session.error != null) {
            session.error.printStackTrace();
            StringWriter sw = new StringWriter();
            session.error.printStackTrace(new PrintWriter(sw));
            result.addAll(Arrays.asList(sw.toString().split("\r\n")));
        }

        return result;
    }

    /**
     * Collects drive names from output lines that fully match "STATUS=SUCCESS MSG=Drives:..." or
     * the same with WARNING, splitting the text after the first colon on commas. Example:
     * "STATUS=SUCCESS MSG=Drives:/mnt/a,/mnt/b" yields [/mnt/a, /mnt/b]. Several matching lines
     * add up, and no match returns an empty list after a warning.
     */
    private List<String> createParameterRForUMountCommand(String data) {
        String method = "createParameterRForUMountCommand";
        sesamLogger.start("createParameterRForUMountCommand");
        // Tokenizing on both \n and \r also skips the empty pieces that \r\n endings would leave.
        StringTokenizer st = new StringTokenizer(data, "\n\r");
        Vector<String> vRetVal = new Vector<String>();
        while(st.hasMoreTokens()) {
            String elem = st.nextToken();
            if (elem.matches("^STATUS=(SUCCESS|WARNING) MSG=Drives:.*")) {
                String drives = elem.substring(elem.indexOf(":") + 1);
                StringTokenizer stInner = new StringTokenizer(drives, ",\r");
                while (stInner.hasMoreTokens()) {
                    String token = stInner.nextToken();
                    vRetVal.addElement(token);
                }
            }
        }
        if (vRetVal.size() == 0) {
            sesamLogger.warn(method, LogGroup.ERROR, "No path found for browser as root path");
        }
        return vRetVal;
    }

    /**
     * Accepts only MOUNTED sessions. Starts the unmount command built from the session's umount
     * action and mountedDrives, and returns true once it has started, not once it has finished.
     * The VMDK path is taken when vmthread is set, otherwise the datastore path; the VMDK variant
     * clears the buffered log first.
     */
    public boolean umount(String id) throws ServiceException {
        MountedSavesetSession session = sessionMap.get(id);
        if (session == null) {
            throw new ObjectNotFoundException("session", id);
        }

        if (session.state != MountSessionState.MOUNTED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE, id, session.state);
        } else {

            if (session.vmthread != null) {
                session.vmthread = new SMVmdkInterfaceThread(session.umount, session.mountedDrives, session.vmthread);
                session.vmthread.start();
            } else {
                session.thread = new MountThread(session.umount, session.mountedDrives, session.thread);
                session.thread.start();
            }
            return true;
        }
    }

    /**
     * Touches the session and returns the session's own drive list, and only after a successful
     * mount.
     */
    public List<String> getMountedDrives(String id) throws ServiceException {
        MountedSavesetSession session = sessionMap.get(id);
        if (session == null) {
            throw new ObjectNotFoundException("session", id);
        }

        if (session.state != MountSessionState.MOUNTED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE, id, session.state);
        } else {
            session.touch();
            return session.mountedDrives;
        }
    }

    /**
     * Starts a copy on a MOUNTED session with no command running, and returns true once it has
     * started.
     */
    public boolean copyFiles(String id, String mode, RestoreTasks task, RestoreResults result, HwDrives selectedDrive, Clients target, Interfaces iFace, String restoreTarget,
            String relocationString) throws ServiceException {

        MountedSavesetSession session = sessionMap.get(id);
        if (session == null) {
            throw new ObjectNotFoundException("session", id);
        }

        if (session.state != MountSessionState.MOUNTED) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE, id, session.state);
        }

        if (session.commandRunning) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE, id, "command is running");
        } else {

            session.touch();

            // When a drive is given, its client replaces the proxy from the VMDK mount.
            String proxy = session.proxy;
            if (selectedDrive != null) {
                proxy = selectedDrive.getClient().getName();
            }

            // A target wrapped in one pair of double quotes loses that pair; for example, /data/x
            // in quotes becomes /data/x.
            if (restoreTarget.matches("\".*\"")) {
                restoreTarget = restoreTarget.substring(1, restoreTarget.length() - 1);
            }

            // A non-empty relocation is joined in front with the separator "==::==", so reloc and
            // /data/x give reloc==::==/data/x.
            if (!StringUtils.isEmpty(relocationString)) {
                restoreTarget = relocationString + "==::==" + restoreTarget;
            }

            // task, target and iFace are dereferenced and must be non-null; a null result passes a
            // null restore id.
            CopyFilesCommandThread copyThread = new CopyFilesCommandThread(session, task.getName(), proxy, target.getName(), restoreTarget, mode,
                    result != null ? result.getName() : null, iFace.getName());
            session.copyThread = copyThread;
            session.copyThread.start();

            return true;
        }
    }

    private void browse() {

    }

    /**
     * Returns the state without touching the session.
     */
    public MountSessionState getStatus(String id) throws ServiceException {
        MountedSavesetSession session = sessionMap.get(id);
        if (session == null) {
            throw new ObjectNotFoundException("session", id);
        }
        return session.state;
    }
}
