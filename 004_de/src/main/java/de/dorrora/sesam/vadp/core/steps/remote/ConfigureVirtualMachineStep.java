/*
 * Applies a stored virtual machine configuration to the target machine in a fixed order: settings,
 * controllers, disks, networks, crypto devices, options, custom attributes, tags, and last the
 * template mark. Every configure call gets the same configuration object and the same
 * restore-to-original flag, so all sections follow one policy.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.data.VmConfigurationData;
import de.dorrora.sesam.vadp.core.state.RuntimeRelocationConfiguration;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

public class ConfigureVirtualMachineStep extends AbstractVirtualMachineConfigureStep {
	
	@Override
	public String getId() {
		return "configureVm";
	}

	@Override
	public String getDisplayTitle() {
		return "Configure virtual machine";
	}

	@Override
	public void doExecute(RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		
		// The original configuration is restored only when both restore-to-original and overwrite
		// are set. With overwrite off, the flag stays false even if restore is requested.
		boolean restoreOriginalConfig = runtimeState.getConfiguration().isRestoreToOriginal()
				&& runtimeState.getConfiguration().isOverwrite();		 
		VmConfigurationData vmConfig = getVirtualMachineConfiguration(runtimeState);
		assert vmConfig != null;		
		
		configureSettings(runtimeState, vmConfig, restoreOriginalConfig);
		configureControllers(runtimeState, vmConfig, restoreOriginalConfig);
		
		// Disks are configured only when the disk mode is not SKIP and the
		// configure-virtual-disk-done flag is not yet set in the runtime flags.
		if (!RuntimeRelocationConfiguration.VIRTUAL_DISK_CONFIG_MODE.SKIP.equals(
					runtimeState.getConfiguration().getRelocationConfiguration().getVirtualDiskConfigMode())) {
			if (runtimeState.getFlags().isConfigureVirtualDiskDone() == false) {
				configureDisks(runtimeState, vmConfig, restoreOriginalConfig);			
			}
		}
		
		configureNetworks(runtimeState, vmConfig, restoreOriginalConfig);		
		configureCryptoDevices(runtimeState, vmConfig, restoreOriginalConfig);
		configureOptions(runtimeState, vmConfig, restoreOriginalConfig);
		configureCustomAttributes(runtimeState, vmConfig, restoreOriginalConfig);		
		configureTags(runtimeState, vmConfig, restoreOriginalConfig);
		// The template mark comes after all devices, options, attributes and tags have been
		// applied.
		markAsTemplate(runtimeState, vmConfig, restoreOriginalConfig);		
	}		
}
