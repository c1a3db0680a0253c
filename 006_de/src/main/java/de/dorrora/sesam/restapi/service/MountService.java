/*
 * Runs mount, attach, unmount and file-copy commands on background threads and tracks each run as
 * an in-memory session keyed by a random UUID that is handed back to the caller. Every mount entry
 * point builds a MountedSavesetSession in MOUNTING state, registers it in sessionMap and starts
 * either a MountThread (saveset/datastore path) or an SMVmdkInterfaceThread (VM disk path). The
 * worker streams output lines into the session buffer, parses the drive list on success and moves
 * the state to MOUNTED or ERROR. Callers poll status, isRunning, getMountLog or getMountedDrives,
 * may start copyFiles, and finish with umountSession. checkSessions, run only after mountSaveset,
 * discards idle sessions and unmounts idle mounted ones.
 */
package de.dorrora.sesam.restapi.service;

import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.info.VMwithOS;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.gui.server.RemoteAccessNew;
import de.dorrora.sesam.gui.server.StreamOutputConsumer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.dto.VMDto;
import de.dorrora.sesam.model.type.MountSessionState;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.ContextLoggable;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("mountService")
@RestDao(
	alias = "mountService",
	description = "Allow Mounting of Resultsets. Depending on the type there are various mount function, all starting a mount session. The returned session id can be used to retrieve the drives or umount when done. Stale sessions will be automatically terminated and the drives umounted"
)
public class MountService extends ContextLoggable {


	/**
	 * Per-session state shared between the REST request threads and the worker thread; only the
	 * output buffer is accessed under a lock.
	 */
	private class MountedSavesetSession implements StreamOutputConsumer {
		/**
		 * Used both as the session id returned to callers and as the sessionMap key.
		 */
		public final String rwTransactionID = UUID.randomUUID().toString();
		/**
		 * Set true at the start of each worker's run and false at its end; copyFiles refuses to
		 * start while it is true.
		 */
		public boolean commandRunning;
		public MountSessionState state = MountSessionState.INITIAL;

		public SMVmdkInterfaceThread vmthread;
		public MountThread thread;
		public final LinkedList<String> data = new LinkedList<>();
		/**
		 * Refreshed by touch() from getMountLog, getMountedDrives and copyFiles; checkSessions
		 * treats the session as stale once this is older than MAX_VALID.
		 */
		public long lastAccess = System.currentTimeMillis();
		public List<String> mountedDrives;
		public ExeInfo info;
		public Exception error;
		/**
		 * Action name for the later unmount command, chosen at mount time: "umount_saveset",
		 * "umount_exchange", "umount" or "detach-ro".
		 */
		public String umount;
		public String proxy;
		public CopyFilesCommandThread copyThread;
		public RestoreResults restoreResult;

		@Override
		public void consume(String line) {
			// Locked because getMountLog drains the same list from another thread. The size check
			// runs before the add, so the buffer peaks at MAX_CACHE + 1 lines: at 500 lines
			// nothing is dropped and the add makes 501; the next line drops the oldest and adds,
			// staying at 501.
			synchronized(data) {
				if (data.size() > MAX_CACHE)
					data.removeFirst();
				data.addLast(line);
			}
		}

		public void touch() {
			lastAccess = System.currentTimeMillis();
		}

	}

	/**
	 * Runs one VM disk interface command (mount, attach-ro, umount or detach-ro) for a session and
	 * updates its state from the result.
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
		private MountedSavesetSession session;

		/**
		 * Resets the session's running flag, exit info, error and output buffer, so each new
		 * command starts with a clean log and getLastExitCode reports -2 until it finishes.
		 */
		public SMVmdkInterfaceThread(MountedSavesetSession session,String action, String client, String saveset, String nfsInterface, String vCenter, String restoreId, String esxServer) {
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
		 * Builds the follow-up unmount or detach command: it reuses the session and every
		 * connection parameter of the mount thread, swaps in the new action and passes the drives
		 * parsed from the mount output.
		 */
		public SMVmdkInterfaceThread(String command, Collection<String> vmdkMountedDrives, SMVmdkInterfaceThread thread) {
			this(thread.session,command,thread.client,thread.saveset,thread.nfsInterface,thread.vCenter,thread.restoreId,thread.esxServer);
			this.vmdkMountedDrives= vmdkMountedDrives;
		}

		@Override
		public void run() {
			session.commandRunning= true;
			try {
				session.info = remoteAccess.executeSMVMDKInterface(action, client, saveset,nfsInterface,vCenter,vmdkMountedDrives,restoreId,esxServer, session);
				// The session state tells which command just finished: MOUNTING means a mount
				// whose output must be parsed; UMOUNTING means an unmount, which returns the
				// session to INITIAL whatever the exit code.
				if (session.state == MountSessionState.MOUNTING) {
					if (checkSuccess(session.info)) {
						session.mountedDrives = createParameterRForUMountCommand(session.info.getOutputWithError());
						session.state = MountSessionState.MOUNTED;
					} else {
						session.state = MountSessionState.ERROR;
					}
					// Records the client the command ran on as the session's proxy.
					session.proxy = client;
					// Sessions created by mountVmSaveset carry no restore result, so this call
					// returns immediately for them.
					updateRestoreResultState(session.restoreResult,action,session.info.getExitCode(),true);
				}
				if (session.state == MountSessionState.UMOUNTING) {
					session.state = MountSessionState.INITIAL;
				}
			} catch (Exception e) {
				// The stored error is appended to every later getMountLog result until a new
				// command resets it. Only a mount moves to ERROR here; an unmount that throws
				// leaves the session in UMOUNTING.
				session.error = e;
				sesamLogger.error("MountThread#run", LogGroup.ABORT, OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e,
						session.info != null ? session.info.getCommand() : null, session.info != null ? session.info.getOutputWithError() : null);
				if (session.state == MountSessionState.MOUNTING)
					session.state = MountSessionState.ERROR;
			}
			session.commandRunning = false;
		}
	}

	/**
	 * Same lifecycle as SMVmdkInterfaceThread, but runs the datastore command that mounts or
	 * unmounts a saveset.
	 */
	private class MountThread extends Thread {
		private final String action;
		private final String ssid;
		ExeInfo info = null;
		private boolean genMode = false;
		private final String backupType;
		private MountedSavesetSession session;
		private Collection<String> mountedDrives;

		public MountThread(MountedSavesetSession session,String action, String ssid, boolean genMode, String backupType) {
			this.session = session;
      this.action = action;
      this.ssid = ssid;
      this.genMode = genMode;
      this.backupType = backupType;
    }

		/**
		 * Follow-up constructor used by umountSession; it always passes genMode false to the
		 * unmount command.
		 */
		public MountThread(String string, Collection<String> mountedDrives, MountThread thread) {
		  this(thread.session,string,thread.ssid,false,thread.backupType);
		  this.mountedDrives= mountedDrives;
    }

		@Override
		public void run() {
			session.commandRunning= true;
			try {
				session.info = remoteAccess.executeSMDatastore(action, ssid, null, null, null, null, null, genMode, backupType, session);
				if (session.state == MountSessionState.MOUNTING) {
					if (checkSuccess(session.info)) {
						session.mountedDrives = createParameterRForUMountCommand(session.info.getOutputWithError());
						session.state = MountSessionState.MOUNTED;
					} else {
						session.state = MountSessionState.ERROR;
					}
					// Sessions built by mountSaveset never get a restore result, so this call
					// returns at once for them.
					updateRestoreResultState(session.restoreResult,action,session.info.getExitCode(),true);
				}
				if (session.state == MountSessionState.UMOUNTING) {
					session.state = MountSessionState.INITIAL;
				}
			} catch (Exception e) {
				session.error = e;
				sesamLogger.error("MountThread#run", LogGroup.ABORT, OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, e,
						session.info != null ? session.info.getCommand() : null, session.info != null ? session.info.getOutputWithError() : null);
			  if (session.state == MountSessionState.MOUNTING)
			    session.state = MountSessionState.ERROR;
			}
			session.commandRunning = false;
    }

		public ExeInfo getRetVal() {
			return info;
		}
	}

	/**
	 * Runs one copy command against a mounted session. It never touches the session state and does
	 * not reset info, error or the output buffer, so earlier exit info stays visible until the
	 * copy finishes.
	 */
	private class CopyFilesCommandThread extends Thread {
		private final String restoreTask;
		private final String proxy;
		private final String client;
		private final String restoreTarget;
		private final String mode;
		private final String restoreId;
		private final String iFace;
		private final String mountDir;
		private MountedSavesetSession session;

		public CopyFilesCommandThread(MountedSavesetSession session,String restoreTask,String proxy,String client,String restoreTarget,String mode,String restoreId,String iFace,String mountDir) {
			this.session = session;
			this.restoreTask=restoreTask;
			this.proxy=proxy;
			this.client=client;
			this.restoreTarget=restoreTarget;
			this.mode=mode;
			this.restoreId=restoreId;
			this.iFace=iFace;
			this.mountDir=mountDir;
		}

		@Override
		public void run() {
			session.commandRunning = true;
			try {
				session.info=remoteAccess.executeSMCopyFiles("copy", restoreTask, proxy, client, restoreTarget, mode, restoreId, iFace, mountDir,null,session);
			} catch (Exception e) {
				 session.error = e;
			}
			session.commandRunning = false;
		}

	}

	@Autowired
	private DaoAccessor daos;

	@Autowired
	private VMService vmService;

	/**
	 * Upper bound for the per-session output buffer (see consume).
	 */
	private static int MAX_CACHE = 500;
	/**
	 * Idle timeout in milliseconds: 600,000 ms is ten minutes without a touch().
	 */
	private static long MAX_VALID = 600_000L;

	/**
	 * Writes (put and remove) are made while holding this map's monitor.
	 */
	private HashMap<String,MountedSavesetSession> sessionMap = new HashMap<>();

	/**
	 * Can be replaced through setRemoteAccess.
	 */
	private RemoteAccessNew remoteAccess = new RemoteAccessNew(true);
	private ContextLogger sesamLogger = new ContextLogger(this.getClass(), SesamComponent.DATA_ACCESS);

	@Override
	public ContextLogger logger() {
		return sesamLogger;
	}

	/**
	 * Only exit code 0 counts as success; any other code, including 1, is logged together with the
	 * command and its output, and the mount ends in ERROR.
	 */
	private boolean checkSuccess(ExeInfo info) {
		if (info.getExitCode()==0) {
			return true;
		}
		sesamLogger.error("checkSuccess",LogGroup.ERROR,OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED,info.getCommand() + "\nRetVal:\n" + info.getRetVal()  + "\nOutputWithError:" + info.getOutputWithError());
		return false;
	}

	/**
	 * Mounts a VM saveset through the VM disk interface with the "mount_saveset" action, no client
	 * and no restore result; it is later unmounted with "umount".
	 */
	@RestMethod(description = "mount a vm saveset")
	public String mountVmSaveset(@RestParam("savesetName") String savesetName, @RestParam("genMode") boolean genMode) throws ServiceException {
		if (StringUtils.isEmpty(savesetName)) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING,"savesetName");
		}
		String sessionId = mountSMVmdkInterface("mount_saveset",null,savesetName,null,null,null,null);
		return sessionId;
	}

	/**
	 * Unlike mountVmSaveset, this needs an existing restore result, whose state is then updated
	 * from the mount's exit code.
	 */
	@RestMethod(description = "mount a vm")
	public String mountVm(@RestParam("savesetName") String savesetName, @RestParam("restoreResultName") String restoreResultName) throws ServiceException {
		RestoreResults result = null;
		if (StringUtils.isEmpty(restoreResultName)) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING,"restoreResultName");
		}
		result = daos.getRestoreResultsDao().get(restoreResultName);
		if (result == null) {
			throw new ObjectNotFoundException("RestoreResult",restoreResultName);
		}
		String sessionId = mountSMVmdkInterface("mount",null,savesetName,null,null,result,null);
		return sessionId;
	}

	/**
	 * The restore result is optional here; an unknown or empty name just leaves it null. The ESX
	 * server is passed only when the VM is reported as running. The vCenter argument is composed
	 * as vCenter:datacenter/vm, e.g. "vc1", "dc", "web" gives "vc1:dc/web".
	 */
	@RestMethod(description = "attach a vm")
	public String attachVm(@RestParam("savesetName") String savesetName,
			                        @RestParam("restoreResultName") String restoreResultName,
			                        VMwithOS vmWithOs,String client,String nfsInterface,boolean attachRO,String vCenter) throws ServiceException {
		RestoreResults result = null;
		if (StringUtils.isNotEmpty(restoreResultName)) {
			result = daos.getRestoreResultsDao().get(restoreResultName);
		}
		String vm = vmWithOs.getVm();
		String datacenter = vmWithOs.getDataCenter();
		String esxServer = null;
		if (vmService.isVMRunning(new VMDto(daos.getClientsDao().getByName(vCenter),vm,datacenter))) {
			esxServer = vmWithOs.getEsxServer();
		}
		String vCenterUri= vCenter+ ":" +  datacenter + "/" + vm;
		String sessionId = mountSMVmdkInterface("attach",client,savesetName,nfsInterface,vCenterUri,result,esxServer);
		return sessionId;
	}

	/**
	 * Datastore mount with action "mount_saveset", so the session later unmounts with
	 * "umount_saveset".
	 */
	@RestMethod(description = "mount a saveset")
	public String mountSaveset(@RestParam("savesetName") String savesetName, @RestParam("genMode") boolean genMode) throws ServiceException {
		String sessionId = mountSaveset("mount_saveset",savesetName,genMode,null);
		return sessionId;
	}

	/**
	 * Uses the same "mount_saveset" action as mountSaveset, so the unmount action is also
	 * "umount_saveset"; only backupType is added.
	 */
	@RestMethod(description = "mount exchange")
	public String mountExchange(@RestParam("savesetName") String savesetName, @RestParam("backupType") String backupType,Boolean genMode) throws ServiceException {
		String sessionId = mountSaveset("mount_saveset", savesetName, genMode,backupType);
	  return sessionId;
	}

	/**
	 * Accepts only MOUNTED sessions. The state is set to UMOUNTING before the worker starts, which
	 * makes the worker return the session to INITIAL when it ends. The worker kind follows the
	 * mount: VM sessions have vmthread set, saveset sessions only thread. Returns true right away,
	 * before the unmount has run; poll status or isRunning to see when it ends.
	 */
	@RestMethod(description="finish a VM session by unmounting/detaching the vm",isGet=true)
	public boolean umountSession(@RestParam("sessionId") String id) throws ServiceException {
		MountedSavesetSession session = sessionMap.get(id);
		if (session == null) {
			throw new ObjectNotFoundException("session",id);
		}
		if (session.state != MountSessionState.MOUNTED) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE,id,session.state);
		}
		session.state = MountSessionState.UMOUNTING;
		if (session.vmthread != null) {
		  session.vmthread = new SMVmdkInterfaceThread(session.umount,session.mountedDrives,session.vmthread);
		  session.vmthread.start();
		}
		else {
			session.thread = new MountThread(session.umount,session.mountedDrives,session.thread);
    	session.thread.start();
		}
		return true;
	}

	/**
	 * Drains the buffer, so each output line is returned only once. A stored error is also printed
	 * to standard error and appended as a stack trace split on "\r\n"; where lines end in "\n"
	 * alone, the whole trace stays one element.
	 */
	@RestMethod(description="retrieve any lines of log output produced by the last vm session command",isGet=true)
	public List<String> getMountLog(@RestParam("sessionId") String id) throws ServiceException {
		MountedSavesetSession session = sessionMap.get(id);
		if (session == null) {
			throw new ObjectNotFoundException("session",id);
		}
		session.touch();
		ArrayList<String> result = new ArrayList<>();
		synchronized(session.data) {
			while (!session.data.isEmpty())
				result.add(session.data.removeFirst());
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
	 * -2 means no command has finished since the last worker constructor cleared info.
	 */
	@RestMethod(description="retrieve exit code from the last executed command",isGet=true)
  public int getLastExitCode(@RestParam("sessionId") String sessionId) throws ServiceException {
    MountedSavesetSession session = sessionMap.get(sessionId);
    if (session == null) {
      throw new ObjectNotFoundException("session",sessionId);
    }
    if (session.info == null) {
    	return -2;
    }
    return session.info.getExitCode();
  }

	/**
	 * Refreshes the idle timer; it throws unless the session is MOUNTED.
	 */
	@RestMethod(description="retrieve the currently mounted drives from a session",isGet=true)
  public List<String> getMountedDrives(@RestParam("sessionId") String sessionId) throws ServiceException {
    MountedSavesetSession session = sessionMap.get(sessionId);
    if (session == null) {
      throw new ObjectNotFoundException("session",sessionId);
    }
    if (session.state != MountSessionState.MOUNTED) {
      throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE,sessionId,session.state);
    }
    session.touch();
    return session.mountedDrives;
  }

	/**
	 * Does not call touch(), so polling only status or isRunning does not keep a session from
	 * expiring.
	 */
	@RestMethod(description="retrieve the current status of the session",isGet=true)
	public MountSessionState status(@RestParam("sessionId") String id) throws ServiceException {
		MountedSavesetSession session = sessionMap.get(id);
		if (session == null) {
			throw new ObjectNotFoundException("session",id);
		}
		return session.state;
	}

	@RestMethod(description="check if the command wihtin the session is still running",isGet=true)
	public Boolean isRunning(@RestParam("sessionId") String id) throws ServiceException {
		MountedSavesetSession session = sessionMap.get(id);
	  if (session == null) {
	    throw new ObjectNotFoundException("session",id);
	  }
	  return session.commandRunning;
	}

	/**
	 * Needs a MOUNTED session with no command running. The client is looked up by id and sent by
	 * name; the restore id comes from the session's restore result, not from the restoreResult
	 * argument.
	 */
	@RestMethod(description="copy files from a mounted result")
	public boolean copyFiles(@RestParam("sessionId") String sessionId, String restoreTask, String proxy, Long clientId, String restoreTarget,
			String mode, String restoreResult, String iFace, String mountDir) throws ServiceException {
	  MountedSavesetSession session = sessionMap.get(sessionId);
	  if (session == null) {
	    throw new ObjectNotFoundException("session",sessionId);
	  }
	  if (session.state != MountSessionState.MOUNTED) {
      throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE,sessionId,session.state);
    }
	  if (session.commandRunning) {
	  	throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_STATE,sessionId,"command is running");
	  }
	  session.touch();
		Clients client = daos.getClientsDao().get(clientId);
	  CopyFilesCommandThread copyThread = new CopyFilesCommandThread(session,restoreTask,proxy,client.getName(),restoreTarget,mode,session.restoreResult != null ? session.restoreResult.getName() : null,iFace,mountDir);
	  session.copyThread = copyThread;
	  session.copyThread.start();
	  return true;
  }

	public void setRemoteAccess(RemoteAccessNew remoteAccessNew) {
		this.remoteAccess = remoteAccessNew;
	}

  /**
   * Reloads the restore result by name and derives its new state from the exit code. Exit 0:
   * SUCCESSFUL or ACTIVE stay unchanged, ERROR is only logged, any other state becomes ACTIVE.
   * Exit 1: the result is saved as INFO and then, unless that counts as ERROR, saved again as
   * ACTIVE. Any other code turns a non-ERROR state into ERROR. Both callers pass isStateActive
   * true, so the switch to SUCCESSFUL is not reached from them.
   */
  private void updateRestoreResultState(RestoreResults restoreResult, String command, Integer exitCode, boolean isStateActive) throws ServiceException {
    if (restoreResult == null)
      return;
    String method = "updateRestoreResultState";
    sesamLogger.start(method,restoreResult,command,exitCode,isStateActive);
    restoreResult = daos.getRestoreResultsDao().get(restoreResult.getName());
    if (exitCode == 0) {
      if (restoreResult.getState() == StateType.SUCCESSFUL && exitCode == 0)
        return;
      if (!isStateActive && restoreResult.getState() == StateType.ACTIVE) {
        restoreResult.setState(StateType.SUCCESSFUL);
        daos.getRestoreResultsDao().update(restoreResult);
        return;
      }
      if (restoreResult.getState() == StateType.ACTIVE)
        return;
    }
    else if(exitCode == 1) {
      restoreResult.setState(StateType.INFO);
      sesamLogger.warn(method,LogGroup.ERROR, "VM action '"+command+ "' successfully with warnings");
      daos.getRestoreResultsDao().update(restoreResult);
    }
    if (restoreResult.getState() == StateType.ERROR) {
      sesamLogger.error(method,LogGroup.ABORT,new SimpleMessage("VM action '"+command+ "' failed with exitcode '" + exitCode + "'"));
      return;
    }
    if (exitCode != 0 && exitCode != 1)
      restoreResult.setState(StateType.ERROR);
    else
      restoreResult.setState((StateType.ACTIVE));
    daos.getRestoreResultsDao().update(restoreResult);
  }


  /**
   * Collects drives from every output line matching STATUS=… MSG=Drives:. Example: "STATUS=SUCCESS
   * MSG=Drives: E:, F:" keeps " E:, F:" after the first colon and splits it on comma, space and CR
   * into "E:" and "F:". An empty result is only logged, and the mount still becomes MOUNTED.
   */
  private List<String> createParameterRForUMountCommand(String data) {
		String method = "createParameterRForUMountCommand";
		sesamLogger.start(method);
		StringTokenizer st = new StringTokenizer(data, "\n\r");
		Vector<String> vRetVal = new Vector<>();
		while (st.hasMoreTokens()) {
			String elem = st.nextToken();
			if (elem.matches("^STATUS=(SUCCESS|WARNING|ERROR) MSG=Drives:.*")) {
				String drives = elem.substring(elem.indexOf(":") + 1);
				StringTokenizer stInner = new StringTokenizer(drives, ", \r");
				while (stInner.hasMoreTokens()) {
					String token = stInner.nextToken();
					if (StringUtils.isNotBlank(token))
						vRetVal.addElement(token);
				}
			}
		}
		if (vRetVal.size() == 0){
			sesamLogger.warn(method,LogGroup.ERROR,"No path found for browser as root path");
		}
		return vRetVal;
	}

	/**
	 * Two phases. Under the map lock, idle sessions have a running mount or unmount thread
	 * interrupted (thread is checked before vmthread). MOUNTED ones are queued for unmounting and
	 * the rest are removed. The unmounts run after the lock is released. They do not refresh
	 * lastAccess, so such a session is removed by a later sweep once it is back in INITIAL.
	 */
	private void checkSessions() {
	  List<String> deleteSessions = new ArrayList<>();
	  List<String> umountSessions = new ArrayList<>();
	  synchronized(sessionMap) {
	    for (MountedSavesetSession session : sessionMap.values()) {
	      if (session.lastAccess + MAX_VALID < System.currentTimeMillis()) {
					if (session.commandRunning){
						if(session.thread != null){
							session.thread.interrupt();
						}
						else if(session.vmthread != null){
							session.vmthread.interrupt();
						}
				  }
          if (session.state == MountSessionState.MOUNTED) {
            umountSessions.add(session.rwTransactionID);
            continue;
          }
          deleteSessions.add(session.rwTransactionID);
	      }
	    }
	    for (String sessiond : deleteSessions)
	      sessionMap.remove(sessiond);
	  }
	  for (String sessiond : umountSessions) {
	    try {
				umountSession(sessiond);
			} catch (ServiceException e) {
				e.printStackTrace();
			}
	  }
	}

  /**
   * The session is registered before its thread starts, so status calls with the returned id work
   * at once; the id comes back before the mount has finished.
   */
  private String mountSaveset(String action, String ssid, boolean genMode, String backupType) {
    MountedSavesetSession session = new MountedSavesetSession();
    session.state = MountSessionState.MOUNTING;
    if (action.equals("mount_saveset"))
      session.umount="umount_saveset";
    else
      session.umount="umount_exchange";
    session.thread = new MountThread(session, action, ssid, genMode,backupType);
    synchronized(sessionMap) {
      sessionMap.put(session.rwTransactionID, session);
    }
    session.thread.start();
    // The stale-session sweep runs only here, so VM sessions are expired only when some saveset
    // mount happens.
    checkSessions();
    return session.rwTransactionID;
  }

  private String mountSMVmdkInterface(String action,String client,String saveset,String nfsInterface, String vCenter,RestoreResults result,String esxServer) {
    MountedSavesetSession session = new MountedSavesetSession();
    session.state = MountSessionState.MOUNTING;
    session.restoreResult = result;
    // Attach is always run read-only as "attach-ro" and undone with "detach-ro"; every other
    // action unmounts with "umount".
    if (action.equals("attach")) {
    	action = "attach-ro";
      session.umount="detach-ro";
    }
    else
      session.umount="umount";

    String resultName = result==null?null:result.getName();
    session.vmthread = new SMVmdkInterfaceThread(session,action,client,saveset,nfsInterface,vCenter,resultName,esxServer);
    synchronized(sessionMap) {
      sessionMap.put(session.rwTransactionID, session);
    }
    session.vmthread.start();
    return session.rwTransactionID;
  }

}
