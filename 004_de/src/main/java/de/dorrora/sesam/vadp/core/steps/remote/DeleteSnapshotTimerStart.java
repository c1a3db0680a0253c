/*
 * Schedules deletion of the stored snapshot after a configured number of seconds instead of
 * deleting it at once. It runs only when delete-snapshot is set and the delay is positive, which
 * is exactly the case DeleteSnapshotStep skips. doExecute returns right after starting a Swing
 * timer, and the deletion happens later on the timer's thread.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

import javax.swing.Timer;

public class DeleteSnapshotTimerStart extends AbstractSnapshotStep {

	@Override
	public String getId() {
		return "snapshotTimerStart";
	}

	@Override
	public String getDisplayTitle() {
		return "Start delete snapshot timer";
	}

	@Override
	protected boolean canSkipExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getObjects() != null;
		assert runtimeState.getConfiguration() != null;
		assert runtimeState.getConfiguration().getSnapshotConfiguration() != null;
		
		return !runtimeState.getConfiguration().getSnapshotConfiguration().isDeleteSnapshot() 
				|| runtimeState.getConfiguration().getSnapshotConfiguration().getDeleteSnapshotAfterSeconds() <= 0;
	}

	@Override
	public void doExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		
		// Define delete timeout. The delete operation will be triggered by a timer.
		final int timeout = runtimeState.getConfiguration().getSnapshotConfiguration().getDeleteSnapshotAfterSeconds();
		assert timeout > 0;
		
		runtimeState.getLogger().info(runtimeState.getLogger().align("Delete snapshot after: {0} sec"), timeout);		
		
		// Converts the delay to milliseconds; for example, 30 seconds gives 30000.
		final Timer timer = new Timer(timeout * 1000, null);
		timer.addActionListener((e) -> {
			// Swing timers repeat by default, so stopping the timer first makes the deletion run
			// only once.
			timer.stop();
			
			try {
				// The snapshot is read from the runtime objects when the timer fires, not when it
				// is started.
				deleteSnapshot(runtimeState, runtimeState.getObjects().getSnapshot());
				
			} catch (Exception ex) {
				// The deletion runs after doExecute has returned, so failures can only be logged;
				// they cannot reach the step's caller.
				runtimeState.getLogger().error(ex.getLocalizedMessage());
			}
		});
		timer.start();		
	}		
}
