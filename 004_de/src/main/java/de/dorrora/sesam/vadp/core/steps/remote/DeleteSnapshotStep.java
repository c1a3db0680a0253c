/*
 * Deletes snapshots after the backup: all snapshots by age when delete-all is set, otherwise only
 * the snapshot stored in the runtime objects. Delete-all overrides every other skip condition and
 * is reset after one run.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

public class DeleteSnapshotStep extends AbstractSnapshotStep {
	
	@Override
	public String getId() {
		return "snapshotDelete";
	}

	@Override
	public String getDisplayTitle() {
		return "Delete virtual machine snapshot";
	}

	@Override
	protected boolean canSkipExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		
		if (runtimeState.getConfiguration().getSnapshotConfiguration().isDeleteAllSnapshots()) {
			return false;
		}
		
		// The step is otherwise skipped when no snapshot is stored, deletion is disabled, or a
		// positive delay in seconds is set. DeleteSnapshotTimerStart covers the delayed case.
		return ((runtimeState.getObjects().getSnapshot() == null
					|| !runtimeState.getConfiguration().getSnapshotConfiguration().isDeleteSnapshot()
						|| runtimeState.getConfiguration().getSnapshotConfiguration().getDeleteSnapshotAfterSeconds() > 0));
	}

	@Override
	public void doExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		
		if (runtimeState.getConfiguration().getSnapshotConfiguration().isDeleteAllSnapshots()) {
			int days = runtimeState.getConfiguration().getSnapshotConfiguration().getDeleteAllSnapshotsByDays();
			// A negative day count passes true as the third argument. For example, -1 gives true
			// and 7 gives false.
			deleteAllSnapshotsByDay(runtimeState, days, days < 0);
			// After the reset, a repeated run of this step takes the single-snapshot path.
			runtimeState.getConfiguration().getSnapshotConfiguration().setDeleteAllSnapshots(false);
			
		} else {
			deleteSnapshot(runtimeState, runtimeState.getObjects().getSnapshot());
			runtimeState.getObjects().setSnapshot(null);		
		}
	}		
}
