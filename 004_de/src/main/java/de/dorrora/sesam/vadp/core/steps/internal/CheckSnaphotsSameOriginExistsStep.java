package de.dorrora.sesam.vadp.core.steps.internal;

import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.VirtualMachineSnapshot;

import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.state.RuntimeState;
import de.dorrora.sesam.vadp.core.steps.remote.AbstractSnapshotStep;

import java.util.List;

import lombok.NoArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Internal step to check for left over sesam backup snapshots of the same origin (server and task).
 */
@NoArgsConstructor
public class CheckSnaphotsSameOriginExistsStep extends AbstractSnapshotStep {

	@Override
	public String getId() {
		return "snapshotsSameOriginExists";
	}

	@Override
	public String getDisplayTitle() {
		return "Check for left over SEP sesam backup snapshots of the same origin";
	}

	@Override
	public void doExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;
		// only relevant for backups
		if (runtimeState.getConfiguration().isBackup()) {
			VirtualMachine vm = null;
			// A virtual machine that cannot be obtained is not an error here; the step then simply
			// does nothing.
			try {
				vm = getVirtualMachineNative(runtimeState);
			} catch (ExecutionException e) {
				// ignore, if the virtual machine cannot be obtained
			}
			if (vm != null) {
				// get all snapshots whose name starts with "SEPsesam backup"
				List<VirtualMachineSnapshot> snapshots = getSnapshotsByNamePattern(runtimeState, vm, "^SEPsesam backup.*", true);
				if (CollectionUtils.isNotEmpty(snapshots)) {
					runtimeState.getLogger().warnW(
							"SEP sesam backup snapshots of same origin (server, task) exists for virtual machine with name '"
									+ DefaultBufferUtils.unmaskCharactersInName(vm.getName()) + "'. Please check and delete the SEP sesam backup snapshots manually.",
							"2983");
				}
			}
		}
	}

}
