/*
 * Removes snapshots before a backup in one of two modes. A day count of 0 or more deletes all
 * snapshots older than that many days. Otherwise, when delete-before-backup is set, only the
 * snapshot with the computed name is deleted. canSkipExecute applies this rule first and then
 * defers to the parent class check.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeSnapshotConfiguration;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import org.apache.commons.lang3.StringUtils;

public class DeleteSnapshotBeforeBackupStep extends AbstractSnapshotStep {
	
	@Override
	public String getId() {
		return "snapshotDeleteBefore";
	}

	@Override
	public String getDisplayTitle() {
		return "Delete snapshot before backup";
	}

	@Override
	protected boolean canSkipExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getConfiguration() != null;
		assert runtimeState.getConfiguration().getSnapshotConfiguration() != null;
		
		RuntimeSnapshotConfiguration snapshotConfig = runtimeState.getConfiguration().getSnapshotConfiguration();
		// The step runs when delete-before-backup is set or the day count is 0 or more.
		if (!snapshotConfig.isDeleteBeforeBackup()
				&& snapshotConfig.getDeleteAllSnapshotsByDaysBeforeBackup() < 0) {
			// Example: delete-before-backup off and day count -1 skips the step without consulting
			// the parent check.
			return true;
		}
		
		return super.canSkipExecute(runtimeState);
	}

	@Override
	public void doExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		
		RuntimeSnapshotConfiguration snapshotConfig = runtimeState.getConfiguration().getSnapshotConfiguration();
		assert snapshotConfig != null;
		
		// The day count wins when both are configured. Example: days 0 with delete-before-backup
		// set deletes by age, while days -1 with delete-before-backup set deletes by name.
		if (snapshotConfig.getDeleteAllSnapshotsByDaysBeforeBackup() >= 0) {
			doExecuteDeleteAllSnapshotsByDays(runtimeState);
			
		} else if (snapshotConfig.isDeleteBeforeBackup()) {
			doExecuteDeleteBeforeBackup(runtimeState);
		}
	}	
	
	private void doExecuteDeleteAllSnapshotsByDays(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		
		RuntimeSnapshotConfiguration snapshotConfig = runtimeState.getConfiguration().getSnapshotConfiguration();
		assert snapshotConfig != null;
		
		runtimeState.getLogger().info("Delete all virtual machine snapshots which are older than the specified number of days.");
		runtimeState.getLogger().info(runtimeState.getLogger().align("Number of days: {0}"),
				snapshotConfig.getDeleteAllSnapshotsByDaysBeforeBackup());
		
		// Passes false as the third argument. DeleteSnapshotStep passes days < 0 there, which is
		// also false for any day count that reaches this branch.
		deleteAllSnapshotsByDay(runtimeState, snapshotConfig.getDeleteAllSnapshotsByDaysBeforeBackup(), false);
	}
	
	private void doExecuteDeleteBeforeBackup(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		
		String name = getSnapshotName(runtimeState);
		// Uses the same getSnapshotName as CreateSnapshotStep, so the deletion targets the name
		// that step would create.
		assert StringUtils.isNotBlank(name);
		
		deleteSnapshotByName(runtimeState, name);
	}
}
