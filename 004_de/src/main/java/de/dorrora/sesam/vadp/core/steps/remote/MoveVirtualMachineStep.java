/*
 * Step that moves the virtual machine to another folder, resource pool or vApp by calling the
 * inherited moveVirtualMachine. It runs only when at least one of the named parameters "folder",
 * "resourcepool" or "vapp" is given with a non-blank value.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

import lombok.NoArgsConstructor;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

@NoArgsConstructor
public class MoveVirtualMachineStep extends AbstractVirtualMachineConfigureStep {

	@Override
	public String getId() {
		return "moveVm";
	}

	@Override
	public String getDisplayTitle() {
		return "Move virtual machine";
	}

	@Override
	protected boolean canSkipExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;

		var isRequested = false;
		// Each check ORs into isRequested, so one non-blank value is enough. For example, folder
		// set to "" and vapp set to "x" gives true, and the step is not skipped.
		isRequested |= StringUtils.isNotBlank(MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "folder"));
		isRequested |= StringUtils.isNotBlank(MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "resourcepool"));
		isRequested |= StringUtils.isNotBlank(MapUtils.getString(runtimeState.getConfiguration().getNamedParameter(), "vapp"));

		return !isRequested;
	}

	@Override
	public void doExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		moveVirtualMachine(runtimeState);
	}
}
