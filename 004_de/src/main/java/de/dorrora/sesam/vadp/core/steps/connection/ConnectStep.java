package de.dorrora.sesam.vadp.core.steps.connection;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.common.security.SSLUtils;
import de.dorrora.sesam.vadp.core.connection.RemoteSingleConnectionHandler;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.steps.remote.AbstractVSphereStep;

import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Step to connect to the vCenter (or ESX) server.<br>
 * <br>
 * <b><u>Provides:</u></b><br>
 * <ul>
 * <li>The server connection. Get it by {@link RuntimeState#getObjects()} - getConnection().</li>
 * </ul>
 */
@NoArgsConstructor
public class ConnectStep extends AbstractVSphereStep {

	@Override
	public String getId() {
		return "connect";
	}

	@Override
	public String getDisplayTitle() {
		return "Connect to vCenter or ESX host";
	}

	@Override
	public void doExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		// validate parameter
		if (StringUtils.isBlank(runtimeState.getConfiguration().getServer())) {
			throw new ExecutionException("Missing named option 'vcenter'. Please specify the VMware vSphere remote server name.", true);
		} else if (StringUtils.isBlank(runtimeState.getConfiguration().getUsername())) {
			throw new ExecutionException("Missing named option 'user'. Please specify the username.", true);
		} else if (StringUtils.isBlank(runtimeState.getConfiguration().getPassword())
				|| Strings.CS.equals(runtimeState.getConfiguration().getPassword(), "*****")) {
			throw new ExecutionException("Missing named option 'passwd'. Please specify the password.", true);
		}
		// print the latest status to the logger
		runtimeState.getLogger().info(runtimeState.getLogger().align("Remote server: {0}"), runtimeState.getConfiguration().getServer());
		runtimeState.getLogger().info(runtimeState.getLogger().align("Username: {0}"), runtimeState.getConfiguration().getUsername());
		runtimeState.getLogger().info("");
		// get and use the remote single connection handler. The handler must be set!
		RemoteSingleConnectionHandler connectionHandler = runtimeState.getConnectionHandler();
		assert connectionHandler != null;
		try {
			// The stored connection decides isRollbackRequired. Only BufferException is wrapped
			// with the server name; other exceptions propagate unchanged and leave no connection
			// set.
			runtimeState.getObjects().setConnection(connectionHandler.connect(connectionHandler.getConnectable()));
		} catch (BufferException e) {
			throw new ExecutionException("Failed to connect to VMware vSphere server '" + runtimeState.getConfiguration().getServer() + "'. Cause: " + e.getMessage(),
					e, true);
		}
		// overwrite the value of ssltp
		String ssltp = SSLUtils.getSSLThumbPrint(runtimeState.getConfiguration().getServer());
		if (StringUtils.isNotBlank(ssltp)) {
			runtimeState.getConfiguration().getNamedParameter().put("ssltp", ssltp);
		}
	}

	@Override
	public void postExecuteOnUnittest(final RuntimeState runtimeState) throws Exception {
		super.postExecuteOnUnittest(runtimeState);
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		// check, if the connection is not null and alive
		assert runtimeState.getObjects().getConnection() != null : "Remote connection is null. Connect failed?";
		assert runtimeState.getObjects().getConnection().isAlive() : "Remote connection is not alive. Connect failed?";
		// check, if the ssltp is not empty
		assert StringUtils.isNotBlank((CharSequence) runtimeState.getConfiguration().getNamedParameter().get("ssltp"))
				: "SSL thumbprint of vCenter server not set.";
	}

	@Override
	public boolean isRollbackRequired(final RuntimeState runtimeState) {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		// if the connection is not null return true, otherwise false
		return runtimeState.getObjects().getConnection() != null;
	}

	@Override
	public void doRollback(final RuntimeState runtimeState) throws Exception {
		super.doRollback(runtimeState);
		logFinalState(runtimeState);
		// get and use the remote single connection handler. The handler must be set!
		RemoteSingleConnectionHandler connectionHandler = runtimeState.getConnectionHandler();
		assert connectionHandler != null;
		// rollback the changes at the end
		// 1. disconnect the connection
		IBufferConnection connection = runtimeState.getObjects().getConnection();
		if (connection != null) {
			connectionHandler.disconnect(connection);
		}
	}

	@Override
	public void postRollbackOnUnittest(final RuntimeState runtimeState) throws Exception {
		super.postRollbackOnUnittest(runtimeState);
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		// check, if the connection is not null
		assert runtimeState.getObjects().getConnection() != null : "Remote connection is null. Disconnect failed?";
	}

}
