/*
 * Named daemon thread whose run() calls shutdown on the main implementation held in the shared
 * runtime state. TriggerFileUtils also calls run() directly on its own thread.
 */
package de.dorrora.sesam.vadp.core.threads;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

public class ShutdownHookThread extends Thread {

	private final RuntimeState runtimeState;

	public ShutdownHookThread(final RuntimeState runtimeState) {
		assert runtimeState != null;

		this.runtimeState = runtimeState;
		setName("VadpShutdownHookThread");
		setDaemon(true);
	}

	@Override
	public void run() {
		assert runtimeState != null;
		assert runtimeState.getMainImpl() != null;

		runtimeState.getMainImpl().shutdown();
	}
}
