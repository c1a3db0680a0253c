/*
 * Creates the virtual machine directory unless a forced import is configured, and deletes it on
 * rollback. Execution and rollback use the same condition: with force-import set, the step neither
 * creates nor deletes the directory, so a directory it did not create is never removed by it.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

public class CreateVirtualMachineDirectoryStep extends AbstractVSphereStep {

	@Override
	public String getId() {
		return "createVmDirectory";
	}

	@Override
	public String getDisplayTitle() {
		return "Create virtual machine directory";
	}

	@Override
	protected boolean canSkipExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		
		return runtimeState.getConfiguration().isForceImportVm();
	}

	@Override
	public void doExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		
		createVirtualMachineDirectory(runtimeState);
	}

	@Override
	public boolean isRollbackRequired(RuntimeState runtimeState) {
		assert runtimeState != null;
		
		return runtimeState.getConfiguration().isForceImportVm() == false;
	}

	@Override
	public void doRollback(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		
		deleteVirtualMachineDirectory(runtimeState);
	}		
}
