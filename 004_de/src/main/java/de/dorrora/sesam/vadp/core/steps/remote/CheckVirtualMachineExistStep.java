/*
 * Guards a restore against replacing an existing virtual machine. When overwrite is enabled the
 * step is skipped entirely. Otherwise it logs the overwrite mode and calls
 * `checkVirtualMachineExist`, which requires non-blank datacenter and VM names and resolves the
 * datacenter through the buffer connection. It then searches that datacenter for the VM by name. A
 * missing VM lets the run continue, while an existing one aborts it with an `ExecutionException`.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

@NoArgsConstructor
public class CheckVirtualMachineExistStep extends AbstractVSphereStep {

    @Override
    public String getId() {
        return "checkVirtualMachineExist";
    }

    @Override
    public String getDisplayTitle() {
        return "Check virtual machine exists";
    }

    @Override
    protected boolean canSkipExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        // With overwrite enabled an existing VM is acceptable, so the existence check is not
        // needed.
        return runtimeState.getConfiguration().isOverwrite();
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        // Overwrite takes precedence over rename when both flags are set. Only the logged text
        // depends on the rename flag here, since `checkVirtualMachineExist` does not consult it.
        runtimeState.getLogger().info(runtimeState.getLogger().align("Overwrite mode: {0}")
                , runtimeState.getConfiguration().isOverwrite() ? "Overwrite"
                        : runtimeState.getConfiguration().isRename() ? "Auto-rename if exist"
                                : "No overwrite");
        runtimeState.getLogger().info("");
        checkVirtualMachineExist(runtimeState);
    }

    /**
     * Declared `protected final` so subclasses can call the same check but not change it. Both
     * names are validated before any server lookup, so a blank option fails fast with a message
     * naming the missing option.
     */
    protected final void checkVirtualMachineExist(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        String dcName = runtimeState.getConfiguration().getDatacenter();
        if (StringUtils.isBlank(dcName)) {
            throw new ExecutionException("Missing named option 'datacenter'. Please specify the data center name.", true);
        }
        String vmName = runtimeState.getConfiguration().getVirtualMachine();
        if (StringUtils.isBlank(vmName)) {
            throw new ExecutionException("Missing named option 'vm'. Please specify the virtual machine name.", true);
        }
        runtimeState.getLogger().info("Looking for virtual machine '" + vmName + "' in datacenter '" + dcName + "' ...");
        IBufferConnection connection = getConnection(runtimeState);
        assert connection != null;
        IBufferDataCenterSummaryObject dc = getDatacenterByName(runtimeState, connection, dcName);
        // An unknown datacenter is a hard failure, because the VM search needs a datacenter to
        // search in.
        if (dc == null) {
            throw new ExecutionException("Failed to lookup datacenter with name '" + dcName + "' on server '" + runtimeState.getConfiguration().getServer() + ".", true);
        }
        IBufferVirtualMachineSummaryObject vm = getVirtualMachineByName(runtimeState, connection, dc, vmName);
        // Absence of the VM is the success path: the method just returns. Finding the VM is the
        // failure path, and it always throws once this point is reached.
        if (vm == null) {
            runtimeState.getLogger().info("Virtual machine with name '" + vmName + "' does not exist in datacenter '" + dcName + "'.");
            return;
        }
        throw new ExecutionException("Virtual machine with name '" + vmName + "' exist in datacenter '" + dcName + "' and overwrite is not enabled.", true);
    }

}
