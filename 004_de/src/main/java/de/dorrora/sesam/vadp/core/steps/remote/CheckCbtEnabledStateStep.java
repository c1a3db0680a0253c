/*
 * Runs during a backup to make sure change block tracking (CBT) is on for the virtual machine
 * before later steps rely on it. `canSkipExecute` limits the step to backups that are not COPY
 * level and not in any of the three listed vSphere modes. `doExecute` reads the live VM
 * configuration and logs the current CBT state. It switches CBT on through the inherited
 * `setChangeTrackingEnabled` only for a non-template machine whose flag is not already true.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.types.LevelType;
import de.dorrora.sesam.vadp.core.types.VsphereModeType;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class CheckCbtEnabledStateStep extends AbstractSnapshotStep {

    @Override
    public String getId() {
        return "checkCbtEnabledState";
    }

    @Override
    public String getDisplayTitle() {
        return "Check change block tracking enabled state";
    }

    @Override
    protected boolean canSkipExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        final LevelType level = runtimeState.getConfiguration().getBackupLevel();
        final VsphereModeType mode = runtimeState.getConfiguration().getVsphereMode();
        return !runtimeState.getConfiguration().isBackup()
                || LevelType.COPY.equals(level)
                || VsphereModeType.VSPHERE_CONFIG.equals(mode)
                || VsphereModeType.VSPHERE.equals(mode)
                || VsphereModeType.VSPHERE_IMG.equals(mode);
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        final VirtualMachine vm = getVirtualMachineNative(runtimeState);
        assert vm != null;
        final VirtualMachineConfigInfo config = getVirtualMachineConfig(runtimeState, vm);
        // A null configuration means nothing is logged and CBT is left untouched.
        if (config != null) {
            runtimeState.getLogger().info("CBT for the virtual machine"
                    + (config.isTemplate() ? " template" : "")
                    + " is currently "
                    + (Boolean.TRUE.equals(config.isChangeTrackingEnabled()) ? "ON" : "OFF") + ".");
            // `Boolean.TRUE.equals` treats a null change-tracking flag as OFF, so a missing value
            // also triggers enabling. Templates are only reported and never modified.
            if (!Boolean.TRUE.equals(config.isChangeTrackingEnabled()) && !config.isTemplate()) {
                runtimeState.getLogger().info("Turning CBT for the virtual machine ON.");
                setChangeTrackingEnabled(runtimeState, vm, config, true);
            }
        }
    }

}
