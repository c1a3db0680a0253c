/*
 * Ensures the runtime objects hold a list of virtual disk information, building it only when it is
 * still empty. The device list is taken from the stored snapshot's hardware when that yields
 * disks, and otherwise from the live virtual machine's configuration. The controllers and disks
 * found are handed to the inherited `fillRuntimeVirtualDiskInfo`, which populates the runtime disk
 * entries used by later steps.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.VirtualController;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.VirtualMachineSnapshot;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.util.List;

import lombok.NoArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;

@NoArgsConstructor
public class CheckVirtualDiskInfoStep extends AbstractVSphereStep {

    @Override
    public String getId() {
        return "checkDiskInfo";
    }

    @Override
    public String getDisplayTitle() {
        return "Check virtual disk information";
    }

    @Override
    public void doExecute(final RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        // Existing disk information is kept as is, so repeated runs of this step do not rebuild or
        // overwrite it.
        if (CollectionUtils.isNotEmpty(runtimeState.getObjects().getVirtualDiskInfos())) {
            runtimeState.getLogger().info("Virtual disk information is available.");
            return;
        }
        List<VirtualController> virtualControllers = null;
        List<VirtualDisk> virtualDisks = null;
        boolean fromSnapshot = false;
        VirtualMachineSnapshot snapshot = runtimeState.getObjects().getSnapshot();
        // The snapshot's hardware is preferred because it reflects the disk layout at snapshot
        // time. `fromSnapshot` becomes true only when that source actually produced at least one
        // disk.
        if (snapshot != null && snapshot.getConfig() != null && snapshot.getConfig().getHardware() != null) {
            virtualControllers = getVirtualControllers(snapshot.getConfig().getHardware().getDevice());
            virtualDisks = getVirtualDisks(snapshot.getConfig().getHardware().getDevice());
            fromSnapshot = CollectionUtils.isNotEmpty(virtualDisks);
        }
        // This fallback runs when there is no snapshot, no snapshot hardware, or no disks in it.
        // It then overwrites the controller list too, but only if the VM has hardware
        // configuration.
        if (CollectionUtils.isEmpty(virtualDisks)) {
            final VirtualMachine vm = getVirtualMachineNative(runtimeState);
            assert vm != null;
            if (vm.getConfig() != null && vm.getConfig().getHardware() != null) {
                virtualControllers = getVirtualControllers(vm.getConfig().getHardware().getDevice());
                virtualDisks = getVirtualDisks(vm.getConfig().getHardware().getDevice());
            }
        }
        // If neither source produced disks, the runtime disk list stays empty and only an
        // informational message is logged.
        if (CollectionUtils.isNotEmpty(virtualDisks)) {
            fillRuntimeVirtualDiskInfo(runtimeState, virtualControllers, virtualDisks);
            runtimeState.getLogger().info("Virtual disk information created (from virtual machine" + (fromSnapshot ? " snapshot" : "") + ").");
        } else {
            runtimeState.getLogger().info("No virtual disk information available.");
        }
    }
}
