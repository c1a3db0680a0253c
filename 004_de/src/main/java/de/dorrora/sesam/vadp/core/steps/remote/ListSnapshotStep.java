/*
 * Prints the snapshots of the virtual machine in the runtime state. doExecute fetches the snapshot
 * tree, prints the disk hierarchy of the whole tree via printSnapshotDiskHierarchy, then walks
 * down the tree printing details for each snapshot it visits. With an empty tree it only logs that
 * none were found.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import com.vmware.vim25.VirtualMachineSnapshotTree;
import com.vmware.vim25.mo.VirtualMachineSnapshot;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.util.List;

import lombok.NoArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;

@NoArgsConstructor
public class ListSnapshotStep extends AbstractSnapshotStep {

	@Override
	public String getId() {
		return "snapshotList";
	}

	@Override
	public String getDisplayTitle() {
		return "List snapshots";
	}

	@Override
	public void doExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		// Determine virtual machine
		final var vm = getVirtualMachineNative(runtimeState);
		assert vm != null;

		// Retrieve virtual machine snapshot tree
		final var snapshotTree = getSnapshotTree(vm);
		if (CollectionUtils.isNotEmpty(snapshotTree)) {
			runtimeState.getLogger().info(runtimeState.getLogger().align("Snapshot tree information:"));
			// Display snapshot information
			printSnapshotDiskHierarchy(runtimeState, vm, snapshotTree, null);
			// Follow the first child of each level of the snapshot tree
			for (List<VirtualMachineSnapshotTree> tree = snapshotTree; CollectionUtils.isNotEmpty(tree);) {
				final var elem = tree.get(0);
				// A null tree element prints nothing and ends the walk at the check below.
				final var candidate = elem != null
						? (VirtualMachineSnapshot) MorUtil.createExactManagedObject(vm.getConnectionProvider(), elem.getSnapshot()) : null;
				if (candidate != null) {
					printSnapshotDetailInformation(runtimeState, candidate);
				}
				if (elem == null || CollectionUtils.isEmpty(elem.getChildSnapshotList())) {
					break;
				}
				tree = elem.getChildSnapshotList();
			}
		} else {
			runtimeState.getLogger().info("No virtual machine snapshots found.");
		}
	}
}
