package de.dorrora.sesam.vadp.core.steps.internal;

import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.VirtualMachineSnapshot;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.steps.remote.AbstractSnapshotStep;

import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

/**
 * Internal step to check and delete the SEP sesam snapshot. Will be skipped, if there is no virtual machine buffer
 * object or no snapshot name, or the snapshot should not be created or deleted.
 */
@NoArgsConstructor
public class CheckSnapshotExistsStep extends AbstractSnapshotStep {

	@Override
	public String getId() {
		return "checkSnapshotLeftOver";
	}

	@Override
	public String getDisplayTitle() {
		return "Check for left over SEP sesam backup snapshot";
	}

	@Override
	protected boolean canSkipExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		assert runtimeState.getConfiguration() != null;
		assert runtimeState.getConfiguration().getSnapshotConfiguration() != null;
		IBufferVirtualMachineSummaryObject vmObj = null;
		try {
			vmObj = getVirtualMachine(runtimeState);
		} catch (Exception e) {
			// ignore, if the virtual machine cannot be obtained
		}
		return vmObj == null || StringUtils.isBlank(getSnapshotName(runtimeState)) || !runtimeState.getConfiguration().getSnapshotConfiguration().isCreateSnapshot()
				|| !runtimeState.getConfiguration().getSnapshotConfiguration().isDeleteSnapshot();
	}

	@Override
	public void doExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		// we can assume here that there is a virtual machine buffer object present!
		IBufferVirtualMachineSummaryObject vmObj = runtimeState.getObjects().getVirtualMachine();
		// Uses the VM from the runtime objects, not the lookup made in canSkipExecute. Without it
		// or its VirtualMachine adapter, the step returns silently.
		if (vmObj != null && vmObj.getAdapter(VirtualMachine.class) != null) {
			VirtualMachine vm = vmObj.getAdapter(VirtualMachine.class);
			assert vm != null;
			// we can assume here that a snasphot name is present
			String name = getSnapshotName(runtimeState);
			if (StringUtils.isBlank(name)) {
				return;
			}
			VirtualMachineSnapshot snapshot = getSnapshotByName(vm, name);
			if (snapshot != null) {
				deleteSnapshotByName(runtimeState, name);
				// check whether the snapshot is still there
				snapshot = getSnapshotByName(vm, name);
				if (snapshot != null) {
					runtimeState.getLogger().warnW("SEP sesam backup snapshot with name '" + name
							+ "' still exists after attempting to delete it. Please check and delete the SEP sesam backup snapshot manually.", "2983");
				}
			} else {
				// No leftover snapshot is the normal case, so it is only logged at info level.
				runtimeState.getLogger().info("SEP sesam backup snapshot with name ''{0}'' cannot be found.", name);
			}
		}
	}

}
