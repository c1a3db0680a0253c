/*
 * Step that lists the inventory, with the listing done by the inherited listInventory.
 */
package de.dorrora.sesam.vadp.core.steps.remote;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class ListInventoryStep extends AbstractVirtualMachineConfigureStep {

	@Override
	public String getId() {
		return "listInventory";
	}

	@Override
	public String getDisplayTitle() {
		return "List inventory";
	}

	@Override
	public void doExecute(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getLogger() != null;

		// Runs on every execution; this step defines no skip condition of its own.
		listInventory(runtimeState);
	}
}
