/*
 * Logs information about the snapshot held in the runtime objects, using inherited helpers. It
 * prints the disk hierarchy across the VM's snapshot tree first, then the snapshot's own details.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.VirtualMachineSnapshotTree;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.VirtualMachineSnapshot;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.util.List;

public class SnapshotInfoPrintStep extends AbstractSnapshotStep {

    @Override
    public String getId() {
        return "snapshotInfoPrint";
    }

    @Override
    public String getDisplayTitle() {
        return "Snapshot information";
    }

    @Override
    protected boolean canSkipExecute(RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getObjects() != null;

        // The step is skipped whenever no snapshot is held in the runtime objects.
        return runtimeState.getObjects().getSnapshot() == null;
    }

    @Override
    public void doExecute(RuntimeState runtimeState) throws Exception {
        assert runtimeState != null;
        assert runtimeState.getObjects() != null;
        assert runtimeState.getLogger() != null;

        VirtualMachineSnapshot snapshot = runtimeState.getObjects().getSnapshot();
        // doExecute repeats the null check from canSkipExecute, so calling it directly without a
        // snapshot logs nothing.
        if (snapshot == null) {
            return;
        }

        runtimeState.getLogger().info(runtimeState.getLogger().align("Snapshot tree information:"));

        VirtualMachine vm = getVirtualMachineNative(runtimeState);
        assert vm != null;

        // Both the VM's full snapshot tree and the held snapshot are passed to the hierarchy
        // print.
        List<VirtualMachineSnapshotTree> snapshotTree = getSnapshotTree(vm);

        // Print snapshot disk hierarchy information
        printSnapshotDiskHierarchy(runtimeState, vm, snapshotTree, snapshot);

        // Print snapshot details
        printSnapshotDetailInformation(runtimeState, snapshot);
    }
}
