/*
 * Holds the changing state of one mount session built from a MountDto: a generated session id, a
 * lock, the results object, and progress fields such as state, mount points, error and worker
 * thread. Lombok generates getters for every field but setters only for the non-final ones. The
 * logger and worker are transient, so they are left out when the session is serialized.
 */
package de.dorrora.sesam.restapi.v2.mount.model;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.uuid.UuidUtils;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.restapi.core.mount.model.MountState;
import de.dorrora.sesam.restapi.v2.mount.dto.MountDto;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MountSession extends AbstractSerializableObject {

	private static final long serialVersionUID = -3884417174706602845L;

	private final transient ContextLogger logger;

	private final String sessionId;
	private final ReentrantLock lock;
	private final MountDto mountDto;
	private final Results result;

	/**
	 * Every new session starts in INITIAL until a caller sets another state.
	 */
	private MountState state = MountState.INITIAL;
	private MountAction umountAction;
	private String proxyVmEsxServer;
	private RestoreResults restoreResult;
	private boolean remoteCommandRunning;
	private ExeInfo exeInfo;
	private Exception lastError;

	/**
	 * Final and without a setter, so callers fill these lists in place.
	 */
	private final List<String> data = new ArrayList<>();
	private final List<String> mountPoints = new ArrayList<>();
	private String mountInfo;
	private transient Thread worker;
	private String logFileName;


	public MountSession(final MountDto dto, final Results result, final ContextLogger logger) {
        this.sessionId = UuidUtils.generate().toString();
        this.lock = new ReentrantLock();

		// These asserts run only when assertions are enabled; otherwise null arguments are stored
		// as given.
		assert dto != null;
        this.mountDto = dto;
		assert result != null;
        this.result = result;
		assert logger != null;
        this.logger = logger;
	}}
