package de.dorrora.sesam.vadp.core.steps.connection;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.vadp.core.connection.RemoteSingleConnectionHandler;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.steps.remote.AbstractVSphereStep;

import lombok.NoArgsConstructor;

/**
 * Step to disconnect from the vCenter (or ESX) server.
 */
@NoArgsConstructor
public class DisconnectStep extends AbstractVSphereStep {

	@Override
	public String getId() {
		return "disconnect";
	}

	@Override
	public String getDisplayTitle() {
		return "Disconnect from vCenter or ESX host";
	}

	@Override
	public void preExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		// Cleanup of earlier steps needs both stepper and logger, and runs before the disconnect
		// so it can still use the connection.
		if (runtimeState.getStepper() != null && runtimeState.getLogger() != null) {
			// execute the cleanup of the previous steps before disconnecting
			runtimeState.getStepper().executeCleanup(runtimeState);
		}
	}

	@Override
	public void doExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		// print the latest status to the logger
		logFinalState(runtimeState);
		// get and use the remote single connection handler. The handler must be set!
		RemoteSingleConnectionHandler connectionHandler = runtimeState.getConnectionHandler();
		assert connectionHandler != null;
		// disconnect the connection
		IBufferConnection connection = runtimeState.getObjects().getConnection();
		// The connection reference stays in the runtime objects after disconnecting. A missing
		// connection is silently ignored.
		if (connection != null) {
			connectionHandler.disconnect(connection);
		}
	}

}
