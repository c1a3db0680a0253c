/*
 * Runs mount sessions for backup savesets. start checks the saveset, builds a MountSession and
 * stores it in a shared map under its id. mount, attach and umount set the session state, start a
 * MountWorker thread and return a snapshot right away without waiting for the worker. status
 * returns the same snapshot plus any buffered command output, and cancel unmounts, drops the
 * session and settles its linked restore result. A single service-wide lock guards the map, while
 * per-session fields are read under each session's own lock; other calls need the session id that
 * start returned.
 */
package de.dorrora.sesam.restapi.v2.mount.impl;

import static de.dorrora.sesam.rest.exceptions.IllegalParameterException.IPEMessage.INVALID_CONTENT;
import static de.dorrora.sesam.rest.exceptions.IllegalParameterException.IPEMessage.INVALID_VALUE;
import static de.dorrora.sesam.rest.exceptions.IllegalParameterException.IPEMessage.PARAMETER_MISSING;
import static de.dorrora.sesam.rest.exceptions.OperationNotPossibleException.ONPMessage.INVALID_STATE;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.mount.model.MountState;
import de.dorrora.sesam.restapi.dao.RestoreResultsDaoServer;
import de.dorrora.sesam.restapi.dao.ResultsDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.mount.MountServiceServer;
import de.dorrora.sesam.restapi.v2.mount.dto.MountDto;
import de.dorrora.sesam.restapi.v2.mount.dto.MountResultDto;
import de.dorrora.sesam.restapi.v2.mount.model.MountAction;
import de.dorrora.sesam.restapi.v2.mount.model.MountSession;
import de.dorrora.sesam.restapi.v2.mount.model.MountType;
import de.dorrora.sesam.restapi.v2.restores.RestoresServiceServer;
import de.dorrora.sesam.restapi.v2.restores.filter.CancelRestoreFilter;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
public class MountServiceImpl extends AbstractRestServiceImpl implements MountServiceServer {

	/**
	 * Sessions keyed by session id. HashMap is not thread-safe, so every get, put and remove goes
	 * through lock. start adds entries and cancel is the only method that removes them.
	 */
	private final Map<String, MountSession> sessions = new HashMap<>();

	/**
	 * Guards only the sessions map and is held just for single map operations, never while a
	 * worker starts or a DAO is called.
	 */
	private final ReentrantLock lock = new ReentrantLock();

	@Override
	public MountResultDto start(final MountDto dto) throws ServiceException {
		// A null request yields null instead of an error; every public method follows this
		// pattern.
		if (dto == null) {
			return null;
		}
		validate(dto);
		if (StringUtils.isBlank(dto.getSavesetId())) {
			throw new IllegalParameterException(PARAMETER_MISSING, "savesetId");
		}
		if (StringUtils.isBlank(dto.getBackupType())) {
			throw new IllegalParameterException(PARAMETER_MISSING, "backupType");
		}
		// A null from fromString means the text matched no backup type, which is reported as
		// INVALID_VALUE.
		final BackupType backupType = BackupType.fromString(dto.getBackupType());
		if (backupType == null) {
			throw new IllegalParameterException(INVALID_VALUE, "backupType");
		}
		if (dto.getType() == null) {
			throw new IllegalParameterException(PARAMETER_MISSING, "type");
		}
		// The saveset must resolve to an existing backup result; otherwise the call fails before a
		// session exists, so the map never holds a session without its backup.
		final Results result = getDaos().getService(ResultsDaoServer.class).get(dto.getSavesetId());
		if (result == null) {
			throw new ObjectNotFoundException("backup", dto.getSavesetId());
		}
		final MountSession session = new MountSession(dto, result, getLogger());
		assert session != null;
		try {
			lock.lock();
			sessions.put(session.getSessionId(), session);
		} finally {
			lock.unlock();
		}
		// Built after the put so the snapshot reflects the new session's initial state.
		final MountResultDto resultDto = doCreateMountResultsDto(session.getSessionId());
		assert resultDto != null;
		return resultDto;
	}

	@Override
	public MountResultDto cancel(final MountDto dto) throws ServiceException {
		if (dto == null) {
			return null;
		}
		validate(dto);
		if (StringUtils.isBlank(dto.getSessionId())) {
			throw new IllegalParameterException(PARAMETER_MISSING, "sessionId");
		}
		MountSession session;
		try {
			lock.lock();
			session = sessions.get(dto.getSessionId());
		} finally {
			lock.unlock();
		}
		if (session != null) {
			// Computed before the session is dropped: the request's type wins, falling back to the
			// type given at start.
			final boolean isExchange = MountType.EXCHANGE.equals(dto.getType() != null ? dto.getType() : session.getMountDto().getType());
			// umount, if possible
			try {
				// Goes through the public umount with the same request, which only starts a
				// worker; errors are swallowed so cancel always goes on to forget the session.
				umount(dto);
			} catch (final ServiceException e) {
				// do not fail here
			}
			try {
				// now forget the session
				lock.lock();
				sessions.remove(dto.getSessionId());
			} finally {
				lock.unlock();
			}
			// A linked restore result is reloaded by name so its current state is checked, not the
			// copy held in the session.
			if (session.getRestoreResult() != null) {
				RestoreResults restoreResult = null;
				try {
					restoreResult = getDaos().getService(RestoreResultsDaoServer.class).get(session.getRestoreResult().getName());
				} catch (final ServiceException e) {
					// do not fail here
				}
				if (restoreResult != null) {
					// Only restores still ACTIVE or IN_QUEUE are cancelled through the restores
					// service; others only get their final state written.
					if (StringUtils.isNotBlank(restoreResult.getName()) && (StateType.ACTIVE.equals(restoreResult.getState()) || StateType.IN_QUEUE.equals(restoreResult.getState()))) {
						getDaos().getService(RestoresServiceServer.class).cancel(CancelRestoreFilter.builder().withRestoreId(restoreResult.getName()).build());
					}
					// on exchange we might need to leave other state than "cancelled"
					restoreResult.setState(isExchange && !MountState.ERROR.equals(session.getState()) ? StateType.SUCCESSFUL : StateType.CANCELLED);
					getDaos().getService(RestoreResultsDaoServer.class).update(restoreResult);
				}
			}
		}
		// The session is already gone, so this snapshot carries only the id; INITIAL is then set
		// only when a session was actually cancelled, while an unknown id leaves the state empty.
		final MountResultDto resultDto = doCreateMountResultsDto(dto.getSessionId());
		assert resultDto != null;
		if (session != null) {
			resultDto.setState(MountState.INITIAL);
		}
		return resultDto;
	}

	@Override
	public MountResultDto status(final MountDto dto) throws ServiceException {
		if (dto == null) {
			return null;
		}
		validate(dto);
		if (StringUtils.isBlank(dto.getSessionId())) {
			throw new IllegalParameterException(PARAMETER_MISSING, "sessionId");
		}
		final MountResultDto resultDto = doCreateMountResultsDto(dto.getSessionId());
		assert resultDto != null;
		// Buffered output is only read, and drained, when the caller asks for it.
		if (Boolean.TRUE.equals(dto.getIncludeCmdOutput())) {
			MountSession session;
			try {
				lock.lock();
				session = sessions.get(dto.getSessionId());
			} finally {
				lock.unlock();
			}
			if (session != null) {
				try {
					session.getLock().lock();
					// Copy and clear happen under the session lock, so a status call takes the
					// buffered lines and removes them in one step.
					final List<String> output = session.getData().isEmpty() ? new ArrayList<>() : new ArrayList<>(session.getData());
					if (!output.isEmpty()) {
						session.getData().clear();
					}
					// lastError is not cleared here, so its stack trace is appended on every
					// status call until a new mount, attach or umount resets it.
					if (session.getLastError() != null) {
						final Exception e = session.getLastError();
						final StringWriter writer = new StringWriter();
						e.printStackTrace(new PrintWriter(writer));
						// split with "\r\n" as separator characters breaks on CR or LF and drops
						// empty tokens, so blank lines disappear.
						output.addAll(Arrays.asList(StringUtils.split(writer.toString(), "\r\n")));
					}
					// Output stays unset when neither buffered lines nor an error exist.
					if (!output.isEmpty()) {
						resultDto.setOutput(output);
					}
				} finally {
					session.getLock().unlock();
				}
			}
		}
		return resultDto;
	}

	@Override
	public MountResultDto attach(final MountDto dto) throws ServiceException {
		if (dto == null) {
			return null;
		}
		validate(dto);
		if (StringUtils.isBlank(dto.getSessionId())) {
			throw new IllegalParameterException(PARAMETER_MISSING, "sessionId");
		}
		if (StringUtils.isBlank(dto.getProxyVmUri())) {
			throw new IllegalParameterException(PARAMETER_MISSING, "proxyVmUri");
		}
		if (!Strings.CS.containsAny(dto.getProxyVmUri(), "/", ":")) {
			throw new IllegalParameterException(INVALID_CONTENT, "proxyVmUri", "Must contain '/' and ':'. Valid format is '<vcenter>:<data center>/<vm name>'.");
		}
		MountSession session;
		try {
			lock.lock();
			session = sessions.get(dto.getSessionId());
		} finally {
			lock.unlock();
		}
		if (session != null) {
			// Only the MOUNTED state blocks attaching here.
			if (session.getState() == MountState.MOUNTED) {
				throw new OperationNotPossibleException(INVALID_STATE, dto.getSessionId(), session.getState());
			}
			session.setState(MountState.MOUNTING);
			// Makes a later umount run a DETACH worker instead of UMOUNT.
			session.setUmountAction(MountAction.DETACH);
			final MountWorker worker = new MountWorker(session, MountAction.ATTACH, getDaos());
			assert worker != null;
			session.setWorker(worker);
			// Clearing the previous error and exit info before start keeps the returned snapshot
			// and status calls from reporting results of an earlier run.
			session.setLastError(null);
			session.setExeInfo(null);
			worker.start();
		}
		// For an unknown session id nothing is started and the result carries only the id.
		final MountResultDto resultDto = doCreateMountResultsDto(dto.getSessionId());
		assert resultDto != null;
		return resultDto;
	}

	@Override
	public MountResultDto mount(final MountDto dto) throws ServiceException {
		if (dto == null) {
			return null;
		}
		validate(dto);
		if (StringUtils.isBlank(dto.getSessionId())) {
			throw new IllegalParameterException(PARAMETER_MISSING, "sessionId");
		}
		// Exchange mounts need a target path; only the request's own type is checked here.
		if (MountType.EXCHANGE.equals(dto.getType()) && StringUtils.isBlank(dto.getExchangeMountPath())) {
			throw new IllegalParameterException(PARAMETER_MISSING, "exchangeMountPath");
		}
		MountSession session;
		try {
			lock.lock();
			session = sessions.get(dto.getSessionId());
		} finally {
			lock.unlock();
		}
		if (session != null) {
			if (session.getState() == MountState.MOUNTED) {
				throw new OperationNotPossibleException(INVALID_STATE, dto.getSessionId(), session.getState());
			}
			session.setState(MountState.MOUNTING);
			final MountWorker worker = new MountWorker(session, MountAction.MOUNT, getDaos());
			assert worker != null;
			session.setWorker(worker);
			session.setLastError(null);
			session.setExeInfo(null);
			worker.start();
		}
		final MountResultDto resultDto = doCreateMountResultsDto(dto.getSessionId());
		assert resultDto != null;
		return resultDto;
	}

	@Override
	public MountResultDto umount(final MountDto dto) throws ServiceException {
		if (dto == null) {
			return null;
		}
		validate(dto);
		// Without a session id but with a saveset id, the unmount command runs directly instead of
		// through a session worker.
		if (StringUtils.isBlank(dto.getSessionId()) && StringUtils.isNotBlank(dto.getSavesetId())) {
			return umountNoSession(dto);
		}
		if (StringUtils.isBlank(dto.getSessionId())) {
			throw new IllegalParameterException(PARAMETER_MISSING, "sessionId");
		}
		MountSession session;
		try {
			lock.lock();
			session = sessions.get(dto.getSessionId());
		} finally {
			lock.unlock();
		}
		// A session in ERROR gets no unmount worker, but its listed restore results are still
		// removed below.
		if (session != null && session.getState() != MountState.ERROR) {
			// Rejecting a second umount while UMOUNTING prevents two unmount workers on one
			// session.
			if (session.getState() == MountState.UMOUNTING) {
				throw new OperationNotPossibleException(INVALID_STATE, dto.getSessionId(), session.getState());
			}
			session.setState(MountState.UMOUNTING);
			// Uses the action recorded by attach (DETACH) when present, otherwise UMOUNT.
			final MountWorker worker = new MountWorker(session, session.getUmountAction() != null ? session.getUmountAction() : MountAction.UMOUNT, getDaos());
			assert worker != null;
			session.setWorker(worker);
			session.setLastError(null);
			session.setExeInfo(null);
			worker.start();
		}
		// Restore results are removed only for a known session; blank ids are skipped and each
		// failure is ignored so the remaining ids are still tried.
		if (session != null && CollectionUtils.isNotEmpty(dto.getRestoreResultIds())) {
			dto.getRestoreResultIds().stream().filter(StringUtils::isNotBlank).forEach(id -> {
				try {
					getDaos().getService(RestoreResultsDaoServer.class).remove(id);
				} catch (final ServiceException e) {
					// silently discard
				}
			});
		}
		// The sessionId check above guarantees the non-blank id this helper asserts.
		final MountResultDto resultDto = doCreateMountResultsDto(dto.getSessionId());
		assert resultDto != null;
		return resultDto;
	}

	private MountResultDto umountNoSession(final MountDto dto) throws ServiceException {
		if (dto == null) {
			return null;
		}
		validate(dto);
		if (StringUtils.isBlank(dto.getSavesetId())) {
			throw new IllegalParameterException(PARAMETER_MISSING, "savesetId");
		}
		final String savesetId = dto.getSavesetId();
		final String backupType = dto.getBackupType();
		final String rdsName = dto.getRdsName();
		final boolean genmode = Boolean.TRUE.equals(dto.getGenmode());
		final MountResultDto resultDto = MountResultDto.builder().build();
		// Runs the "umount" command synchronously through remote access with the rds name, backup
		// type, saveset id and genmode; the result has no session id or state.
		final ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMMount("umount", rdsName, backupType, null, savesetId, null, null, null, null, null, null, genmode, null, null);
		if (exeInfo != null) {
			// Exit code and split output come straight from the command; a null ExeInfo leaves
			// both unset.
			resultDto.setLastExitCode(exeInfo.getExitCode());
			if (StringUtils.isNotBlank(exeInfo.getRetVal())) {
				resultDto.setOutput(List.of(StringUtils.split(exeInfo.getRetVal(), "\r\n")));
			}
		}
		return resultDto;
	}

	/**
	 * The unchecked warning comes from reading JSON into the raw Map class.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> list() throws ServiceException {
		Map<String, Object> info = null;
		try {
			// Runs the "list" command and parses its return text as a JSON object; empty output or
			// an IOException leaves the result null.
			final ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMMount("list", null, null, null, null, null, null, null, null, null, null, false, null, null);
			if (exeInfo != null && StringUtils.isNotBlank(exeInfo.getRetVal())) {
				info = JsonUtil.read(exeInfo.getRetVal(), Map.class);
			}
		} catch (final IOException e) {
			// silently discard
		}
		return info;
	}

	/**
	 * Builds the snapshot every public method returns. The map lock is released before the session
	 * lock is taken, so the two are never held together. The non-blank precondition is checked
	 * only when assertions are enabled.
	 */
	private MountResultDto doCreateMountResultsDto(final String sessionId) {
		assert (StringUtils.isNotBlank(sessionId));
		final MountResultDto resultDto = MountResultDto.builder().withSessionId(sessionId).build();
		// state values
		MountSession session;
		try {
			lock.lock();
			session = sessions.get(sessionId);
		} finally {
			lock.unlock();
		}
		if (session != null) {
			try {
				session.getLock().lock();
				// state
				resultDto.setState(session.getState());
				resultDto.setRemoteCommandRunning(session.isRemoteCommandRunning());
				// Restore id and task name are reported only when non-blank.
				if (session.getRestoreResult() != null && StringUtils.isNotBlank(session.getRestoreResult().getName())) {
					resultDto.setRestoreId(session.getRestoreResult().getName());
				}
				if (session.getRestoreResult() != null && StringUtils.isNotBlank(session.getRestoreResult().getRestoreTask())) {
					resultDto.setRestoreTaskName(session.getRestoreResult().getRestoreTask());
				}
				// A null ExeInfo or null exit code leaves lastExitCode unset.
				final ExeInfo info = session.getExeInfo();
				// -2 marks a command that is still running
				if (info != null && info.getExitCode() != null && info.getExitCode().intValue() != -2) {
					resultDto.setLastExitCode(info.getExitCode());
				}
				if (CollectionUtils.isNotEmpty(session.getMountPoints())) {
					resultDto.setMountPoints(session.getMountPoints());
				}
				if (StringUtils.isNotBlank(session.getMountInfo())) {
					resultDto.setMountInfo(session.getMountInfo());
				}
				if (StringUtils.isNotBlank(session.getProxyVmEsxServer())) {
					resultDto.setProxyVmEsxServer(session.getProxyVmEsxServer());
				}
			} finally {
				session.getLock().unlock();
			}
		}
		return resultDto;
	}
}
