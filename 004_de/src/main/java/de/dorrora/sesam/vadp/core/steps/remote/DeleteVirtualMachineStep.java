/*
 * Deletes the target virtual machine when overwrite is configured, or when the step's own
 * configuration equals "force", ignoring case.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

import org.apache.commons.lang3.Strings;

public class DeleteVirtualMachineStep extends AbstractVSphereStep {

	@Override
	public String getId() {
		return "deleteVm";
	}

	@Override
	public String getDisplayTitle() {
		return "Delete virtual machine";
	}

	@Override
	protected boolean canSkipExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		
		// Example: overwrite off with configuration "FORCE" still deletes, while overwrite off
		// with a null configuration skips the step.
		return !runtimeState.getConfiguration().isOverwrite() 
					&& !Strings.CI.equals(getConfiguration(), "force");
	}

	@Override
	public void doExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		
		deleteVirtualMachine(runtimeState);
	}
}
