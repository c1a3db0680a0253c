package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.text.MessageFormat;

import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

/**
 * Changes the name of the virtual machine, if it is already present on remote.
 *
 */
@NoArgsConstructor
public class RenameVirtualMachineStep extends AbstractVSphereStep {

    @Override
    public String getId() {
        return "renameVm";
    }

    @Override
    public String getDisplayTitle() {
        return "Rename virtual machine";
    }

    @Override
    protected boolean canSkipExecute(final RuntimeState runtimeState) throws Exception {
        assert (runtimeState != null);

        // Runs only when renaming is enabled in the configuration.
        return !runtimeState.getConfiguration().isRename();
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert (runtimeState != null);
        assert (runtimeState.getLogger() != null);

        computeNewVirtualMachineName(runtimeState);
    }

    /**
     * Changes the name of the virtual machine, if it is already present on remote, and stores the new name, directory and
     * VMX path in the configuration.
     *
     * @param runtimeState
     *            runtime state
     *
     * @throws Exception
     *             if an error occurs
     */
    private void computeNewVirtualMachineName(final RuntimeState runtimeState) throws Exception {
        assert (runtimeState != null);
        assert (runtimeState.getLogger() != null);

        final String dcName = runtimeState.getConfiguration().getDatacenter();
        if (StringUtils.isBlank(dcName)) {
            throw new ExecutionException("Missing named option 'datacenter'. Please specify the data center name.", true);
        }

        String vmName = runtimeState.getConfiguration().getVirtualMachine();
        if (StringUtils.isBlank(vmName)) {
            throw new ExecutionException("Missing named option 'vm'. Please specify the virtual machine name.", true);
        }

        // Find datacenter by name
        runtimeState.getLogger().info("Looking for virtual machine '" + vmName + "' in datacenter '" + dcName + "' ...");
        final IBufferConnection connection = getConnection(runtimeState);
        assert (connection != null);

        final IBufferDataCenterSummaryObject dc = getDatacenterByName(runtimeState, connection, dcName);
        if (dc == null) {
            throw new ExecutionException("Failed to lookup datacenter with name '" + dcName + "' on server '" + runtimeState.getConfiguration().getServer() + ".", true);
        }

        // Find virtual machine by name
        IBufferVirtualMachineSummaryObject vm = getVirtualMachineByName(runtimeState, connection, dc, vmName);
        // Loops until a candidate name is free in the data center. Each retry builds on the
        // previous candidate, so repeated collisions add suffix after suffix, bounded by the
        // length cap in generateName.
        while (vm != null) {
            // If found, change the name ...
            vmName = generateName(vmName);
            assert (vmName != null);

            runtimeState.getLogger().info("Looking for virtual machine '" + vmName + "' in datacenter '" + dcName + "' ...");
            vm = getVirtualMachineByName(runtimeState, connection, dc, vmName);

            // Set virtual machine name, if it does not exist
            if (vm == null) {
                runtimeState.getLogger().info("");
                runtimeState.getLogger().infoW(MessageFormat.format(runtimeState.getLogger().align("Changed virtual machine name to: {0}"), vmName), "3122");

                // Set virtual machine name
                runtimeState.getConfiguration().getNamedParameter().put("vmName", vmName);

                // Compute changed virtual machine directory name
                runtimeState.getConfiguration().getNamedParameter().remove("vmDir");
                // The "vmName" parameter above keeps the readable name. The directory and the VMX
                // path use the masked form with invalid characters replaced.
                vmName = DefaultBufferUtils.maskCharactersInName(DefaultBufferUtils.replaceInvalidCharactersInName(vmName));
                runtimeState.getConfiguration().getNamedParameter().put("vmDir", vmName);

                // Compute changed VMX path
                final String vmxPath = "[" + runtimeState.getConfiguration().getDatastore() + "] " + vmName + "/" + vmName + (runtimeState.getConfiguration().isTemplate() ? ".vmtx" : ".vmx");
                runtimeState.getConfiguration().getNamedParameter().put("vmx", vmxPath);
                // Paths may be absent. The named parameter "vmx" is set either way.
                if (runtimeState.getConfiguration().getPaths() != null) {
                    runtimeState.getConfiguration().getPaths().setVmxPath(vmxPath);
                }
            }
        }
    }

    /**
     * Generates the name of the virtual machine.
     *
     * @param vmName
     *            virtual machine name
     *
     * @return new virtual machine name
     */
    private String generateName(final String vmName) {
        assert (StringUtils.isNotBlank(vmName));

        final Long now = DateUtils.getUniqueId();

        String n = vmName + "-" + now;
        // Keeps the result at most 81 characters by trimming the given name, never the unique id.
        // Example: a 75-character name and a 10-digit id give 86, so cut is 5 and the name shrinks
        // to 70 characters.
        final int cut = StringUtils.length(n) - 81; // 80 + 1
        if (cut > 0) {
            n = StringUtils.substring(vmName, 0, StringUtils.length(vmName) - cut) + "-" + now;
        }

        return n;
    }
}
