/*
 * Turns changed block tracking on for the virtual machine in the runtime state. It gets the native
 * VM and its configuration through inherited helpers, logs the current tracking state, and only
 * then calls setChangeTrackingEnabled with true.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import static java.lang.Boolean.TRUE;

import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class EnableCbtStep extends AbstractCbtStep {

	@Override
	public String getId() {
		return "enableCbt";
	}

	@Override
	public String getDisplayTitle() {
		return "Enable change block tracking";
	}

	@Override
	public void doExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		
		final VirtualMachine vm = getVirtualMachineNative(runtimeState);
		assert vm != null;
		
		final VirtualMachineConfigInfo config = getVirtualMachineConfig(runtimeState, vm);
		if (config != null) {
			runtimeState.getLogger().info("");
			runtimeState.getLogger().info("CBT for the virtual machine '" + DefaultBufferUtils.unmaskCharactersInName(vm.getName())
					+ "' is currently " + (TRUE.equals(config.isChangeTrackingEnabled()) ? "ON" : "OFF"));
			
			// A null tracking flag fails TRUE.equals and counts as off, so an unreported state is
			// switched on too; only an explicit true skips the change.
			if (!TRUE.equals(config.isChangeTrackingEnabled())) {
				runtimeState.getLogger().info("Turning CBT for the virtual machine ON.");
				setChangeTrackingEnabled(runtimeState, vm, config, true);
			} else {
				runtimeState.getLogger().info("No action required.");
			}
		} else {
			// A missing configuration only logs a warning and does not throw, so the step finishes
			// without touching the VM.
			runtimeState.getLogger().warn("Cannot change CBT state of virtual machine '" + DefaultBufferUtils.unmaskCharactersInName(vm.getName()) + "', "
					+ "because the virtual machine configuration cannot be determined.");
		}
	}

}
