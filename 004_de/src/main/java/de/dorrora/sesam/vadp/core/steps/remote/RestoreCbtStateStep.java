/*
 * Sets the virtual machine's change block tracking to the value of the restored configuration's
 * ctk_enabled property. A done flag in the runtime flags is set at the start of the work and
 * checked by canSkipExecute, so the step acts at most once per runtime state. A blank property
 * changes nothing but the log. Otherwise the current tracking state is read, and
 * setChangeTrackingEnabled is called only when it differs from the wanted value. A missing machine
 * configuration produces only a warning.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

/**
 * Restores the change block tracking state of the virtual machine from the 'ctk_enabled' configuration property.
 *
 */
@NoArgsConstructor
public class RestoreCbtStateStep extends AbstractSnapshotStep {

    @Override
    public String getId() {
        return "restoreCbtState";
    }

    @Override
    public String getDisplayTitle() {
        return "Restore CBT State of virtual machine";
    }

    @Override
    protected boolean canSkipExecute(final RuntimeState runtimeState) throws Exception {
        assert (runtimeState != null);

        return runtimeState.getFlags().isRestoreCbtStateDone();
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert (runtimeState != null);
        assert (runtimeState.getLogger() != null);

        restoreCbtState(runtimeState);
    }

    /**
     * Restores the change block tracking state of the virtual machine.
     *
     * @param runtimeState
     *            runtime state
     * @throws Exception
     *             if an error occurs
     */
    private void restoreCbtState(final RuntimeState runtimeState) throws Exception {
        assert (runtimeState != null);
        assert (runtimeState.getLogger() != null);

        // The flag is set before any remote call, so even an attempt that throws below marks the
        // step done and a repeated run is skipped.
        runtimeState.getFlags().setRestoreCbtStateDone(true);

        final String ctkEnabled = runtimeState.getObjects().getVirtualMachineConfiguration().getCtkEnabled();
        runtimeState.getLogger().info("Detected 'ctk_enabled' configuration property. Value = " + ctkEnabled);
        if (StringUtils.isNotBlank(ctkEnabled)) {
            // parseBoolean yields true only for "true" in any letter case: "TRUE" gives true,
            // while "yes" or "1" give false. Any other non-blank value therefore requests tracking
            // off.
            final boolean value = Boolean.parseBoolean(ctkEnabled);

            final VirtualMachine vm = getVirtualMachineNative(runtimeState);
            assert (vm != null);

            final VirtualMachineConfigInfo config = getVirtualMachineConfig(runtimeState, vm);
            if (config != null) {
                // Check, if we need to change the CTK enabled flag.
                runtimeState.getLogger().info("");
                runtimeState.getLogger().info("Checking CBT state for virtual machine '" + DefaultBufferUtils.unmaskCharactersInName(vm.getName()) + "' " + (vm.getMor() != null ? "(" + vm.getMor().getValue() + ") " : ""));
                runtimeState.getLogger().info("CBT for the virtual machine is currently " + (Boolean.TRUE.equals(config.isChangeTrackingEnabled()) ? "ON" : "OFF"));
                // The wanted value is compared with the possibly null current flag, and null
                // equals neither true nor false, so an unknown current state always leads to
                // setChangeTrackingEnabled. With a wanted false and a current true the flag is
                // changed; with true and true the step logs "No action required."
                if (!Boolean.valueOf(value).equals(config.isChangeTrackingEnabled())) {
                    runtimeState.getLogger().info("Turning CBT for the virtual machine " + (value ? "ON" : "OFF"));
                    setChangeTrackingEnabled(runtimeState, vm, config, value);
                } else {
                    runtimeState.getLogger().info("No action required.");
                }
            } else {
                runtimeState.getLogger()
                        .warn("Cannot change CBT state of virtual machine '" + DefaultBufferUtils.unmaskCharactersInName(vm.getName()) + "', because the virtual machine configuration cannot be determined.");
            }
        }
    }
}
