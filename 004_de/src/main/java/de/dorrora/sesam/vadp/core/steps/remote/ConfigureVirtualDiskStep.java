/*
 * Applies the virtual disk configuration of a restore through the inherited `configureDisks`. It
 * passes in the VM configuration data and a flag that asks for the original disk setup. The step
 * is skipped when disk configuration is set to SKIP or a flag records that disk configuration has
 * already been done.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.data.VmConfigurationData;
import de.dorrora.sesam.vadp.core.state.RuntimeRelocationConfiguration;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class ConfigureVirtualDiskStep extends AbstractVirtualMachineConfigureStep {

    @Override
    public String getId() {
        return "configureDisks";
    }

    @Override
    public String getDisplayTitle() {
        return "Configure virtual disks";
    }

    @Override
    protected boolean canSkipExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        // Either condition alone skips the step, so setting the done flag elsewhere prevents disks
        // from being configured a second time.
        return RuntimeRelocationConfiguration.VIRTUAL_DISK_CONFIG_MODE.SKIP.equals(runtimeState.getConfiguration().getRelocationConfiguration().getVirtualDiskConfigMode())
                || runtimeState.getFlags().isConfigureVirtualDiskDone();
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        // The original configuration is requested only when restoring to the original location and
        // overwrite is enabled together. Either flag alone yields false.
        final boolean restoreOriginalConfig = runtimeState.getConfiguration().isRestoreToOriginal()
                && runtimeState.getConfiguration().isOverwrite();
        final VmConfigurationData vmConfig = getVirtualMachineConfiguration(runtimeState);
        assert vmConfig != null;
        configureDisks(runtimeState, vmConfig, restoreOriginalConfig);
    }

}
