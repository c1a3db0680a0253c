/*
 * Creates a virtual machine snapshot under a computed name when the snapshot configuration asks
 * for one. Templates are left alone, and a blank name fails the step. Rollback always runs: it
 * deletes the snapshot object held in the runtime objects if there is one, otherwise deletes by
 * the same computed name, and then clears the stored reference.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import org.apache.commons.lang3.StringUtils;

public class CreateSnapshotStep extends AbstractSnapshotStep {

	@Override
	public String getId() {
		return "snapshotCreate";
	}

	@Override
	public String getDisplayTitle() {
		return "Create virtual machine snapshot";
	}

	@Override
	protected boolean canSkipExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getConfiguration() != null;
		assert runtimeState.getConfiguration().getSnapshotConfiguration() != null;
		
		return !runtimeState.getConfiguration().getSnapshotConfiguration().isCreateSnapshot();
	}

	@Override
	public void doExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		
		IBufferVirtualMachineSummaryObject vm = getVirtualMachine(runtimeState);
		assert vm != null;
		
		// On a template, creation is skipped with an info message instead of failing the step.
		if (vm.isTemplate()) {
			runtimeState.getLogger().info("Virtual machine template detected. "
					+ "Virtual machine snapshot creation is skipped.");
			return;
		}
		
		String name = getSnapshotName(runtimeState);
		if (StringUtils.isBlank(name)) {
			throw new ExecutionException("Cannot create virtual machine snapshot. "
					+ "Failed to calculate the snapshot name.", true);
		}
		
		createSnapshot(runtimeState, name);
	}

	@Override
	public boolean isRollbackRequired(RuntimeState runtimeState) {
		// Rollback is requested even when execution was skipped or returned early for a template.
		// In that case doRollback falls back to deletion by name.
		return true;
	}

	@Override
	public void doRollback(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		
		if (runtimeState.getObjects().getSnapshot() != null) {
			deleteSnapshot(runtimeState, runtimeState.getObjects().getSnapshot());
			
		} else {
			deleteSnapshotByName(runtimeState, getSnapshotName(runtimeState));
		}
		
		// Clearing the reference stops later steps, such as DeleteSnapshotStep, from acting on the
		// removed snapshot.
		runtimeState.getObjects().setSnapshot(null);
	}		
}
