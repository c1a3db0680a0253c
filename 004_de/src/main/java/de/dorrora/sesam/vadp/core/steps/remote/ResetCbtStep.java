/*
 * Resets change block tracking for the native virtual machine obtained from the runtime state. Two
 * guards each log a warning and end the step without an exception: tracking must not be reported
 * as disabled, and the inherited canResetChangeBlockTracking must accept the machine. Only after
 * both guards pass is the inherited resetChangeBlockTracking called.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import lombok.NoArgsConstructor;

/**
 * Resets change block tracking (CBT) information of the virtual machine.
 *
 */
@NoArgsConstructor
public class ResetCbtStep extends AbstractCbtStep {

    @Override
    public String getId() {
        return "resetCbtInfo";
    }

    @Override
    public String getDisplayTitle() {
        return "Reset change block tracking information";
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert (runtimeState != null);
        assert (runtimeState.getLogger() != null);

        final VirtualMachine vm = getVirtualMachineNative(runtimeState);
        assert (vm != null);

        // When getConfig() is null this guard is passed and the decision falls to
        // canResetChangeBlockTracking. A null changeTrackingEnabled counts as disabled.
        if (vm.getConfig() != null && !Boolean.TRUE.equals(vm.getConfig().isChangeTrackingEnabled())) {
            runtimeState.getLogger().warnW("Cannot reset change block tracking information of virtual machine '" + DefaultBufferUtils.unmaskCharactersInName(vm.getName())
                    + "'. Change block tracking is disabled.", "2980");
            return;
        }

        if (!canResetChangeBlockTracking(runtimeState, vm)) {
            runtimeState.getLogger().warnW("Cannot reset change block tracking information of virtual machine '" + DefaultBufferUtils.unmaskCharactersInName(vm.getName())
                    + "'. The virtual machine has either snapshots without a change ID or SEP sesam snapshots.", "2980");
            return;
        }

        resetChangeBlockTracking(runtimeState, vm, true);
    }
}
