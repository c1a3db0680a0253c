/*
 * Detaches the machine's virtual disks by calling detachVirtualDisks from the configure base
 * class. It defines no skip rule or rollback of its own.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

public class DetachVirtualDiskStep extends AbstractVirtualMachineConfigureStep {
	
	@Override
	public String getId() {
		return "detachVirtualDisk";
	}

	@Override
	public String getDisplayTitle() {
		return "Detach virtual disks";
	}

	@Override
	public void doExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		
		detachVirtualDisks(runtimeState);
	}		
}
