/*
 * Stops the virtual machine through the inherited stopVirtualMachine, and skips the step when
 * isVirtualMachineAvailable reports the machine as unavailable.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

public class StopVirtualMachineStep extends AbstractVSphereStep {

    @Override
    public String getId() {
        return "stopVm";
    }

    @Override
    public String getDisplayTitle() {
        return "Stop virtual machine";
    }

    @Override
    protected boolean canSkipExecute(RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;

        return !isVirtualMachineAvailable(runtimeState);
    }

    @Override
    public void doExecute(RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        // This is the same call StartVirtualMachineStep uses for its rollback.
        stopVirtualMachine(runtimeState);
    }

}
