/*
 * Registers the VMX file named by the runtime paths as a virtual machine in the data center's VM
 * folder, on the configured host and in that host's resource pool, and then reconfigures it. The
 * reconfiguration points the log, snapshot and suspend directories at a datastore path derived
 * from the VMX path. It also removes every virtual disk device the new machine reports and adds an
 * extraConfig answer for the altered-UUID question. After the registered machine has been looked
 * up, the data center, virtual machine and host are stored in the runtime objects, where this
 * step's rollback check looks for the virtual machine. Both execution and rollback are inactive
 * when the configuration forces the import of the virtual machine.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.OptionValue;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceConfigSpec;
import com.vmware.vim25.VirtualDeviceConfigSpecOperation;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.VirtualMachineFileInfo;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.vadp.core.data.VirtualDiskRelocInfo;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.util.List;

import lombok.NoArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Registers the VMX path as virtual machine on the target host.
 *
 */
@NoArgsConstructor
public class RegisterVirtualMachineStep extends AbstractVirtualMachineConfigureStep {

    @Override
    public String getId() {
        return "registerVm";
    }

    @Override
    public String getDisplayTitle() {
        return "Register virtual machine";
    }

    /**
     * Uses the same forceImportVm flag that isRollbackRequired negates, so a forced import makes
     * this step neither register nor unregister a machine.
     */
    @Override
    protected boolean canSkipExecute(final RuntimeState runtimeState) throws Exception {
        assert (runtimeState != null);

        // Skip the registration, if the import of the virtual machine is forced
        return runtimeState.getConfiguration().isForceImportVm();
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert (runtimeState != null);
        assert (runtimeState.getLogger() != null);

        registerVirtualMachine(runtimeState);
    }

    /**
     * In this step the virtual machine object is stored only after the registration task has
     * succeeded and its result has been resolved. A failure before that point (a blank option, a
     * failed lookup or task) therefore does not make this method ask for an unregister on the
     * step's behalf.
     */
    @Override
    public boolean isRollbackRequired(final RuntimeState runtimeState) {
        assert (runtimeState != null);

        // Remove the virtual machine from remote, if restore did not force the import into vCenter server.
        return !runtimeState.getConfiguration().isForceImportVm()
                && runtimeState.getObjects().getVirtualMachine() != null;
    }

    @Override
    public void doRollback(final RuntimeState runtimeState) throws Exception {
        assert (runtimeState != null);
        assert (runtimeState.getLogger() != null);

        // Remove the registered virtual machine
        unregisterVirtualMachine(runtimeState);
    }

    /**
     * Registers the VMX path as virtual machine on the target host.
     *
     * @param runtimeState
     *            runtime state
     * @throws Exception
     *             if an error occurs
     */
    private void registerVirtualMachine(final RuntimeState runtimeState) throws Exception {
        assert (runtimeState != null);
        assert (runtimeState.getLogger() != null);

        // The case-insensitive replace turns a template path into a VM path: "[ds1] web/web.VMTX"
        // becomes "[ds1] web/web.vmx". Every occurrence is replaced, including one inside a folder
        // name. A null path stays null through the replace and is rejected by the blank check
        // below.
        final String vmxPath = Strings.CI.replace(runtimeState.getPaths().getVmxPath(), ".vmtx", ".vmx");
        if (StringUtils.isBlank(vmxPath)) {
            throw new ExecutionException("Failed to determine VMX path.", true);
        }

        // All option checks run before getConnection is called, so a missing data center, VM name
        // or host fails without any remote lookup.
        final String dcName = runtimeState.getConfiguration().getDatacenter();
        if (StringUtils.isBlank(dcName)) {
            throw new ExecutionException("Missing named option 'datacenter'. Please specify the data center name.", true);
        }

        final String vmName = runtimeState.getConfiguration().getVirtualMachine();
        if (StringUtils.isBlank(vmName)) {
            throw new ExecutionException("Missing named option 'vm'. Please specify the virtual machine name.", true);
        }

        // Find datacenter
        runtimeState.getLogger().info("Looking up remote objects required to register the virtual machine with name '" + vmName + "' ...");
        final IBufferConnection connection = getConnection(runtimeState);
        assert (connection != null);

        // The summary object from the buffer connection is adapted to the managed Datacenter only
        // to reach its VM folder, on which registerVM_Task is later invoked.
        final IBufferDataCenterSummaryObject dcObj = getDatacenterByName(runtimeState, connection, dcName);
        if (dcObj == null) {
            throw new ExecutionException("Failed to lookup datacenter with name '" + dcName + "' on server '" + runtimeState.getConfiguration().getServer() + ".", true);
        }

        // Find virtual machine folder
        final Datacenter dc = dcObj.getAdapter(Datacenter.class);
        if (dc == null) {
            throw new ExecutionException("Failed to determine remote data center object.", true);
        }

        final Folder vmFolder = dc.getVmFolder();
        if (vmFolder == null) {
            throw new ExecutionException("Failed to determine remote virtual machine folder object of data center '" + dcName + "'.", true);
        }

        // Find host system
        final String hostName = runtimeState.getConfiguration().getHost();
        if (StringUtils.isBlank(hostName)) {
            throw new ExecutionException("Missing named option 'server'. Please specify the host system name.", true);
        }

        // The same host summary object yields both the HostSystem and the ResourcePool through
        // getAdapter, so the pool used for registration is whichever one that adapter associates
        // with the host.
        final IBufferHostSystemSummaryObject hostObj = getHostSystemByName(runtimeState, connection, hostName);
        if (hostObj == null) {
            throw new ExecutionException("Failed to lookup host system with name '" + hostName + "' on server '" + runtimeState.getConfiguration().getServer() + ".", true);
        }

        final HostSystem host = hostObj.getAdapter(HostSystem.class);
        if (host == null) {
            throw new ExecutionException("Failed to determine remote host system object.", true);
        }

        // Find resource pool
        final ResourcePool resourcePool = hostObj.getAdapter(ResourcePool.class);
        if (resourcePool == null) {
            throw new ExecutionException("Failed to determine remote resource pool object of host system '" + hostName + "'.", true);
        }

        // Register virtual machine with given name at host system
        runtimeState.getLogger().info("Register the virtual machine with name '" + vmName + "' at host '" + hostName + "' ...");
        // The arguments are the converted VMX path, the name masked with maskCharactersInName,
        // asTemplate false, the pool and the host. The log messages keep the unmasked vmName.
        final Task task = vmFolder.registerVM_Task(vmxPath, DefaultBufferUtils.maskCharactersInName(vmName), false, resourcePool, host);
        assert (task != null);

        // waitForTask blocks until the task ends and returns its state as text. Any state other
        // than success, compared case-insensitively, becomes an ExecutionException, and the task's
        // fault text is appended only when it is not blank.
        if (!Strings.CI.equals(TaskInfoState.SUCCESS.toString(), task.waitForTask())) {
            final String cause = getFaultMessageFromTask(task);
            throw new ExecutionException("Failed to register the virtual machine with name '" + vmName + "' at host '" + hostName + "'." + (StringUtils.isNotBlank(cause) ? " Cause: " + cause : ""),
                    true);
        }
        runtimeState.getLogger().info("");
        runtimeState.getLogger().info("Successfully registered the virtual machine with name '" + vmName + "' at host '" + hostName + "'.");

        // Update virtual machine configuration (i.e. referenced virtual disks)
        runtimeState.getLogger().info("");
        runtimeState.getLogger().info("Update the virtual machine configuration ...");

        // A successful registration task carries the new machine's reference as its result. If the
        // task info is missing or the result is not a ManagedObjectReference, vmObj stays null and
        // the step fails although the task reported success.
        final ManagedObjectReference mor = task.getTaskInfo() != null && task.getTaskInfo().getResult() instanceof ManagedObjectReference
                ? (ManagedObjectReference) task.getTaskInfo().getResult()
                : null;
        final IBufferVirtualMachineSummaryObject vmObj = mor != null ? getVirtualMachineById(runtimeState, connection, mor) : null;
        if (vmObj == null) {
            throw new ExecutionException("Cannot find virtual machine with name '" + vmName + "' on server '" + runtimeState.getConfiguration().getServer() + ".", true);
        }
        // These setters run before the reconfiguration, so if reading the devices or reconfigureVm
        // fails afterwards, the machine is already recorded and isRollbackRequired reports that it
        // must be unregistered.
        runtimeState.getObjects().setDatacenter(runtimeState, dcObj);
        runtimeState.getObjects().setVirtualMachine(runtimeState, vmObj);

        // Also set host system
        runtimeState.getObjects().setHostSystem(host);

        final VirtualMachine vm = vmObj.getAdapter(VirtualMachine.class);
        if (host == null) {
            throw new ExecutionException("Failed to determine remote virtual machine object.", true);
        }

        // All three directories are set to "[" + original datastore name + "] " + original path as
        // parsed from the converted VMX path. vmPathName keeps the converted .vmx path itself.
        final VirtualMachineFileInfo vmFileInfo = new VirtualMachineFileInfo();
        final VirtualDiskRelocInfo relocInfo = VirtualDiskRelocInfo.parse(vmxPath);
        final String vmDatastorePath = "[" + relocInfo.getOriginalDatastoreName() + "] " + relocInfo.getOriginalDiskPath();
        vmFileInfo.setLogDirectory(vmDatastorePath);
        vmFileInfo.setSnapshotDirectory(vmDatastorePath);
        vmFileInfo.setSuspendDirectory(vmDatastorePath);
        vmFileInfo.setVmPathName(vmxPath);

        final VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
        vmConfigSpec.setFiles(vmFileInfo);

        // Each disk the newly registered machine reports becomes a REMOVE change built by
        // removeDevice. A null or empty disk list adds no device change.
        final List<VirtualDisk> disks = getVirtualDisks(getVirtualDevices(runtimeState, vm));
        if (CollectionUtils.isNotEmpty(disks)) {
            disks.forEach(d -> {
                vmConfigSpec.getDeviceChange().add(removeDevice(d));
            });
        }

        // Answer the "UUID altered" question with "I copied it"
        final OptionValue option = new OptionValue();
        // The option goes into the same spec as the file and device changes, so everything reaches
        // the server in the single reconfigureVm call.
        option.setKey("answer.msg.uuid.altered");
        option.setValue("I copied it");
        vmConfigSpec.getExtraConfig().add(option);

        reconfigureVm(runtimeState, vmConfigSpec);

        runtimeState.getLogger().info("Successfully updated the virtual machine configuration.");
    }

    /**
     * Removes the virtual device.
     *
     * @param device
     *            virtual device
     * @return virtual device configuration specification to remove the virtual device
     */
    private VirtualDeviceConfigSpec removeDevice(final VirtualDevice device) {
        // The spec carries the given device object with operation REMOVE and sets no
        // fileOperation, so it asks only for the device entry to leave the configuration. A null
        // device is rejected only when assertions are enabled.
        assert (device != null);

        final VirtualDeviceConfigSpec spec = new VirtualDeviceConfigSpec();
        spec.setOperation(VirtualDeviceConfigSpecOperation.REMOVE);
        spec.setDevice(device);
        return spec;
    }
}
