/*
 * Step "relocateVm", whose execution is handed entirely to the inherited relocateVirtualMachine;
 * no skip or rollback behaviour is defined here.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

import lombok.NoArgsConstructor;

/**
 * Relocates the virtual machine.
 *
 */
@NoArgsConstructor
public class RelocateVirtualMachineStep extends AbstractVirtualMachineConfigureStep {

    @Override
    public String getId() {
        return "relocateVm";
    }

    @Override
    public String getDisplayTitle() {
        return "Relocate virtual machine";
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert (runtimeState != null);
        assert (runtimeState.getLogger() != null);

        // The relocation itself is done by the parent class method, which receives the full
        // runtime state.
        relocateVirtualMachine(runtimeState);
    }
}
