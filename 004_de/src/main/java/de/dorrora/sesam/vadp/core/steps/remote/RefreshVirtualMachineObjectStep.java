/*
 * Looks up the datacenter and then the virtual machine by their configured names through the
 * buffer service connection, and replaces the cached VM in the runtime objects with the fresh
 * result. Unlike ObjectsGetStep, it never reuses a cached VM, resolves no VM ID or UUID and
 * ignores the datastore. A blank name or a failed lookup raises ExecutionException, with error
 * code 1120 attached on backup runs.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import org.apache.commons.lang3.StringUtils;

public class RefreshVirtualMachineObjectStep extends AbstractVSphereStep {

    @Override
    public String getId() {
        return "refreshVmObject";
    }

    @Override
    public String getDisplayTitle() {
        return "Refresh virtual machine object";
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;

        String dcName = runtimeState.getConfiguration().getDatacenter();
        if (StringUtils.isBlank(dcName))
            throw new ExecutionException("Missing named option 'datacenter'. Please specify the data center name.", true);

        String vmName = runtimeState.getConfiguration().getVirtualMachine();
        if (StringUtils.isBlank(vmName))
            throw new ExecutionException("Missing named option 'vm'. Please specify the virtual machine name.", true);

        runtimeState.getLogger().info(runtimeState.getLogger().align("Datacenter: {0}"), dcName);
        runtimeState.getLogger().info(runtimeState.getLogger().align("Virtual machine: {0}"), vmName);
        runtimeState.getLogger().info("");

        // use connector object to access buffer service proxy
        IBufferConnection connection = getConnection(runtimeState);
        assert connection != null;

        // The datacenter only limits the scope of the VM lookup and is not stored in the runtime
        // objects by this step.
        IBufferDataCenterSummaryObject dc = getDatacenterByName(runtimeState, connection, dcName);
        if (dc == null)
            throw new ExecutionException("Failed to lookup datacenter with name '" + dcName + "' on server '"
                    + runtimeState.getConfiguration().getServer() + "'.",
                    runtimeState.getConfiguration().isBackup() ? "1120" : null, true);

        // lookup virtual machine by VM name
        final IBufferVirtualMachineSummaryObject vm = getVirtualMachineByName(runtimeState,  connection, dc, vmName);
        if (vm == null)
            throw new ExecutionException(
                    "Failed to lookup virtual machine with name '" + vmName + "' in datacenter '" + dcName
                            + "' on server '" + runtimeState.getConfiguration().getServer() + "'.",
                    runtimeState.getConfiguration().isBackup() ? "1120" : null, true);

        // Overwrites any VM stored earlier, so the runtime objects hold the freshly fetched
        // summary, while a datacenter stored earlier is left as it was.
        runtimeState.getObjects().setVirtualMachine(runtimeState, vm);
        runtimeState.getLogger().info("Found virtual machine with name '" + vmName + "' in datacenter '" + dcName + "'.");

        // Runs after the new VM is stored, in the same order that ObjectsGetStep uses.
        fillVirtualMachineInfo(runtimeState, vm);
    }
}
