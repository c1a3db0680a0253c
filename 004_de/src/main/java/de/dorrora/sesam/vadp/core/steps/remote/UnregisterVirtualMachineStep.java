/*
 * Unregisters the virtual machine through the inherited unregisterVirtualMachine, and skips the
 * step when the machine can no longer be found.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

public class UnregisterVirtualMachineStep extends AbstractVSphereStep {

    @Override
    public String getId() {
        return "unregisterVm";
    }

    @Override
    public String getDisplayTitle() {
        return "Unregister virtual machine";
    }

    @Override
    protected boolean canSkipExecute(RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;

        IBufferConnection connection = getConnection(runtimeState);
        assert connection != null;

        VirtualMachine vm = getVirtualMachineNative(runtimeState);
        assert vm != null;

        // The VM is looked up again through the connection by its managed object reference. A null
        // result means it is already gone, so the step is skipped and a repeated call does
        // nothing.
        return getVirtualMachineById(runtimeState, connection, vm.getMor()) == null;
    }

    @Override
    public void doExecute(RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        unregisterVirtualMachine(runtimeState);
    }

}
